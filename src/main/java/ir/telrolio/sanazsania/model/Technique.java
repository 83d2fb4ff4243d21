/*
 * Technique article record: title, body, image, share link, favorite count, id and favorite flag.
 */
package ir.telrolio.sanazsania.model;

public class Technique {
    public String Image;
    public String Body;
    public String Share_Link;
    public String Title;
    public int FavCount;
    public int Technique_Id;
    public boolean isFavorite;
}
