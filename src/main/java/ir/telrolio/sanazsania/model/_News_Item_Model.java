/*
 * News or blog item: title, body variants, image, video, share link, publication date and ids,
 * with two separate view counters, ViewCount and View_Count.
 */
package ir.telrolio.sanazsania.model;

public class _News_Item_Model {
    public String Title;
    public int Life_Id;
    public String Video;
    public String Body_Summary;
    public int Blog_Id;
    public int ViewCount;
    public String Share_Link;
    public int View_Count;
    public String Body;
    public String Image;
    public String Body_Entire;
    public boolean hasVideo;
    public String PublicationDate;
}
