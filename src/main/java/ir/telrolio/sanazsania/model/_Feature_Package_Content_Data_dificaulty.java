/*
 * Difficulty for a recipe card: display text plus integer value.
 */
package ir.telrolio.sanazsania.model;

public class _Feature_Package_Content_Data_dificaulty {
    public String Text;
    public int Value;
}
