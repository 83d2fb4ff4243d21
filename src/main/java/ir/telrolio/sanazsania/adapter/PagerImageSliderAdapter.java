/*
 * Supplies ViewPager pages that each show one gallery image loaded with Glide, either from a URL
 * as given or from the app's assets. Video items also get a play icon whose click reports the page
 * position to a registered listener. The ViewPager is captured from the container when a page is
 * first created. setAutoSlider depends on that: it runs a self-reposting runnable that advances
 * pages, and it polls until the pager exists so it can attach a touch listener that stops the
 * sliding. A separate onTouch handler turns one-finger drags and two-finger pinches into
 * translation and scaling of an ImageView's matrix, keeping gesture state in fields.
 */
package ir.telrolio.sanazsania.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import ir.telrolio.sanazsania.R;

public class PagerImageSliderAdapter extends PagerAdapter implements View.OnTouchListener {
    private static final String TAG = "Touch";
    private final String AssetBaseAddress = "file:///android_asset/";
    private Mode FileModes;
    private Drawable FailDrawable;
    private Context Context;
    LayoutInflater mLayoutInflater;
    private GalleryItem[] Images;
    private OnVideoIconClickedListener VideoIconClickedListener;
    /**
     * Assigned only in instantiateItem, so it stays null until the first page is created; the auto
     * slider and its touch hookup both check for that.
     */
    private ViewPager Pager;
    private Handler AutoSlideHandler;
    private int Delay;
    /**
     * Runs on AutoSlideHandler and reposts itself with the current Delay after every run, even
     * while Pager is still null, so it keeps going until setAutoSlider(false, ...) removes it.
     */
    private Runnable showNextSlide = new Runnable() {
        @Override
        public void run() {
            // Advances one page; from the last page the pager wraps back to page 0.
            if (Pager != null && Pager.getCurrentItem() >= 0) {
                // With 3 images getCount() - 1 is 2, so pages 0 and 1 step forward and page 2
                // takes the else branch.
                if (Pager.getCurrentItem() < getCount() - 1) {
                    Pager.setCurrentItem(Pager.getCurrentItem() + 1);
                } else {
                    Pager.setCurrentItem(0);
                }
            }
            AutoSlideHandler.postDelayed(showNextSlide, Delay);
        }
    };

    public PagerImageSliderAdapter(android.content.Context context, GalleryItem[] images, Mode mode, Drawable failDrawable) {
        this.Images = images;
        this.Context = context;
        this.FileModes = mode;
        this.FailDrawable = failDrawable;
        // A Handler built without a Looper binds to the calling thread's looper, so the adapter
        // must be constructed on a looper thread, normally the UI thread, where the page changes
        // then run.
        AutoSlideHandler = new Handler();
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Gesture states for onTouch: NONE ignores moves, DRAG translates with one finger, ZOOM scales
     * with two.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;
    /**
     * matrix is the transform shown on the image and savedMatrix a snapshot taken when a gesture
     * starts; every move rebuilds matrix from the snapshot, so offsets and scales are measured
     * from the gesture start instead of piling up per event.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;

    @Override
    public int getCount() {
        // A null image array counts as zero pages.
        return Images != null ? Images.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is its own root view, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The cast requires the container to be a ViewPager; storing it here is what lets the auto
        // slider reach the pager.
        Pager = (ViewPager) container;
        View itemView = mLayoutInflater.inflate(R.layout.view_pager_image_slider, container, false);

        // Only video items show the play icon and get a click listener, which passes the captured
        // page index to the video listener.
        if (Images[position].IsVideo) {
            ImageView playImage = (ImageView) itemView.findViewById(R.id.play_img);
            playImage.setVisibility(View.VISIBLE);
            playImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoIconClickedListener.onVideoIconClickedListener(position);
                }
            });

        }
        String addressToLoad;
        ImageView img = (ImageView) itemView.findViewById(R.id.image_img);
        if (this.FileModes == Mode.url) {
            addressToLoad = Images[position].Path;
        } else {
            addressToLoad = AssetBaseAddress + Images[position].Path;
        }

        // Only a null or empty url-mode path is skipped; in asset mode the prefix keeps the string
        // non-empty, so Glide is always called.
        if (!TextUtils.isEmpty(addressToLoad)) {
            Glide.with(Context)
                    .load(addressToLoad)
                    .into(img);
        }

        // The page view is added to the container here before being returned, and destroyItem
        // removes it again.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * Enabling stores the delay in milliseconds and schedules the first advance after it;
     * disabling removes the pending runnable, which ends the self-reposting loop.
     */
    public void setAutoSlider(boolean enabled, int delay) {
        if (enabled) {
            Delay = delay;
            AutoSlideHandler.postDelayed(showNextSlide, Delay);

            // A second handler checks once per second until instantiateItem has captured Pager,
            // then installs a listener that turns auto sliding off on the first touch; it replaces
            // any touch listener already on the pager.
            final android.os.Handler pagerNull = new android.os.Handler();
            pagerNull.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Pager != null) {
                        Pager.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                setAutoSlider(false, 0);
                                // Returning false leaves the event unconsumed, so the pager still
                                // handles the swipe that stopped the slider.
                                return false;
                            }
                        });
                    } else {
                        pagerNull.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        } else {
            AutoSlideHandler.removeCallbacks(showNextSlide);
        }
    }

    public void setOnVideoIconClicked(OnVideoIconClickedListener onClickListener) {
        VideoIconClickedListener = onClickListener;
    }

    /**
     * Selects how instantiateItem builds each load address.
     */
    public enum Mode {
        asset, url
    }

    /**
     * One gallery entry: Path is a URL or an asset-relative path depending on the adapter's Mode,
     * and IsVideo decides whether the play icon appears.
     */
    public static class GalleryItem {
        public String Path;
        boolean IsVideo;

        public GalleryItem(String Address, boolean isvideo) {
            this.Path = Address;
            this.IsVideo = isvideo;
        }
    }

    public interface OnVideoIconClickedListener {
        void onVideoIconClickedListener(int position);
    }

    /**
     * The touched view must be an ImageView because of the cast, and its scale type is switched to
     * MATRIX so setImageMatrix takes effect. Returning true consumes each event, which keeps the
     * MOVE and UP events of the gesture coming.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        float scale;
        // ACTION_MASK strips the pointer index bits so the second finger's POINTER_DOWN and
        // POINTER_UP match these cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:   // first finger down only
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                Log.d(TAG, "mode=DRAG"); // write to LogCat
                mode = DRAG;
                break;

            case MotionEvent.ACTION_UP: // first finger lifted

            // ACTION_UP falls through to here, so lifting any finger ends the gesture; after a
            // pinch, moving the remaining finger does nothing until a new first touch.
            case MotionEvent.ACTION_POINTER_UP: // second finger lifted

                mode = NONE;
                Log.d(TAG, "mode=NONE");
                break;

            case MotionEvent.ACTION_POINTER_DOWN: // first and second finger down

                oldDist = spacing(event);
                Log.d(TAG, "oldDist=" + oldDist);
                // Zoom starts only when the fingers are more than 5 px apart, which keeps oldDist,
                // the divisor of the scale, above 5 when zooming begins.
                if (oldDist > 5f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                    Log.d(TAG, "mode=ZOOM");
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (mode == DRAG) { //movement of first finger
                    matrix.set(savedMatrix);
                    // The translation is applied only while view.getLeft() is at least -392;
                    // otherwise the move leaves matrix equal to savedMatrix.
                    if (view.getLeft() >= -392) { //limit to move image to the left
                        // The offset is the total motion since ACTION_DOWN, e.g. down at (100,
                        // 200) and now at (130, 180) shifts by (30, -20).
                        matrix.postTranslate(event.getX() - start.x, event.getY()
                                - start.y); //create the transformation in the matrix of points
                    }
                } else if (mode == ZOOM) { //pinch zooming
                    float newDist = spacing(event);
                    Log.d(TAG, "newDist=" + newDist);
                    if (newDist > 5f) {
                        matrix.set(savedMatrix);
                        // Example: fingers 50 px apart at the pinch start and 100 px apart now
                        // give scale 2, doubling the image around the midpoint.
                        scale = newDist / oldDist; //setting the scaling of the
                        // matrix...if scale > 1 means
                        //zoom in...if scale < 1 means zoom out
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }

        // Applied after every event, including those that left matrix unchanged.
        view.setImageMatrix(matrix); //display the transformation on screen

        return true; //indicate event was handled
    }

    //Determine the space between the first two fingers
    private float spacing(MotionEvent event) {
        // Reads pointers 0 and 1 only, so the event needs at least two pointers; e.g. (0, 0) and
        // (30, 40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    //Calculate the mid point of the first two fingers
    private void midPoint(PointF point, MotionEvent event) {
        // For fingers at (0, 0) and (30, 40) the midpoint becomes (15, 20).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
