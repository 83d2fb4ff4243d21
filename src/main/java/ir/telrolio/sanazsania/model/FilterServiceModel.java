/*
 * Filter criteria: option ids, text, sort, cooking time, saleable flag, diet, serie and user id.
 */
package ir.telrolio.sanazsania.model;

import java.util.ArrayList;

public class FilterServiceModel {

    public ArrayList<Integer> OptionId;
    public String Text;
    public int Sort;
    public String CookingTime;
    public Boolean ShowSaleable;
    public String Diet;
    public String serie;
    public int User_Id;

}
