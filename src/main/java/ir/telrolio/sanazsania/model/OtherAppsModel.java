/*
 * An empty class with no fields or methods; it only gives the name a type.
 */
package ir.telrolio.sanazsania.model;

public class OtherAppsModel {
}
