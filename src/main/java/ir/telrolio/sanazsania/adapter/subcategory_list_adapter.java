/*
 * Shows a category's child categories as RecyclerView rows, each with a cover image, an icon and a
 * title, and opens ActivityCategoryItemList for the tapped child. Unlike the plate and technique
 * adapters, it registers with no shared observable. Rows are bound only from the list given to the
 * constructor, which is held by reference.
 */
package ir.telrolio.sanazsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.model._Category_Package_Content_Children;
import ir.telrolio.sanazsania.ui.ActivityCategory;
import ir.telrolio.sanazsania.ui.ActivityCategoryItemList;

import java.util.List;

public class subcategory_list_adapter extends RecyclerView.Adapter<subcategory_list_adapter.mViewHolder> {
    Context context;
    List<_Category_Package_Content_Children> items;
    int layoutId;

    public subcategory_list_adapter(Context context, List<_Category_Package_Content_Children> objects) {
        this.context = context;
        this.items = objects;
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the parent's context to be an Activity, otherwise creating a row
        // throws ClassCastException.
        return new mViewHolder(((Activity) parent.getContext()).getLayoutInflater().inflate(R.layout.layout_category_sub_items, parent, false));
    }

    @Override
    public void onBindViewHolder(final mViewHolder holder, int position) {
        final _Category_Package_Content_Children dc = items.get(position);


        if (dc.Image != null) {
            Glide.with(holder.cover.getContext())
                    .load(dc.Image)
                    .placeholder(R.drawable.logo_sanazsania)
                    .into(holder.cover);
        } else {
            // Clearing a recycled row's cover cancels any load still pending for the previous
            // child and removes its image. Without this, a child with no Image would show another
            // child's cover.
            Glide.clear(holder.cover);
        }

        // Set even when Title is null, so a recycled row's old title is always replaced.
        holder.merchand_name.setText(dc.Title);


        View.OnClickListener goToRecipeProduct = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the child's ID and its title go into the intent under the key constants
                // from ActivityCategory.
                Intent i = new Intent(holder.back.getContext(), ActivityCategoryItemList.class);
                i.putExtra(ActivityCategory.CATEGORY_ID, dc.Category_Id);
                i.putExtra(ActivityCategory.CATEGORY_NAME, dc.Title);
                holder.itemView.getContext().startActivity(i);
            }
        };

        holder.back.setOnClickListener(goToRecipeProduct);
        holder.itemView.setOnClickListener(goToRecipeProduct);




        // The pictogram uses the same logo placeholder as the cover while it loads.
        if (dc.Pictogeram != null) {
            Glide.with(holder.category_sub_item_icon.getContext())
                    .load(dc.Pictogeram)
                    .placeholder(R.drawable.logo_sanazsania)
                    .into(holder.category_sub_item_icon);
        }

    }

    @Override
    public int getItemCount() {
        // Reads the live size of the shared list on each call.
        return items.size();
    }

    /**
     * Holds the row's views, found once per inflated row; back is the whole row view.
     */
    public class mViewHolder extends RecyclerView.ViewHolder {
        View back;
        ImageView cover;
        TextView merchand_name;
        ImageView category_sub_item_icon;

        public mViewHolder(View itemView) {
            super(itemView);
            back = itemView;
            cover = (ImageView) itemView.findViewById(R.id.imageView_food_subcat);
            merchand_name = (TextView) itemView.findViewById(R.id.subcat_name);
            category_sub_item_icon = (ImageView) itemView.findViewById(R.id.category_sub_item_icon);
        }
    }
}
