/*
 * SimpleResponse subclass whose Info field carries the FAQ list wrapper.
 */
package ir.telrolio.sanazsania.model;

import ir.telrolio.sanazsania.helper.SimpleResponse;

public class FAQ_Package_Reply extends SimpleResponse {
    public FAQ_Package_FAQs Info;
}
