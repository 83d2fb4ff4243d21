/*
 * Toggles a loading container. BeginAnimation shows the container and starts the animation
 * resource on the icon. FinishAnimation stops the icon and hides the container with GONE, so it
 * takes no layout space.
 */
package ir.telrolio.sanazsania.helper;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows a container with an animated icon while something loads.
 */
public class MyLoadingAnimationDialog {
    private final Context context;
    private final LinearLayout container;
    private final ImageView icon;
    private final int animation;

    public MyLoadingAnimationDialog(Context context, LinearLayout container, ImageView icon, int animation) {
        this.context = context;
        this.container = container;
        this.icon = icon;
        this.animation = animation;
    }

    public void BeginAnimation() {
        container.setVisibility(View.VISIBLE);
        // The animation is loaded afresh on each call, so calling BeginAnimation again restarts it
        // from the beginning.
        icon.startAnimation(AnimationUtils.loadAnimation(context, animation));
    }

    public void FinishAnimation() {
        icon.clearAnimation();
        container.setVisibility(View.GONE);
    }
}
