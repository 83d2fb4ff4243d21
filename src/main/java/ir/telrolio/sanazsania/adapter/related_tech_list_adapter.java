/*
 * Binds encyclopedia technique briefs to card rows in a RecyclerView and keeps their favourite
 * marks in step with the shared observable. The constructor registers with SingletonObservable.
 * update matches ObservableTechnique notifications by Encyclopedia_Id, moves FavCount by one and
 * rebinds the row. Each bind fills the title, cover, heart and video icon, and hides the billable
 * tag and the rating bar. It also wires taps: the row opens ActivityTecniqueDetails, the heart
 * goes to Utils.favoriteEncycopedia and the share button to Utils.shareRecipeFromEncyclopedia.
 */
package ir.telrolio.sanazsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model.EncyclopediaBrief;
import ir.telrolio.sanazsania.model.Enum.ViewTypeEnum;
import ir.telrolio.sanazsania.observe.ObservableTechnique;
import ir.telrolio.sanazsania.observe.SingletonObservable;
import ir.telrolio.sanazsania.ui.ActivityTechniqueList;
import ir.telrolio.sanazsania.ui.ActivityTecniqueDetails;

import java.util.ArrayList;
import java.util.Observable;

public class related_tech_list_adapter extends FavouriteObservingAdapter<related_tech_list_adapter.mViewHolder> {
    /**
     * This stored context, not each row's own context, is used to start activities and is passed
     * to Utils.
     */
    private Context context;
    private ArrayList<EncyclopediaBrief> EncyclopediaBriefs;

    public related_tech_list_adapter(Context context, ArrayList<EncyclopediaBrief> objects) {
        this.context = context;
        this.EncyclopediaBriefs = objects;
        // After this call, notifications from the shared observable reach update below.
        SingletonObservable.getInstance().addObserver(this);

    }


    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the parent's context to be an Activity, otherwise inflating a row
        // throws ClassCastException.
        return new mViewHolder(((Activity) parent.getContext()).getLayoutInflater().inflate(
                R.layout.layout_merchand, parent, false));
    }

    @Override
    public void onBindViewHolder(final mViewHolder holder, int position) {
        final EncyclopediaBrief dc = EncyclopediaBriefs.get(position);
        if (dc.Image != null) {
            Glide.with(holder.cover.getContext())
                    .load(dc.Image)
                    .placeholder(R.drawable.logo_sanazsania)
                    .into(holder.cover);


        }
        // The card layout has a billable tag and a rating bar. Both are hidden on every bind for
        // techniques.
        holder.billable.setVisibility(View.GONE);

        if (dc.Title != null) {
            holder.merchand_name.setText(dc.Title);
        }

        if (dc.isFavorite) {
            holder.favorite.setImageResource(R.drawable.heart_selected);
        } else {
            holder.favorite.setImageResource(R.drawable.heart);
        }

        if(dc.hasVideo){
            holder.hasVideo.setVisibility(View.VISIBLE);
        }else{
            holder.hasVideo.setVisibility(View.GONE);

        }
        View.OnClickListener goToRecipeProduct = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
                // Activity, such as an application context. The technique ID travels under the
                // ActivityTechniqueList.Technique_Id key.
                Intent i = new Intent(context, ActivityTecniqueDetails.class);
                i.putExtra(ActivityTechniqueList.Technique_Id, dc.Encyclopedia_Id);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        };
        holder.itemView.setOnClickListener(goToRecipeProduct);



        holder.ratingbar.setVisibility(View.GONE);
        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over the entry's current isFavorite together with this row's heart and
                // count views, so Utils can act on this row.
                Utils.favoriteEncycopedia(dc, dc.Encyclopedia_Id, holder.favorite, holder.fave_count, dc.isFavorite, context);
            }
        });
        // A count of zero shows as empty text rather than "0". Unlike the plate rows, the view
        // itself stays visible.
        if (dc.FavCount != 0) {
            holder.fave_count.setText(String.valueOf(dc.FavCount));
        } else {
            holder.fave_count.setText("");
        }
        holder.share_tech_related.setVisibility(View.VISIBLE);
        holder.share_tech_related.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared text is the body, then " ... ", a newline followed by a carriage
                // return, and then the share link. With Body "Fold gently" it begins "Fold gently
                // ... ".
                Utils.shareRecipeFromEncyclopedia(dc.Title, dc.Body + " ... \n\r" + dc.Share_Link, context);
            }
        });
        // Sizes the row and the cover through the RECIPIE case on every bind, so recycled rows are
        // sized again.
        Utils.setUpFeatureCardDimens(ViewTypeEnum.RECIPIE, holder.itemView, holder.cover);
    }


    @Override
    public int getItemCount() {
        return EncyclopediaBriefs.size();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only ObservableTechnique notifications are handled; getRecipeID carries the encyclopedia
        // ID here.
        if (arg instanceof ObservableTechnique) {
            ObservableTechnique observable = (ObservableTechnique) arg;
            for (int i = 0; i < EncyclopediaBriefs.size(); i++) {
                EncyclopediaBrief data = EncyclopediaBriefs.get(i);

                // Every entry with this ID is changed, not just the first. A FavCount of 7 becomes
                // 8 when the item is marked favourite, or 6 when it is unmarked. The row is then
                // rebound.
                if (data.Encyclopedia_Id == observable.getRecipeID()) {
                    data.isFavorite = observable.isFavorite();
                    if (data.isFavorite)
                        data.FavCount++;
                    else
                        data.FavCount--;
                    notifyItemChanged(i);
                }

            }
        }
    }


    public class mViewHolder extends RecyclerView.ViewHolder {
        View back;
        ImageView cover;
        TextView merchand_name;
        ImageView favorite;
        TextView fave_count;
        AppCompatRatingBar ratingbar;
        ImageView hard_rate;
        View new_item_contaner;
        View imageView_favprites_container;
        View share_tech_related;
        View hasVideo;
        View billable;

        /**
         * Each child view is found once per inflated card, so later binds reuse the references.
         */
        public mViewHolder(View itemView) {
            super(itemView);
            imageView_favprites_container = itemView.findViewById(R.id.imageView_favprites_container);
            share_tech_related = itemView.findViewById(R.id.share_tech_related);
            cover = (ImageView) itemView.findViewById(R.id.imageView_food);
            merchand_name = (TextView) itemView.findViewById(R.id.merchand_name);
            favorite = (ImageView) itemView.findViewById(R.id.imageView_favprites);
            fave_count = (TextView) itemView.findViewById(R.id.ptv_favprites_count);
            ratingbar = (AppCompatRatingBar) itemView.findViewById(R.id.row_feature_ratingbar);
            new_item_contaner = itemView.findViewById(R.id.merchand_name_new_item_contaner);
            hasVideo = itemView.findViewById(R.id.row_recipe_card_has_video);
            billable = itemView.findViewById(R.id.row_recipe_card_billable);
        }
    }
}
