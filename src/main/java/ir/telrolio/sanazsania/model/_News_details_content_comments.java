/*
 * One news comment with all fields as strings, like and dislike counts included.
 */
package ir.telrolio.sanazsania.model;

public class _News_details_content_comments {
    public String Id;
    public String Name;
    public String Date;
    public String Dislike;
    public String Like;
    public String Avatar;
    public String Text;
}
