/*
 * Lifestyle item summary: text fields, image, publication date string, share link, favorite and
 * view counts, and video and favorite flags.
 */
package ir.telrolio.sanazsania.model;

public class LifeStyleBrief {
    public String Body;
    public int FavCount;
    public String Image;
    public int Life_Id;
    public String PublicationDate;
    public String Share_Link;
    public String Summary;
    public String Title;
    public boolean Video;
    public int View_Count;
    public boolean hasVideo;
    public boolean isFavorite;
}
