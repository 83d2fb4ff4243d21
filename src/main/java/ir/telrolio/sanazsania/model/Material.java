/*
 * Ingredient line: name, amount as two strings, description, id and a shopped flag.
 */
package ir.telrolio.sanazsania.model;

public class Material {
    public String Amount;
    public String AmountValue;
    public String Description;
    public int Material_Id;
    public String Name;
    public boolean shopped;
}
