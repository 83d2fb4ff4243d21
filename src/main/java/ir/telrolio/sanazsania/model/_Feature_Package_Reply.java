/*
 * SimpleResponse subclass whose Info holds the feature section list wrapper.
 */
package ir.telrolio.sanazsania.model;

import ir.telrolio.sanazsania.helper.SimpleResponse;

public class _Feature_Package_Reply extends SimpleResponse {
    public _Feature_Package_items Info;

}
