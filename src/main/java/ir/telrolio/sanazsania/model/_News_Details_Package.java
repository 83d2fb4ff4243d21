/*
 * SimpleResponse subclass whose Info holds one _News_Item_Model.
 */
package ir.telrolio.sanazsania.model;

import ir.telrolio.sanazsania.helper.SimpleResponse;

public class _News_Details_Package extends SimpleResponse {
    public _News_Item_Model Info;
}
