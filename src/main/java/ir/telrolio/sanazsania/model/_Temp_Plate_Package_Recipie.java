package ir.telrolio.sanazsania.model;

/**
 * A recipe row of a list, with its plate's category and meal and its materials as text.
 */
public class _Temp_Plate_Package_Recipie extends _Feature_Package_Content_Data {
    public String Category;
    public String Meal;
    public String materials;
}
