/*
 * SimpleResponse subclass whose Info holds recipe and encyclopedia lists.
 */
package ir.telrolio.sanazsania.model;

import ir.telrolio.sanazsania.helper.SimpleResponse;

public class _Feature_More_Package_Reply extends SimpleResponse {
    public _Feature_More_Package_Recipie Info;
}
