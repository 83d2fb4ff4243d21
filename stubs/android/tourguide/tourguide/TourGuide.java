// Stand-in for the TourGuide library (not served): lays a dimmed layer with the tooltip over
// the activity and passes a tap inside the target view on to that view.
package tourguide.tourguide;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TourGuide {
    public enum Technique {
        Click
    }

    private final Activity activity;
    private ToolTip toolTip;
    private Overlay overlay;
    private FrameLayout layer;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    /**
     * The technique is ignored here; TourGuide uses it to animate its pointer.
     */
    public TourGuide with(Technique technique) {
        return this;
    }

    /**
     * The pointer is dropped, so nothing is drawn on the target, unlike TourGuide, which draws
     * one.
     */
    public TourGuide setPointer(Pointer pointer) {
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    public TourGuide playOn(final View target) {
        if (target == null) {
            return this;
        }
        cleanUp();
        layer = new FrameLayout(activity);
        // Any overlay gives this one fixed dim colour with no hole around the target, unlike
        // TourGuide's Overlay, which has its own colour and shape.
        layer.setBackgroundColor(overlay != null ? 0x99000000 : Color.TRANSPARENT);
        if (toolTip != null) {
            TextView tip = new TextView(activity);
            tip.setText(toolTip.title + "\n" + toolTip.description);
            tip.setTextColor(Color.WHITE);
            tip.setBackgroundColor(toolTip.backgroundColor);
            tip.setPadding(24, 24, 24, 24);
            layer.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, toolTip.gravity));
        }
        layer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect bounds = new Rect();
                target.getGlobalVisibleRect(bounds);
                if (event.getAction() == MotionEvent.ACTION_UP
                        && bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                    target.performClick();
                }
                return true;
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public void cleanUp() {
        if (layer != null && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
    }
}
