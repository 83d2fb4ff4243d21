/*
 * Base response shape with ID and Title, extended by responses that add Info.
 */
package ir.telrolio.sanazsania.helper;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    public String ID;
    public String Title;
}
