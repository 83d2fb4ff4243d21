/*
 * Wraps a Comments list of _Comments_Recipie_Package_Comments entries.
 */
package ir.telrolio.sanazsania.model;

import java.util.ArrayList;

public class _Comments_Recipie_Package_data_info {
    public ArrayList<_Comments_Recipie_Package_Comments> Comments;
}
