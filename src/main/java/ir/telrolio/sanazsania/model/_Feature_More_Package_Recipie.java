/*
 * Pairs a Resepis summary list with an Encyclopedias brief list.
 */
package ir.telrolio.sanazsania.model;

import java.util.ArrayList;

public class _Feature_More_Package_Recipie {
    public ArrayList<_Feature_Package_Content_Data> Resepis;
    public ArrayList<EncyclopediaBrief>Encyclopedias;
}
