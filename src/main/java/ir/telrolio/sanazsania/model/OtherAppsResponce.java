/*
 * SimpleResponse subclass holding an OtherAppsModel list in private Info; getInfo hands back that
 * same list, not a copy.
 */
package ir.telrolio.sanazsania.model;

import ir.telrolio.sanazsania.helper.SimpleResponse;

import java.util.ArrayList;

public class OtherAppsResponce extends SimpleResponse {
    private ArrayList<OtherAppsModel> Info;

    public ArrayList<OtherAppsModel> getInfo() {
        return Info;
    }

    public void setInfo(ArrayList<OtherAppsModel> info) {
        Info = info;
    }
}
