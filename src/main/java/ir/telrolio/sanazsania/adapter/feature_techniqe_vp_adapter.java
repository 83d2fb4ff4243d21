/*
 * A sliding pager of encyclopedia technique pages, where each page shows an image, a title, a
 * video badge, a share button and a heart with a favorite count. Each page's heart and count views
 * are stored by position when the page is built. The adapter listens to the shared observable, so
 * a favorite change broadcast for a technique updates the matching list entry and, if that page
 * exists, redraws its heart and count on the UI thread. Tapping the image opens the technique's
 * details screen.
 */
package ir.telrolio.sanazsania.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import ir.telrolio.sanazsania.views.PersianTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

public class feature_techniqe_vp_adapter extends PagerAdapter implements Observer {
    Activity  mContext;
    ArrayList<EncyclopediaBrief> ArrContentsImages;
    Timer swipeTimer;
    Map<Integer, ImageView> likes;
    Map<Integer, TextView> faveCounts;
    public feature_techniqe_vp_adapter(Activity mContext, ArrayList<EncyclopediaBrief> ArrContentsImages) {
        this.mContext = mContext;
        this.ArrContentsImages = ArrContentsImages;
        // Registered at construction so update() receives favorite broadcasts from the first page
        // on, until the screen is destroyed.
        SingletonObservable.getInstance().addObserver(this, mContext);
        // Each instantiateItem call keeps its page's heart and count under the page's position.
        // update() reads both with the same index it uses for ArrContentsImages.
        likes=new HashMap<>();
        faveCounts=new HashMap<>();
    }

    @Override
    public int getCount() {
        // The page count is read from the list held by reference, so it is the list's size at the
        // moment of the call.
        return ArrContentsImages.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // instantiateItem returns the inflated page view as the page's key, so a view matches only
        // the object that is itself.
        return v == ((View) obj);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The view is inflated with attachToRoot false because it is added to the pager by hand at
        // the end of this method.
        final View viewItem = LayoutInflater.from(container.getContext()).inflate(R.layout.vp_item_technique, container, false);
        ImageView mImageView = (ImageView) viewItem.findViewById(R.id.technique_image);
        // A page rebuilt at the same position replaces the earlier entry in both maps, so update()
        // reaches the newest views.
        likes.put(position, (ImageView) viewItem.findViewById(R.id.imageView_favprites_tech));
        faveCounts.put(position, (PersianTextView) viewItem.findViewById(R.id.imageView_favprites_count_tech));
        // GONE takes the badge out of the layout entirely, instead of leaving an empty gap.
        int video_visibility=ArrContentsImages.get(position).hasVideo? View.VISIBLE :View.GONE;
        viewItem.findViewById(R.id.technique_hasvideo).setVisibility(video_visibility);
        PersianTextView persianTextView =(PersianTextView) viewItem.findViewById(R.id.technique_title);
        final View share=viewItem.findViewById(R.id.imageView_share);
        persianTextView.setText(ArrContentsImages.get(position).Title);

        // The shared text joins Body, " ... ", a line break and Share_Link. It is read from the
        // list at click time.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareRecipeFromEncyclopedia(ArrContentsImages.get(position).Title,
                        ArrContentsImages.get(position).Body+ " ... \n\r"+ ArrContentsImages.get(position).Share_Link , share.getContext());

            }
        });
        // A zero count shows as empty text rather than "0". For example, FavCount 3 shows "3".
        if(ArrContentsImages.get(position).FavCount!=0){
            ((PersianTextView) viewItem.findViewById(R.id.imageView_favprites_count_tech)).setText(String.valueOf(ArrContentsImages.get(position).FavCount));
        }else{
            ((PersianTextView) viewItem.findViewById(R.id.imageView_favprites_count_tech)).setText("");
        }
        ((ImageView) viewItem.findViewById(R.id.imageView_favprites_tech)).setImageResource(
                ArrContentsImages.get(position).isFavorite? R.drawable.heart_selected:R.drawable.heart
        );
        ((ImageView) viewItem.findViewById(R.id.imageView_favprites_tech)).setOnClickListener(new View.OnClickListener() {
            // The item is looked up by its captured position when tapped, so it passes the
            // isFavorite value as update() last left it.
            @Override
            public void onClick(View v) {
                Utils.favoriteEncycopedia(
                        ArrContentsImages.get(position),
                        ArrContentsImages.get(position).Encyclopedia_Id,
                        (ImageView) viewItem.findViewById(R.id.imageView_favprites_tech),
                        (PersianTextView) viewItem.findViewById(R.id.imageView_favprites_count_tech),
                        ArrContentsImages.get(position).isFavorite,
                        ((ImageView) viewItem.findViewById(R.id.imageView_favprites_tech)).getContext()
                );
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The technique is passed by its Encyclopedia_Id under the key
                // ActivityTechniqueList.Technique_Id. FLAG_ACTIVITY_NEW_TASK launches it as a new
                // task.
                Intent i=new Intent(mContext,ActivityTecniqueDetails.class);
                i.putExtra(ActivityTechniqueList.Technique_Id, ArrContentsImages.get(position).Encyclopedia_Id);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }
        });
        // With a null image, Glide is not called and the layout's own image stays. Otherwise the
        // placeholder shows until loading ends.
        if (ArrContentsImages.get(position).Image != null) {

            Glide.with(mContext)
                    .load(ArrContentsImages.get(position).Image)
                    .placeholder(R.drawable.logo_sanazsania)
                    .into(mImageView);
        }

        ((ViewPager) container).addView(viewItem, 0);
        // This same view is the key that isViewFromObject and destroyItem receive.
        return viewItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int i, Object obj) {
        ((ViewPager) container).removeView((View) obj);
    }

    @Override
    public void update(Observable o, final Object arg) {
         // The broadcast may come from any thread, so the data and view changes are posted to the
         // UI thread, where views may be touched.
         mContext.runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 // Arguments of any other type are ignored.
                 if(arg instanceof ObservableTechnique ) {
                     ObservableTechnique observable = (ObservableTechnique) arg;
                     for (int i = 0; i < ArrContentsImages.size(); i++) {
                         EncyclopediaBrief data = ArrContentsImages.get(i);
                         // The loop runs over every entry, so each entry sharing the broadcast id
                         // gets its own change.
                         if (data.Encyclopedia_Id == observable.getRecipeID()) {
                             data.isFavorite = observable.isFavorite();
                             // For example, a count of 4 becomes 5 when the broadcast says
                             // favorite, and 3 when it says not.
                             if (data.isFavorite)
                                 data.FavCount++;
                             else
                                 data.FavCount--;
                             // A page not made yet shows the new values when it is made.
                             if (!likes.containsKey(i))
                                 continue;
                             // A count of zero or below is shown as empty text, the same rule
                             // instantiateItem uses.
                             if (data.FavCount > 0)
                                 faveCounts.get(i).setText(String.valueOf(data.FavCount));
                             else
                                 faveCounts.get(i).setText("");
                             likes.get(i).setImageResource(data.isFavorite ? R.drawable.heart_selected : R.drawable.heart);
                         }
                     }
                 }
             }
         });
    }
}
