/*
 * One comment: id, author name, date string and text.
 */
package ir.telrolio.sanazsania.model;

public class _Comments_Recipie_Package_Comments {
    public int Comment_Id;
    public String User_Name;
    public String Date;
    public String Text;
}
