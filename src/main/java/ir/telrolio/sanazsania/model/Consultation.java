/*
 * Plain data holder with an integer identifier, a title and body text.
 */
package ir.telrolio.sanazsania.model;

public class Consultation {
    public int Consultation_Id;
    public String Text;
    public String Title;
}
