/*
 * Shorter encyclopedia entry record with Encyclopedia's fields minus the like count and video
 * reference.
 */
package ir.telrolio.sanazsania.model;

public class EncyclopediaBrief {
    public String Body;
    public int Encyclopedia_Id;
    public int FavCount;
    public String Image;
    public String Share_Link;
    public String Title;
    public boolean hasVideo;
    public boolean isFavorite;
}
