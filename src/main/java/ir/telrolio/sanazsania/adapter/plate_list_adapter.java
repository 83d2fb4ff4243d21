/*
 * Binds a list of recipe plates to RecyclerView rows and keeps their favourite state in step with
 * the rest of the app. The constructor registers the adapter with the shared SingletonObservable,
 * so favourite changes arrive in update. update edits the matching list entries in place and asks
 * for those rows to be rebound. onBindViewHolder copies each entry's fields into the row's views
 * and wires taps: the cover opens ActivityRecipe with the recipe ID, and the heart and share icons
 * hand the entry to Utils. The list passed in is held by reference, so the caller and the adapter
 * see the same entries and size.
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

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model._Temp_Plate_Package_Recipie;
import ir.telrolio.sanazsania.observe.ObservableRecipe;
import ir.telrolio.sanazsania.observe.SingletonObservable;
import ir.telrolio.sanazsania.ui.ActivityRecipe;

import java.util.ArrayList;
import java.util.Observable;

public class plate_list_adapter extends FavouriteObservingAdapter<plate_list_adapter.mViewHolder> {
    Context context;
    /**
     * update changes isFavorite and FavCount on these entries directly, so the caller's list sees
     * the same values.
     */
    ArrayList<_Temp_Plate_Package_Recipie> Resepis;
    int layoutId;

    public plate_list_adapter(Context context, ArrayList<_Temp_Plate_Package_Recipie> objects) {
        this.context = context;
        Resepis = objects;
        // From here on, each notification from the shared observable reaches update below, even
        // before the adapter is attached to a list.
        SingletonObservable.getInstance().addObserver(this);
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the parent's context to be an Activity, otherwise creating a row
        // throws ClassCastException. attachToRoot is false because RecyclerView attaches the row
        // itself.
        return new mViewHolder(((Activity) parent.getContext()).getLayoutInflater().inflate(R.layout.row_recipe_plate, parent, false));
    }

    @Override
    public void onBindViewHolder(final mViewHolder holder, int position) {
        // position indexes straight into the list, so it must lie in 0..size-1 as reported by
        // getItemCount.
        final _Temp_Plate_Package_Recipie dc = Resepis.get(position);


        // Glide shows the logo while the wide image loads, and ties the request to the cover
        // view's context.
        if (dc.Image_Wide != null) {
            Glide.with(holder.cover    .getContext())
                    .load(dc.Image_Wide)
                    .placeholder(R.drawable.logo_sanazsania)
                    .into(holder.cover    );
        }

        if (dc.Title != null) {
            holder.merchand_name.setText(dc.Title);
        }

        if (dc.Meal != null) {
            holder.meal.setText(dc.Meal);
        }

        // For example, a count of 3 shows "3". A count of 0 hides the view, and INVISIBLE keeps
        // its space in the layout, unlike GONE.
        holder.like_count.setText(String.valueOf(dc.FavCount));
        if (dc.FavCount != 0) {
            holder.like_count.setText(String.valueOf(dc.FavCount));
            holder.like_count.setVisibility(View.VISIBLE);
        } else {
            holder.like_count.setVisibility(View.INVISIBLE);
        }

        // Times is the only format argument to number_with_minute. A value of zero empties the time
        // text.
        if (dc.Times != 0)
            holder.time_period.setText(String.format(holder.itemView.getContext().getResources().getString(R.string.number_with_minute), dc.Times));
        else
            holder.time_period.setText("");

        // GONE removes the new badge and its space from the row.
        holder.new_item_baj.setVisibility(dc.Isnew ? View.VISIBLE : View.GONE);

        // The heart only reflects isFavorite here; changing it is left to the tap handler below.
        if (dc.isFavorite) {
            holder.like.setImageResource(R.drawable.heart_selected);
        } else {
            holder.like.setImageResource(R.drawable.heart);

        }


        // dc is the entry captured at bind time, so a tap opens the recipe this row showed when it
        // was last bound.
        View.OnClickListener goToRecipeProduct = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(holder.back.getContext(), ActivityRecipe.class);
                i.putExtra("RECIPE_ID", dc.Resepi_Id);
                holder.itemView.getContext().startActivity(i);
            }
        };
        holder.cover.setOnClickListener(goToRecipeProduct);

        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the entry's current isFavorite together with this row's heart and count
                // views, so Utils can act on exactly this row.
                Utils.favariteRecipeBrief(dc, dc.Resepi_Id, holder.like, holder.like_count, dc.isFavorite, holder.itemView.getContext());
            }
        });


        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.shareRecipe(dc, holder.itemView.getContext());
            }
        });


        holder.audio.setVisibility(dc.hasSound ? View.VISIBLE : View.GONE);


        holder.videoPlayIcon.setVisibility(dc.hasVideo ? View.VISIBLE : View.GONE);


        Log.d("abc", String.valueOf(dc.hasTip));
        holder.nokatIcon.setVisibility(dc.hasTip ? View.VISIBLE : View.GONE);


        // Rate goes straight to the rating bar, which draws it against its own star count and step
        // size.
        holder.ratingbar.setRating(dc.Rate);


        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareRecipeFromPlate(dc, holder.itemView.getContext());
            }
        });

        // 1 = hard, 2 = medium, 3 = easy
        switch (dc.Difficality.Value) {
            case 2:
                holder.hard_rate.setImageResource(R.drawable.difficulty_medium);
                break;
            case 3:
                holder.hard_rate.setImageResource(R.drawable.difficulty_easy);
                break;
            case 1:
                holder.hard_rate.setImageResource(R.drawable.difficulty_hard);
                break;
            // Any value outside 1..3, such as 0, falls back to the easy icon, the same as 3.
            default:
                holder.hard_rate.setImageResource(R.drawable.difficulty_easy);
        }


        // Runs on every bind, so each recycled row gets its card width set again.
        Utils.setViewWidth(holder.itemView.getContext(), holder.card);

    }


    @Override
    public int getItemCount() {
        // Reads the live list size, so entries added to or removed from the shared list show only
        // after the adapter is notified.
        return Resepis.size();
    }


    //Observable
    @Override
    public void update(Observable o, Object arg) {
        Log.e("observe", "observer updated wide for id:" + arg.toString());
        // Only ObservableRecipe notifications are handled. Any other kind of argument has no
        // effect.
        if (arg instanceof ObservableRecipe) {
            ObservableRecipe observableRecipe = (ObservableRecipe) arg;
            for (int i = 0; i < Resepis.size(); i++) {
                _Temp_Plate_Package_Recipie data = Resepis.get(i);

                // The loop does not stop at the first match, so every entry with this ID is
                // updated. The count moves by one toward the new state. With FavCount 4, becoming
                // a favourite gives 5 and leaving gives 3. notifyItemChanged(i) then rebinds that
                // row to show it.
                if (data.Resepi_Id == observableRecipe.getRecipeID()) {
                    Log.e("observe", "observer updated wide found for id:" + String.valueOf(observableRecipe.getRecipeID()));
                    data.isFavorite = observableRecipe.isFavorite();
                    if (data.isFavorite)
                        data.FavCount++;
                    else
                        data.FavCount--;
                    notifyItemChanged(i);
                }

            }
        }
    }


    /**
     * Looks up each child view once per inflated row so later binds reuse them; back is the whole
     * row view.
     */
    public class mViewHolder extends RecyclerView.ViewHolder {
        View back;         ImageView cover;
        TextView meal;
        TextView merchand_name;
        TextView time_period;
        TextView like_count;
        ImageView hard_rate;
        ImageView like;
        AppCompatRatingBar ratingbar;
        View share;
        ImageView audio;
        View videoPlayIcon;
        View nokatIcon;         View new_item_baj;
        View card;
        public mViewHolder(View itemView) {
            super(itemView);
            back = itemView;
            cover = (ImageView) itemView.findViewById(R.id.plate_recipie_cover);
            meal = (TextView) itemView.findViewById(R.id.plate_recipie_meal);
            like_count = (TextView) itemView.findViewById(R.id.row_recipe_wide_like_count);
            time_period = (TextView) itemView.findViewById(R.id.row_recipe_wide_time_number);
            merchand_name = (TextView) itemView.findViewById(R.id.persianTextView2);
            hard_rate = (ImageView) itemView.findViewById(R.id.row_recipe_wide_difficulty);
            like = (ImageView) itemView.findViewById(R.id.row_recipe_wide_like_icon);
            share = itemView.findViewById(R.id.row_recipe_wide_share);
            audio = (ImageView) itemView.findViewById(R.id.row_recipe_wide_audio);
            videoPlayIcon = itemView.findViewById(R.id.plate_recipie_icon_hasplay);
            nokatIcon = itemView.findViewById(R.id.row_recipe_wide_nokat);
            ratingbar = (AppCompatRatingBar) itemView.findViewById(R.id.row_recipe_wide_ratingbar);
            new_item_baj = itemView.findViewById(R.id.row_recipe_wide_new_item_contaner);
            card = itemView.findViewById(R.id.plate_recipie_cardview);
        }
    }
}
