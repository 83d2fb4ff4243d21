/*
 * Holds the views of one wide recipe row, looked up once when the holder is created so
 * RecipeWideAdapter can rebind recycled rows without searching the layout again.
 */
package ir.telrolio.sanazsania.adapter;

import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.telrolio.sanazsania.R;

public class RecipeWideViewHolder extends RecyclerView.ViewHolder {
    /**
     * newBadg, billable and hasVideo are only shown or hidden by RecipeWideAdapter, so they are
     * kept as plain View.
     */
    public View newBadg;
    public View billable;
    public View difficulty;
    public View hasVideo;
    public ImageView isFavorite;
    public TextView title;
    public TextView favCount;
    public TextView timer;
    public AppCompatRatingBar ratingBar;
    public ImageView imageView;


    /**
     * An id missing from the inflated layout leaves its field null, and the typed casts require
     * the found views to be of those classes.
     */
    public RecipeWideViewHolder(View itemView) {
        super(itemView);
        newBadg     = itemView.findViewById(R.id.row_recipe_wide_new);
        billable    = itemView.findViewById(R.id.row_recipe_wide_billable);
        difficulty  = itemView.findViewById(R.id.row_recipe_wide_difficulty);
        hasVideo    = itemView.findViewById(R.id.row_recipe_wide_play);

        isFavorite  = (ImageView) itemView.findViewById(R.id.row_recipe_wide_like_icon);
        title       = (TextView) itemView.findViewById(R.id.row_recipe_wide_title);
        favCount    = (TextView) itemView.findViewById(R.id.row_recipe_wide_like_count);
        timer       = (TextView) itemView.findViewById(R.id.row_recipe_wide_time_number);
        ratingBar   = (AppCompatRatingBar) itemView.findViewById(R.id.row_recipe_wide_ratingbar);
        imageView   = (ImageView) itemView.findViewById(R.id.row_recipe_wide_img);
    }
}
