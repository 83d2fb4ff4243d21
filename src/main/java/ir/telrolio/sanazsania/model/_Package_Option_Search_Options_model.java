/*
 * Wraps the Options list of search option groups.
 */
package ir.telrolio.sanazsania.model;

import java.util.ArrayList;

public class _Package_Option_Search_Options_model {
    public ArrayList<_Package_Option_Search_Options>Options;
}
