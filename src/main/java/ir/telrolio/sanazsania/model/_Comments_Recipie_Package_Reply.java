/*
 * SimpleResponse subclass whose Info holds the comment list wrapper.
 */
package ir.telrolio.sanazsania.model;

import ir.telrolio.sanazsania.helper.SimpleResponse;

public class _Comments_Recipie_Package_Reply extends SimpleResponse {
    public _Comments_Recipie_Package_data_info Info;
}
