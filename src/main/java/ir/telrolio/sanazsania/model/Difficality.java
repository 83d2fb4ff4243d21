/*
 * Difficulty record with text and value; constants number HARD 1, MEDIUM 2, EASY 3.
 */
package ir.telrolio.sanazsania.model;

public class Difficality {
    public static final int HARD = 1;
    public static final int MEDIUM = 2;
    public static final int EASY = 3;
    public String Text;
    public int Value;
}
