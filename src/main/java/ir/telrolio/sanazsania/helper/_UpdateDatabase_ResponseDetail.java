/*
 * Database update details: a link and a float version number.
 */
package ir.telrolio.sanazsania.helper;

import java.io.Serializable;

public class _UpdateDatabase_ResponseDetail implements Serializable {
    public String link;
    public float version;
}
