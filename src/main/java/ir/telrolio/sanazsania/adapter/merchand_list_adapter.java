/*
 * A RecyclerView list of recipe cards showing image, title, rating, a new badge, a video badge, a
 * purchase badge and a favorite heart with its count. Tapping a card either starts the billing
 * flow, when the recipe is saleable and not bought, or opens the recipe screen. The adapter
 * listens to the shared observable. When a recipe's favorite state is broadcast, it updates every
 * matching entry's flag and count, then asks the list to rebind those rows, so onBindViewHolder
 * redraws them from the data.
 */
package ir.telrolio.sanazsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model.Enum.ViewTypeEnum;
import ir.telrolio.sanazsania.model._Feature_Package_Content_Data;
import ir.telrolio.sanazsania.observe.ObservableRecipe;
import ir.telrolio.sanazsania.observe.SingletonObservable;
import ir.telrolio.sanazsania.ui.ActivityRecipe;

import java.util.ArrayList;
import java.util.Observable;

public class merchand_list_adapter extends FavouriteObservingAdapter<merchand_list_adapter.mViewHolder> {
    private ArrayList<_Feature_Package_Content_Data> Resepis;
    private Context context;

    public merchand_list_adapter(Context context, ArrayList<_Feature_Package_Content_Data> objects) {
        this.context = context;
        this.Resepis = objects;
        // Registration is what makes update() receive recipe favorite broadcasts.
        SingletonObservable.getInstance().addObserver(this);
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context must be an Activity, because it is cast to one to get the inflater.
        return new mViewHolder(((Activity) parent.getContext()).getLayoutInflater().inflate(R.layout.layout_merchand, parent, false));
    }

    @Override
    public void onBindViewHolder(final mViewHolder holder, int position) {
        final _Feature_Package_Content_Data dc = Resepis.get(position);
        if (dc.Image_Card != null) {

            Glide.with(holder.cover.getContext())
                    .load(dc.Image_Card)
                    .placeholder(R.drawable.logo_sanazsania)
                    .into(holder.cover);
        }
        // Items that are not for sale count as already purchased
        final boolean isPurchased=dc.Saleable?dc.IsPurchased:true;
        // For example, Saleable true with IsPurchased false gives false and shows the badge, while
        // Saleable false always hides it.
        holder.billable.setVisibility(isPurchased?View.GONE:View.VISIBLE);
        if(dc.Title!=null){
            holder.merchand_name.setText(dc.Title);
        }
        if (dc.isFavorite) {
            holder.favorite.setImageResource(R.drawable.heart_selected);
        } else {
            holder.favorite.setImageResource(R.drawable.heart);
        }

        holder.hasVideo.setVisibility(dc.hasVideo ? View.VISIBLE : View.GONE);

        // A single listener serves the whole card. Unbought items go to the billing flow, and any
        // exception from it logs a stack trace and shows a toast. Bought items open the recipe
        // screen with the recipe id under RECIPE_ID.
        View.OnClickListener goToRecipeProduct=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isPurchased) {
                    try {
                        MyApplication.login.billingItemClicked(holder.itemView.getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.Show(holder.itemView.getContext().getString(R.string.had_to_buy_before),holder.itemView.getContext());
                    }
                }else{
                Intent i=new Intent(holder.itemView.getContext(),ActivityRecipe.class);
                i.putExtra("RECIPE_ID",dc.Resepi_Id);
                holder.itemView.getContext().startActivity(i);
                }
            }
        };
        holder.itemView.setOnClickListener(goToRecipeProduct);
        // The rating bar takes the recipe's Rate directly.
        holder.ratingbar.setRating(dc.Rate);

        // The current isFavorite and this row's heart and count views are passed, so the helper
        // works on the views bound to this item.
        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.favariteRecipeBrief(
                        dc,
                        dc.Resepi_Id,
                        holder.favorite,
                        holder.fave_count,
                        dc.isFavorite,
                        holder.itemView.getContext()
                );
            }
        });
        // A zero count shows as empty text rather than "0".
        if(dc.FavCount!=0){
            holder.fave_count.setText(String.valueOf(dc.FavCount));
        }else{
            holder.fave_count.setText("");
        }
        // The new badge container is shown only for items flagged Isnew.
        holder.new_item_contaner.setVisibility(dc.Isnew ? View.VISIBLE : View.GONE);


        // Card and cover sizes come from the shared helper for the RECIPIE view type.
        Utils.setUpFeatureCardDimens(ViewTypeEnum.RECIPIE,holder.itemView, holder.cover);


    }

    @Override
    public int getItemCount() {
        return Resepis.size();
    }

    @Override
    public void update(Observable o, Object arg) {
        // arg is turned into a string before the type check, so a null argument throws here.
        Log.e("observe", "observer updated card for id:" + arg.toString());
        if (arg instanceof ObservableRecipe ) {
            ObservableRecipe observableRecipe = (ObservableRecipe) arg;
            for (int i = 0; i < Resepis.size(); i++) {
                _Feature_Package_Content_Data data = Resepis.get(i);
                // Every entry whose Resepi_Id matches is changed, not only the first one.
                if (data.Resepi_Id == observableRecipe.getRecipeID()) {
                    Log.e("observe", "observer updated card found for id:" + String.valueOf(observableRecipe.getRecipeID()));
                    data.isFavorite = observableRecipe.isFavorite();
                    // For example, a count of 7 becomes 8 when the broadcast says favorite, and 6
                    // when it says not.
                    if (data.isFavorite)
                        data.FavCount++;
                    else
                        data.FavCount--;
                    // The row is rebound through onBindViewHolder, which redraws the heart and
                    // count from the updated data.
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Holds each card's child views, found once per holder in the constructor and reused on every
     * bind.
     */
    public class mViewHolder extends RecyclerView.ViewHolder {


        ImageView cover;
        TextView  merchand_name;
        View back,audio,new_item_contaner;
        AppCompatRatingBar ratingbar;

        ImageView hard_rate;
        ImageView favorite;
        View imageView_favprites_container;
        TextView fave_count;
        View hasVideo;
        View billable;

        public mViewHolder(View itemView) {
            super(itemView);
            imageView_favprites_container = itemView.findViewById(R.id.imageView_favprites_container);
            cover = (ImageView) itemView.findViewById(R.id.imageView_food);
            merchand_name = (TextView) itemView.findViewById(R.id.merchand_name);
            favorite = (ImageView) itemView.findViewById(R.id.imageView_favprites);
            fave_count = (TextView) itemView.findViewById(R.id.ptv_favprites_count);
            ratingbar = (AppCompatRatingBar) itemView.findViewById(R.id.row_feature_ratingbar);
            new_item_contaner=itemView.findViewById(R.id.merchand_name_new_item_contaner);
            hasVideo = itemView.findViewById(R.id.row_recipe_card_has_video);
            billable = itemView.findViewById(R.id.row_recipe_card_billable);
        }
    }
}
