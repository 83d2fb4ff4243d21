/*
 * Serializable device details sent with a device token, including model, OS and version ids.
 */
package ir.telrolio.sanazsania.helper;

import java.io.Serializable;

public class _GetDeviceToken_Package implements Serializable {
    public String Device_Id;
    public String Version_Id;
    public String Device_Model;
    public String OS_Model;
    public String OS_Version;
    public String Device_Token;
}
