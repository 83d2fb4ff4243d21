/*
 * Wraps the Categories list of top-level category tree nodes.
 */
package ir.telrolio.sanazsania.model;

import java.util.ArrayList;

public class _Category_Package_items {
    public ArrayList<_Category_Package_Content_Children>Categories;
}
