/*
 * SimpleResponse subclass whose Info is directly a list of note items.
 */
package ir.telrolio.sanazsania.model;

import ir.telrolio.sanazsania.helper.SimpleResponse;

import java.util.ArrayList;

public class _Note_Package_Reply extends SimpleResponse {

   public ArrayList<_Note_Package_items>Info;
}
