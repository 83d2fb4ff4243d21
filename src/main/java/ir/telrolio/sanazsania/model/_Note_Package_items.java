/*
 * One note: integer id, text and date string.
 */
package ir.telrolio.sanazsania.model;

public class _Note_Package_items {
    public int Id;
    public String Text;
    public String Date;
}
