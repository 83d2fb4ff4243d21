/*
 * One page of a banner carousel. It shows an image banner, or a video banner's thumbnail with a
 * play overlay, and reports taps to a listener. The banner travels in the arguments bundle under
 * "BANNER" and is read back in onCreateView. The host has to call setOnFrameClickListener before
 * any tap, because the click handler calls the listener without checking for null.
 */
package ir.telrolio.sanazsania.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.model.Banner;

public class FragmentBanner extends Fragment {

    View play;
    ImageView thumb;
    private Banner banner;

    public FragmentBanner() {

    }

    private OnFrameClickListenr FrameClickListener;

    /**
     * The banner goes into the arguments, so a page rebuilt with its screen has it too. If it is
     * null, the page stays blank and gets no click handler.
     */
    public static FragmentBanner newInstance(Banner banner) {
        FragmentBanner fragmentBanner = new FragmentBanner();
        Bundle args = new Bundle();
        args.putParcelable("BANNER", banner);
        fragmentBanner.setArguments(args);
        return fragmentBanner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_banner, container, false);
        // Read from the arguments each time the view is created, rather than kept in a field from
        // the factory, so a page rebuilt from its bundle shows the same banner.
        banner = getArguments() != null ? (Banner) getArguments().getParcelable("BANNER") : null;

        thumb = (ImageView) rootView.findViewById(R.id.fragment_banner_img);
        play = rootView.findViewById(R.id.fragment_banner_play);


        if (banner != null) {

            // Type is compared with the enum's string values. A type that matches neither leaves
            // the play view as the layout declares it and loads no image, but the page still gets
            // the click handler.
            if (banner.Type.equals(Banner.BannerType.IMAGE.getStringValue())) {

                play.setVisibility(View.GONE);
                // A null or empty link skips Glide and leaves the ImageView as the layout set it.
                if (banner.Link != null && !banner.Link.equals(""))
                    Glide.with(getContext()).load(banner.Link).into(thumb);

            } else if (banner.Type.equals(Banner.BannerType.VIDEO.getStringValue())) {

                play.setVisibility(View.VISIBLE);
                // Video banners show their thumbnail image, not the Link; the visible play view
                // marks them as playable.
                if (banner.Thumbnail != null && !banner.Thumbnail.equals(""))
                    Glide.with(getContext()).load(banner.Thumbnail).into(thumb);

            }

            rootView.findViewById(R.id.banner_content_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the listener the thumbnail view rather than the banner, so the host
                    // works from that view.
                    FrameClickListener.onFrameClickedLister(thumb);
                }
            });

        }


        return rootView;
    }


    /**
     * Implemented by the host that owns the pages, and set on each page through
     * setOnFrameClickListener.
     */
    public interface OnFrameClickListenr {
        void onFrameClickedLister(View view);
    }

    public void setOnFrameClickListener(OnFrameClickListenr listener) {
        this.FrameClickListener = listener;
    }


}
