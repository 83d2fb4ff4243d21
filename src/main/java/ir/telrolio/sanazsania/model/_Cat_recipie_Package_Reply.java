/*
 * SimpleResponse subclass whose Info holds the Resepis summary list wrapper.
 */
package ir.telrolio.sanazsania.model;

import ir.telrolio.sanazsania.helper.SimpleResponse;

public class _Cat_recipie_Package_Reply extends SimpleResponse {
    public _Cat_recipie_Package_plates Info;
}
