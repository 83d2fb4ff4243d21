/*
 * Category node with id, title, image and Pictogeram; Children holds nested nodes of the same
 * type, forming a tree.
 */
package ir.telrolio.sanazsania.model;

import java.util.ArrayList;

public class _Category_Package_Content_Children {

    public int Category_Id;

    public String Title;

    public String Image;

    public String Pictogeram;

    public ArrayList<_Category_Package_Content_Children> Children;
}
