/*
 * Recipe summary card: id, title, three image variants, rating, counters, difficulty, materials,
 * share link and flags. The boxed Boolean flags may be null, while hasTip, Saleable and
 * IsPurchased default to false.
 */
package ir.telrolio.sanazsania.model;

import java.util.List;

public class _Feature_Package_Content_Data {
    public int Resepi_Id;
    public String Title;
    public String Image;
    public String Image_Card;
    public String Image_Wide;
    public float Rate;
    public int FavCount;
    public Boolean hasVideo;
    public Boolean hasSound;
    public boolean hasTip;
    public int Times;
    public _Feature_Package_Content_Data_dificaulty Difficality;
    public List<Material> Materials;
    public String Share_Link;
    public Boolean Isnew;
    public Boolean isFavorite;
    public boolean Saleable;
    public boolean IsPurchased;
}
