/*
 * Opens and closes a section by animating its height. expand measures the view's natural height at
 * its parent's width, sets its height to 0, makes it visible and grows it frame by frame. collapse
 * shrinks the view from its last measured height and sets it to GONE at the end. Each frame writes
 * LayoutParams.height and calls requestLayout, so the parent must lay out again for the change to
 * show. Both durations are one millisecond per density-independent pixel of travel, so a taller
 * section takes longer.
 */
package id.calvatra.dkhalifah.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Expands and collapses a section by animating its height.
 */
public class ViewAnimation {

    public interface AnimListener {
        void onFinish();
    }

    /**
     * Measures the view at its wrap_content height, then grows it from 0 to that height. The
     * listener is told when the growth ends.
     */
    public static void expand(final View v, final AnimListener animListener) {
        // animListener is called in onAnimationEnd without a null check, so callers must pass a
        // listener.
        Animation a = expandAction(v);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animListener.onFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(a);
    }

    private static Animation expandAction(final View v) {
        // The width is fixed to the parent's current width, so wrapped content measures as it will
        // be laid out. An UNSPECIFIED height yields the full content height. The view needs an
        // attached parent that has already been laid out.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height switches to WRAP_CONTENT instead of the measured
                // number, so the view can still resize if its content changes after the expand.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // For example, a target of 300 px at density 2.0 gives 150 ms.
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        return a;
    }

    /**
     * Shrinks the view from its current height to 0 and then hides it.
     */
    public static void collapse(final View v) {
        // This is the height from the last layout. A view that has never been measured gives 0,
        // which produces a zero-length animation.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame hides the view instead of setting height 0. The layout params
                // keep the last reduced height.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }
}
