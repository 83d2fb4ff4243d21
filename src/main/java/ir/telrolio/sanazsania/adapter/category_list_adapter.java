/*
 * Shows category entries as cards with a cover image, an icon and a title, and opens the next
 * screen when one is tapped. A category with children has them serialized to JSON with Gson and
 * sent to the sub-category screen. A leaf category sends its id to the item list screen instead,
 * and both screens receive the title. Each row's views are looked up once in its holder.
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
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.model._Category_Package_Content_Children;
import ir.telrolio.sanazsania.ui.ActivityCategory;
import ir.telrolio.sanazsania.ui.ActivityCategoryItemList;
import ir.telrolio.sanazsania.ui.ActivityCategorySub;

import java.util.ArrayList;

public class category_list_adapter extends RecyclerView.Adapter<category_list_adapter.mViewHolder> {
    Context context;
    ArrayList<_Category_Package_Content_Children> items;
    int layoutId;

    public category_list_adapter(Context context, ArrayList<_Category_Package_Content_Children> objects
    ) {
        this.context = context;
        this.items = objects;


    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Casting the parent's context to Activity requires the list to be inflated under an
        // Activity context; any other context throws ClassCastException.
        View view = ((Activity) parent.getContext()).getLayoutInflater().inflate(R.layout.layout_category_items, parent, false);
        return new mViewHolder(view);
    }


    @Override
    public void onBindViewHolder(mViewHolder holder, int position) {
        final _Category_Package_Content_Children dc = items.get(position);

        // Each image loads only when its URL is non-null, with the logo or the grey circle as
        // placeholder while it loads.
        if (dc.Image != null) {
            Glide.with(holder.cover.getContext())
                    .load(dc.Image)
                    .placeholder(R.drawable.logo_sanazsania)
                    .into(holder.cover);
        }
        if (dc.Pictogeram != null) {
            Glide.with(holder.category_item_icon.getContext())
                    .load(dc.Pictogeram)
                    .placeholder(R.drawable.circle_grey)
                    .into(holder.category_item_icon);
        }

        holder.merchand_name.setText(dc.Title);
        // A new listener per bind captures this row's current entry, so after recycling a tap
        // opens the category that is bound now.
        View.OnClickListener goToRecipeProduct = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Children must be non-null here; whether it is empty decides between drilling
                // down and listing items.
                if (dc.Children.size() > 0) {
                    Gson gson = new Gson();
                    // The children travel as one JSON string extra under
                    // CATEGORY_RESPONSE_CHILDREN.
                    String arrayAsString = gson.toJson(dc.Children);


                    Intent intent = new Intent(holder.back.getContext(), ActivityCategorySub.class);
                    intent.putExtra(ActivityCategory.CATEGORY_NAME, dc.Title);
                    intent.putExtra(ActivityCategory.CATEGORY_RESPONSE_CHILDREN, arrayAsString);
                    holder.itemView.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(holder.back.getContext(), ActivityCategoryItemList.class);
                    intent.putExtra(ActivityCategory.CATEGORY_ID, dc.Category_Id);
                    intent.putExtra(ActivityCategory.CATEGORY_NAME, dc.Title);
                    holder.itemView.getContext().startActivity(intent);
                }
            }
        };

        // back is the same view as itemView, so both calls set the listener on the row's root
        // view.
        holder.back.setOnClickListener(goToRecipeProduct);
        holder.itemView.setOnClickListener(goToRecipeProduct);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder {
        View back;
        ImageView cover;
        TextView merchand_name;
        ImageView category_item_icon;


        public mViewHolder(View itemView) {
            super(itemView);

            // back keeps a reference to the row root, which is used as the click target and as the
            // context source for intents.
            back = itemView;
            cover = (ImageView) itemView.findViewById(R.id.imageView_food);
            category_item_icon = (ImageView) itemView.findViewById(R.id.category_item_icon);
            merchand_name = (TextView) itemView.findViewById(R.id.category_name);

        }
    }


}
