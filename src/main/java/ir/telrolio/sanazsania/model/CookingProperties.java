/*
 * Groups a recipe's timing values, serving count and difficulty object into one record.
 */
package ir.telrolio.sanazsania.model;

public class CookingProperties {
    public int Cooking_Time;
    public Difficality Difficality;
    public int People_Count;
    public int Preparation_Time;
    public int Rest_Time;
}
