/*
 * Declares no fields or methods; instances carry no data of their own.
 */
package ir.telrolio.sanazsania.model;

public class RecipeBrief {
}
