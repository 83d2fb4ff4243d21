/*
 * Named option group with child values in Childran and a subitemSelected flag.
 */
package ir.telrolio.sanazsania.model;

import java.util.ArrayList;

public class _Package_Option_Search_Options {

    public String Name;

    public ArrayList<_Package_Option_Search_Children> Childran;
    public boolean subitemSelected;
}
