/*
 * Purchase registration record: phone number, device record and numeric store id.
 */
package ir.telrolio.sanazsania.model;

public class RegisterPurchase {
    public String PhoneNumber;
    public Device Device;
    public int Store_Id;
}
