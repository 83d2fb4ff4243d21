/*
 * Update check request: version id, float version number and store id.
 */
package ir.telrolio.sanazsania.helper;

import java.io.Serializable;

public class _UpdateApp_Package implements Serializable {
    public String version_id;
    public float version_number;
    public String store_id;
}
