/*
 * Wraps a Resepis list of _Feature_Package_Content_Data recipe summaries.
 */
package ir.telrolio.sanazsania.model;

import java.util.ArrayList;

public class _Cat_recipie_Package_plates {
    public ArrayList<_Feature_Package_Content_Data>Resepis;
}
