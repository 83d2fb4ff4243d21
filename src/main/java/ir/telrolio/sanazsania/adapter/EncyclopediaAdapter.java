/*
 * Shows EncyclopediaBrief rows with title, Glide image, like count, heart, video badge and share
 * button, and keeps favourite state in step with other screens. The constructor registers with
 * SingletonObservable, and update applies each ObservableTechnique event to the matching rows
 * before redrawing just those positions. Tapping the heart hands the brief and its views to
 * Utils.favoriteEncycopedia. Tapping the row opens ActivityTecniqueDetails with Encyclopedia_Id.
 * The list is held by reference, so update edits the caller's objects too.
 */
package ir.telrolio.sanazsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model.EncyclopediaBrief;
import ir.telrolio.sanazsania.observe.ObservableTechnique;
import ir.telrolio.sanazsania.observe.SingletonObservable;
import ir.telrolio.sanazsania.ui.ActivityTechniqueList;
import ir.telrolio.sanazsania.ui.ActivityTecniqueDetails;

import java.util.List;
import java.util.Observable;

public class EncyclopediaAdapter extends FavouriteObservingAdapter<EncyclopediaAdapter.EncyclopediaViewHolder> {
    private List<EncyclopediaBrief> encyclopediaBriefs;

    public EncyclopediaAdapter(List<EncyclopediaBrief> encyclopediaBriefs) {
        this.encyclopediaBriefs = encyclopediaBriefs;
        SingletonObservable.getInstance().addObserver(this);
    }

    @Override
    public EncyclopediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EncyclopediaViewHolder(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_technique, parent, false));
    }

    @Override
    public void onBindViewHolder(final EncyclopediaViewHolder holder, int position) {
        final EncyclopediaBrief encyclopediaBrief = encyclopediaBriefs.get(position);

        if (encyclopediaBrief.Title != null)
            holder.title.setText(encyclopediaBrief.Title);

        if (encyclopediaBrief.Image != null)
            Glide.with(holder.itemView.getContext()).load(encyclopediaBrief.Image).into(holder.imageView);

        holder.like_count.setText(String.valueOf(encyclopediaBrief.FavCount));

        // A zero count shows an empty label instead of "0".
        if (encyclopediaBrief.FavCount != 0)
            holder.like_count.setText(String.valueOf(encyclopediaBrief.FavCount));
        else
            holder.like_count.setText("");


        holder.like.setImageResource(encyclopediaBrief.isFavorite ? R.drawable.heart_selected : R.drawable.heart);
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.favoriteEncycopedia(encyclopediaBrief, encyclopediaBrief.Encyclopedia_Id, holder.like, holder.like_count, encyclopediaBrief.isFavorite, holder.like.getContext());

            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared text is Body, then " ... " and "\n\r", then Share_Link.
                Utils.shareRecipeFromEncyclopedia(encyclopediaBrief.Title, encyclopediaBrief.Body + " ... \n\r" + encyclopediaBrief.Share_Link, holder.itemView.getContext());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(), ActivityTecniqueDetails.class);
                // The extra key is the ActivityTechniqueList.Technique_Id constant, so the details
                // screen must read that same key.
                intent.putExtra(ActivityTechniqueList.Technique_Id, encyclopediaBrief.Encyclopedia_Id);
                holder.itemView.getContext().startActivity(intent);
            }
        });

        // GONE removes the badge from layout rather than leaving blank space.
        holder.hasVideo.setVisibility(encyclopediaBrief.hasVideo ? View.VISIBLE : View.GONE);
        holder.like.setImageResource(!encyclopediaBrief.isFavorite ? R.drawable.heart : R.drawable.heart_selected);
        // A view keeps a single click listener, so this one replaces the one set on like above,
        // with the same arguments.
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.favoriteEncycopedia(encyclopediaBrief, encyclopediaBrief.Encyclopedia_Id, holder.like, holder.like_count, encyclopediaBrief.isFavorite, holder.like.getContext());
            }
        });

    }

    @Override
    public int getItemCount() {
        return encyclopediaBriefs.size();
    }

    /**
     * Ignores arguments that are not ObservableTechnique. Every row with the event's id is
     * changed, not just the first. Example: FavCount 3 with isFavorite true becomes 4 with the
     * selected heart, and with false it becomes 2, whatever the row held before.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof ObservableTechnique) {
            ObservableTechnique observableRecipe = (ObservableTechnique) arg;
            for (int i = 0; i < encyclopediaBriefs.size(); i++) {
                EncyclopediaBrief data = encyclopediaBriefs.get(i);
                if (data.Encyclopedia_Id == observableRecipe.getRecipeID())
                {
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
     * Finds the row_technique child views once per inflated row so binding does not search again.
     */
    public class EncyclopediaViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageView;
        ImageView like;
        TextView like_count;
        View share;
        View hasVideo;

        public EncyclopediaViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.row_technique_img);
            like = (ImageView) itemView.findViewById(R.id.row_technique_like);
            share = itemView.findViewById(R.id.row_technique_share);
            hasVideo = itemView.findViewById(R.id.row_technique_hasvideo);
            title = (TextView) itemView.findViewById(R.id.row_technique_title);
            like_count = (TextView) itemView.findViewById(R.id.row_technique_like_count);
        }
    }


}
