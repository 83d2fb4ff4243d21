/*
 * Plain record of string fields describing a device, its operating system, token and user.
 */
package ir.telrolio.sanazsania.model;

public class Device {
    public String Device_Id;
    public String Device_Model;
    public String Device_Token;
    public String OS_Model;
    public String OS_Version;
    public String User_Id;
}
