/*
 * Links a material, recipe and user by id with an amount string.
 */
package ir.telrolio.sanazsania.model;

public class MaterialShopPackage {
    public String Amount;
    public int MaterialId;
    public int RecepiId;
    public int UserId;
}
