/*
 * SimpleResponse subclass whose Info holds the search option groups wrapper.
 */
package ir.telrolio.sanazsania.model;

import ir.telrolio.sanazsania.helper.SimpleResponse;

public class _Package_Option_Search_Reply extends SimpleResponse {

    public _Package_Option_Search_Options_model Info;

}
