/*
 * Technique reference inside a recipe: id, title and text only.
 */
package ir.telrolio.sanazsania.model;

public class TechniqueRecipe {

    public int Technique_Id;
    public String Text;
    public String Title;
}
