/*
 * One selectable option value: integer id and its display string.
 */
package ir.telrolio.sanazsania.model;

public class _Package_Option_Search_Children {
    public int Option_ValueId;
    public String Value;
}
