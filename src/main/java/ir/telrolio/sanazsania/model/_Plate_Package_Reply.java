/*
 * SimpleResponse subclass holding an Info field of type _Plate_Package_plates.
 */
package ir.telrolio.sanazsania.model;

import ir.telrolio.sanazsania.helper.SimpleResponse;

public class _Plate_Package_Reply extends SimpleResponse {
    public _Plate_Package_plates Info;
}
