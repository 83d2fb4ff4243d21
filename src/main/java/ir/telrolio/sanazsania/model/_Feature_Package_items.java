/*
 * Wraps the Items list of feature sections.
 */
package ir.telrolio.sanazsania.model;

import java.util.ArrayList;

public class _Feature_Package_items {
    public ArrayList<_Feature_Package_Content>Items;
}
