/*
 * Tag record pairing an integer identifier with its display text.
 */
package ir.telrolio.sanazsania.model;

public class Tag {
    public int Tag_Id;
    public String Text;
}
