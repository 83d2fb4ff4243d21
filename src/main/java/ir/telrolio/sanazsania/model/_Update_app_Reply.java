package ir.telrolio.sanazsania.model;

import ir.telrolio.sanazsania.helper.SimpleResponse;

/**
 * The update check's reply: a forced update must be installed, the link opens the store page.
 */
public class _Update_app_Reply extends SimpleResponse {
    public Info Info;

    public static class Info {
        public boolean Force;
        public String Link;
    }
}
