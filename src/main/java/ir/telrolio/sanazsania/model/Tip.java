/*
 * Tip record pairing an integer identifier with its text.
 */
package ir.telrolio.sanazsania.model;

public class Tip {

    public int Tip_Id;
    public String Text;
}
