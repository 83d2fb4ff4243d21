/*
 * Full recipe record combining rating, lead text, cooking properties, and lists of tags, comments,
 * tips, alternatives, consultations, steps and materials, plus media, related recipe summaries,
 * techniques and encyclopedia briefs, with favorite and Computable flags.
 */
package ir.telrolio.sanazsania.model;

import java.util.ArrayList;
import java.util.List;

public class Recipe {
    public int Id;
    public String Title;
    public float Rate;
    public String Lead;
    public String Share_Link;
    public int Comment_Count;
    public CookingProperties CookingProperties;
    public List<Tag> Tags;
    public List<_Comments_Recipie_Package_Comments> Comments;
    public List<Tip> Tips;
    public List<Alternative> Alternative;
    public Media Media;
    public List<Consultation> Consultation;
    public List<Step> Steps;
    public List<Material> Materials;
    public boolean isFavorite;
    public boolean Computable;
    public ArrayList<_Feature_Package_Content_Data>Related;
    public List<TechniqueRecipe>Techniques;
    public ArrayList<EncyclopediaBrief>Encyclopedias;
}
