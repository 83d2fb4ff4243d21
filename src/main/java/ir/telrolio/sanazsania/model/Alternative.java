/*
 * Plain data holder pairing an integer identifier with a text value.
 */
package ir.telrolio.sanazsania.model;

public class Alternative {
    public int Alternative_Id;
    public String Text;
}
