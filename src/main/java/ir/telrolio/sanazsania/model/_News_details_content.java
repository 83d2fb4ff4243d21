/*
 * News detail record whose fields, counts and ids included, are all strings, plus a Comments list
 * of comment entries.
 */
package ir.telrolio.sanazsania.model;

import java.util.ArrayList;

public class _News_details_content {
    public String Full;
    public String View_Count;
    public String Id;
    public String Link;
    public String Title;
    public String Comment_Count;
    public String Date;
    public String Image;
    public String Short;
    public ArrayList<_News_details_content_comments>Comments;
}
