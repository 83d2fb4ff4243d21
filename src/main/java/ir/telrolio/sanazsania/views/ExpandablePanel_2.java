/*
 * LinearLayout that animates the height of one designated child between the child's natural
 * measured height and a collapsed height. The child is named by the required content attribute and
 * is resolved after inflation. Its natural height is re-measured on every onMeasure. toggle then
 * runs an ExpandAnimation between those two heights and notifies an OnExpandListener. The panel
 * starts in the expanded state.
 */
package ir.telrolio.sanazsania.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import ir.telrolio.sanazsania.R;

public class ExpandablePanel_2 extends LinearLayout {
    private final int mContentId;
    private View mContent;
    /**
     * Starts true, so calling toggle(true) before any collapse does nothing.
     */
    public boolean mExpanded = true;
    private int mCollapsedHeight = 0;
    /**
     * Refreshed in onMeasure and 0 until the first measure pass, so an expand before that animates
     * toward 0.
     */
    private int mContentHeight = 0;
    private int mAnimationDuration = 0;
    /**
     * A no-op default, so toggle can call the listener without a null check.
     */
    private OnExpandListener mListener = new DefaultOnExpandListener();

    public ExpandablePanel_2(Context context) {
        this(context, null);
    }

    public ExpandablePanel_2(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 1. Load the styled attributes and set their properties
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ExpandablePanel_2, 0, 0);
        mCollapsedHeight = (int) attributes.getDimension(R.styleable.ExpandablePanel_2_collapsedHeight, 0);
        // Falls back to 500 ms when the attribute is absent; the collapsed height falls back to 0.
        mAnimationDuration = attributes.getInteger(R.styleable.ExpandablePanel_2_animationDuration, 500);

        int contentId = attributes.getResourceId(R.styleable.ExpandablePanel_2_content, 0);
        // A missing content attribute fails at construction rather than at the first toggle.
        if (contentId == 0) {
            throw new IllegalArgumentException(
                    "The content attribute is required and must refer "
                            + "to a valid child."
            );
        }
        mContentId = contentId;

        attributes.recycle();
    }

    public void setOnExpandListener(OnExpandListener listener) {
        mListener = listener;
    }

    public void setCollapsedHeight(int collapsedHeight) {
        mCollapsedHeight = collapsedHeight;
    }

    public void setAnimationDuration(int animationDuration) {
        mAnimationDuration = animationDuration;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Finding the child needs inflation to be complete, which is why this lookup is here and
        // not in the constructor.
        mContent = findViewById(mContentId);

        if (mContent == null) {
            throw new IllegalArgumentException(
                    "The content attribute must refer "
                            + "to an existing child."
            );
        }
    }

    public void toggle(boolean is_expand) {

        if (is_expand != mExpanded) {
            Animation a;
            if (!is_expand) {
                // The collapse target is floored at 1 pixel, so with collapsedHeight 0 the content
                // shrinks to height 1, not 0.
                a = new ExpandAnimation(mContentHeight, Math.max(mCollapsedHeight, 1));
                // Listeners are told as the animation starts, not when it ends.
                mListener.onCollapse(mContent);
            } else {
                a = new ExpandAnimation(Math.max(mCollapsedHeight, 1), mContentHeight);
                mListener.onExpand(mContent);
            }
            a.setDuration(mAnimationDuration);
            mContent.startAnimation(a);
            // State flips at once, so a second call with the same value during the animation is
            // ignored.
            mExpanded = is_expand;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1. Measure the child
        mContent.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
        // Measuring with an unspecified height yields the child's full natural height whatever its
        // current, possibly collapsed, layout height is.
        mContentHeight = mContent.getMeasuredHeight();

        // 2. Let the linear layout handle the rest
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class DefaultOnExpandListener implements OnExpandListener {
        public void onExpand(View content2) {
        }

        public void onCollapse(View content2) {
        }
    }

    public interface OnExpandListener {
        void onExpand(View content);

        void onCollapse(View content);
    }

    private class ExpandAnimation extends Animation {
        private final int mStartHeight;
        private final int mDeltaHeight;

        public ExpandAnimation(int startHeight, int endHeight) {
            mStartHeight = startHeight;
            mDeltaHeight = endHeight - startHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            // Example: start 400 and end 1 give a delta of -399; at interpolatedTime 0.5 the
            // height is (int)(400 - 199.5) = 200.
            lp.height = (int) (mStartHeight + mDeltaHeight * interpolatedTime);
            mContent.setLayoutParams(lp);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the animation system that bounds change on every frame, so layout is redone as
            // the height changes.
            return true;
        }
    }
}
