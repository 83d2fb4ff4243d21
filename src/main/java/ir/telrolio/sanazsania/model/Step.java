/*
 * One recipe step: integer id, instruction text and picture reference.
 */
package ir.telrolio.sanazsania.model;

public class Step {
    public int Step_Id;
    public String Text;
    public String Picture;
}
