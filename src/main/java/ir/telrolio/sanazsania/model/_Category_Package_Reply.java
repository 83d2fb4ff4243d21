/*
 * SimpleResponse subclass whose Info holds the top-level category list wrapper.
 */
package ir.telrolio.sanazsania.model;

import ir.telrolio.sanazsania.helper.SimpleResponse;

public class _Category_Package_Reply extends SimpleResponse {

    public _Category_Package_items Info;
}
