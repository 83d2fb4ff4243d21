/*
 * Serializable request fields for an activation check: email, version and device.
 */
package ir.telrolio.sanazsania.helper;

import java.io.Serializable;

public class _CheckActivation_Package implements Serializable {
    public String email;
    public String version_id;
    public String device_id;
}
