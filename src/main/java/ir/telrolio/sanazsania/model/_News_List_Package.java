/*
 * SimpleResponse subclass whose Info holds the _News_List_Blogs wrapper.
 */
package ir.telrolio.sanazsania.model;

import ir.telrolio.sanazsania.helper.SimpleResponse;

public class _News_List_Package extends SimpleResponse {

    public _News_List_Blogs Info;
}
