/*
 * SimpleResponse subclass holding a Blogs list of _News_Item_Model entries.
 */
package ir.telrolio.sanazsania.model;

import ir.telrolio.sanazsania.helper.SimpleResponse;

import java.util.ArrayList;

public class _News_List_Blogs extends SimpleResponse {
    public ArrayList<_News_Item_Model> Blogs;
}
