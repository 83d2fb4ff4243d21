/*
 * Binds recipe entries to wide rows showing badges, image, title, favourite count, cooking time
 * and rating. A row click goes either to billing or to the recipe screen, depending on whether the
 * recipe is saleable but not yet bought. The constructor registers the adapter with
 * SingletonObservable. update then copies favourite changes for a recipe id onto every matching
 * entry, moves its count by one and rebinds that row. The caller's list is kept by reference, so
 * its entries are read and changed in place.
 */
package ir.telrolio.sanazsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model._Feature_Package_Content_Data;
import ir.telrolio.sanazsania.observe.ObservableRecipe;
import ir.telrolio.sanazsania.observe.SingletonObservable;
import ir.telrolio.sanazsania.ui.ActivityRecipe;

import java.util.List;
import java.util.Observable;

public class RecipeWideAdapter extends FavouriteObservingAdapter<RecipeWideViewHolder> {
    private List<_Feature_Package_Content_Data> recipes;

    public RecipeWideAdapter(List<_Feature_Package_Content_Data> recipes) {
        this.recipes = recipes;
        // Registering here lets update receive the favourite changes published through the
        // singleton.
        SingletonObservable.getInstance().addObserver(this);
    }

    @Override
    public RecipeWideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater =
                (LayoutInflater) parent.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        return new RecipeWideViewHolder(layoutInflater.inflate(R.layout.row_recipe_wide, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecipeWideViewHolder holder, int position) {
        final _Feature_Package_Content_Data recipe = recipes.get(position);

        // showAsBought is false only for a saleable recipe that is not purchased; e.g. Saleable
        // true with IsPurchased false shows the billable badge and sends clicks to billing, while
        // a free or bought recipe opens directly.
        final boolean showAsBought = !(recipe.Saleable && !recipe.IsPurchased);
        holder.billable.setVisibility(showAsBought ? View.GONE : View.VISIBLE);
        holder.newBadg.setVisibility(recipe.Isnew ? View.VISIBLE : View.GONE);
        holder.hasVideo.setVisibility(recipe.hasVideo ? View.VISIBLE : View.GONE);

        if (recipe.Image_Wide != null && !recipe.Image_Wide.equals("")) {
            Glide.with(holder.itemView.getContext())
                    .load(recipe.Image_Wide)
                    .into(holder.imageView);
        }
        holder.title.setText(recipe.Title);
        // A count of zero or less shows an empty label instead of a number.
        if (recipe.FavCount > 0)
            holder.favCount.setText(String.valueOf(recipe.FavCount));
        else
            holder.favCount.setText("");

        // A time of 0 hides the timer; any other value is formatted into the number_with_minute
        // string.
        if (recipe.Times != 0) {
            holder.timer.setText(String.format(
                    holder.itemView.getContext().getString(R.string.number_with_minute),
                    recipe.Times));
            holder.timer.setVisibility(View.VISIBLE);
        } else {
            holder.timer.setVisibility(View.GONE);
        }
        holder.ratingBar.setRating(recipe.Rate);

        // The click branch uses showAsBought as captured at bind time, so a later purchase takes
        // effect only when the row is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showAsBought) {
                    // If starting billing throws, the error is printed and a toast shows the
                    // had_to_buy_before string.
                    try {
                        MyApplication.login.billingItemClicked(holder.itemView.getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.Show(holder.itemView.getContext().getString(R.string.had_to_buy_before), holder.itemView.getContext());
                    }
                } else {
                    Intent intent = new Intent(holder.itemView.getContext(), ActivityRecipe.class);
                    // The recipe screen receives the id under the "RECIPE_ID" extra.
                    intent.putExtra("RECIPE_ID", recipe.Resepi_Id);
                    holder.itemView.getContext().startActivity(intent);
                }
            }
        });

        holder.isFavorite.setImageResource(recipe.isFavorite ? R.drawable.heart_selected : R.drawable.heart);
        holder.isFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recipe.isFavorite is read when the icon is clicked, not at bind time, so it
                // reflects any change update has written into the entry since.
                Utils.favariteRecipeBrief(recipe,
                        recipe.Resepi_Id,
                        holder.isFavorite,
                        holder.favCount,
                        recipe.isFavorite,
                        holder.itemView.getContext());
            }
        });
    }

    @Override
    public int getItemCount() {
        return recipes.size();
    }

    @Override
    public void update(Observable o, Object arg) {
        Log.e("observe", "observer updated wide for id:" + arg.toString());
        if (arg instanceof ObservableRecipe) {
            ObservableRecipe recipe = (ObservableRecipe) arg;
            for (int i = 0; i < recipes.size(); i++) {
                final _Feature_Package_Content_Data data = recipes.get(i);
                if (data.Resepi_Id == recipe.getRecipeID()) {
                    Log.e("observe", "observer updated wide found for id:" + String.valueOf(recipe.getRecipeID()));
                    data.isFavorite = recipe.isFavorite();
                    if (data.isFavorite)
                        data.FavCount++;
                    else
                        data.FavCount--;

                    // Rebinding only this row refreshes its heart icon and count label from the
                    // changed entry.
                    notifyItemChanged(i);
                }
            }
        }
    }
}
