/*
 * Wraps a list of MaterialShopPackage items under one Items field.
 */
package ir.telrolio.sanazsania.model;

import java.util.List;

public class MaterialShopListPachage {
    public List<MaterialShopPackage> Items;
}
