/*
 * Full encyclopedia entry record: body, title, image and video references, share link, like and
 * favorite counters, and flags.
 */
package ir.telrolio.sanazsania.model;

public class Encyclopedia {
    public String Body;
    public int CountLike;
    public int Encyclopedia_Id;
    public int FavCount;
    public String Image;
    public String Share_Link;
    public String Title;
    public String Video;
    public boolean hasVideo;
    public boolean isFavorite;
}
