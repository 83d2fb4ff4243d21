/*
 * A RecyclerView list of lifestyle article cards showing a cover image, view count, date, title
 * and a video badge. Tapping the cover opens the news details screen for that article. The adapter
 * registers with the shared observable, but its update method is empty, so broadcasts change
 * nothing here.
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
import ir.telrolio.sanazsania.model.Enum.ViewTypeEnum;
import ir.telrolio.sanazsania.model.LifeStyleBrief;
import ir.telrolio.sanazsania.observe.SingletonObservable;
import ir.telrolio.sanazsania.ui.ActivityNewsDetails;
import ir.telrolio.sanazsania.views.PersianTextView;

import java.util.ArrayList;
import java.util.Observable;

public class life_style_list_adapter  extends FavouriteObservingAdapter<life_style_list_adapter.mViewHolder> {
    private ArrayList<LifeStyleBrief> Resepis;
    private Context context;

    public life_style_list_adapter(Context context, ArrayList<LifeStyleBrief> objects) {
        this.context = context;
        this.Resepis = objects;
        // Registers for favorite broadcasts. Since update() is empty, nothing in this adapter
        // reacts to them.
        SingletonObservable.getInstance().addObserver(this);
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is cast to Activity to get its inflater, so the list must live in
        // an Activity context or this cast fails.
        return new mViewHolder(((Activity) parent.getContext()).getLayoutInflater().inflate(R.layout.layout_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final mViewHolder holder, int position) {
        final LifeStyleBrief dc = Resepis.get(position);
        // With a null image, Glide is not called for this bind.
        if (dc.Image != null) {

            Glide.with(holder.cover.getContext())
                    .load(dc.Image)
                    .placeholder(R.drawable.logo_sanazsania)
                    .into(holder.cover);
        }
        // String.valueOf turns the number into text, so setText does not read it as a string
        // resource id.
        holder.view_count.setText(String.valueOf(dc.View_Count));
        holder.date.setText(String.valueOf(dc.PublicationDate));
        // A null title leaves whatever text the view already holds.
        if(dc.Title!=null){
            holder.merchand_name.setText(dc.Title);
        }


        holder.hasVideo.setVisibility(dc.hasVideo ? View.VISIBLE : View.GONE);

        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The details screen receives the id as a string under NEWS_ID, plus the lifestyle
                // type under NEWS_TYPE.
                String type= "TYPE_LIFE_STYLE";
                Intent i=new Intent(holder.itemView.getContext(),ActivityNewsDetails.class);
                i.putExtra("NEWS_ID",String.valueOf(dc.Life_Id));
                i.putExtra("NEWS_TYPE",type);
                holder.itemView.getContext().startActivity(i);
            }
        });
        // Card and cover sizes come from the shared helper for the LIFESTYLE view type.
        Utils.setUpFeatureCardDimens(ViewTypeEnum.LIFESTYLE,holder.itemView, holder.cover);



    }

    @Override
    public int getItemCount() {
        return Resepis.size();
    }

    @Override
    public void update(Observable o, Object arg) {
    }

    /**
     * Caches each row's child views so binding does not search for them again. Only the fields
     * assigned in the constructor are set.
     */
    public class mViewHolder extends RecyclerView.ViewHolder {


        ImageView cover;
        TextView  merchand_name;
        PersianTextView  date;
        PersianTextView  view_count;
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
            cover = (ImageView) itemView.findViewById(R.id.imageView_message);
            merchand_name = (TextView) itemView.findViewById(R.id.message_name);
            date = (PersianTextView) itemView.findViewById(R.id.ptv_date_count);
            view_count = (PersianTextView) itemView.findViewById(R.id.ptv_visit_count);
            hasVideo = itemView.findViewById(R.id.row_message_card_has_video);
            billable = itemView.findViewById(R.id.row_recipe_card_billable);
        }
    }
}
