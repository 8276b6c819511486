/*
 * A CoordinatorLayout behavior that slides a bottom navigation bar out of view while nested
 * content scrolls down and back into place when it scrolls up. The bar's height is recorded at
 * each layout pass and used as the slide distance, so the bar only moves once a layout pass has
 * run.
 */
package id.calvatra.dkhalifah.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {

    private int height;

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, BottomNavigationView child, int layoutDirection) {
        // Re-read on every layout so the slide distance follows size changes; it stays 0 until the
        // first layout.
        height = child.getHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, BottomNavigationView child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Accepts only a purely vertical nested scroll; returning false means onNestedScroll is
        // never called for that gesture.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull BottomNavigationView child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Only the distance the scrolling content actually consumed is checked, so overscroll past
        // either end leaves the bar where it is.
        if (dyConsumed > 0) {
            // Scrolled down -> hide the navigation bar
            slideDown(child);
        } else if (dyConsumed < 0) {
            // Scrolled up -> show the navigation bar
            slideUp(child);
        }
    }

    private void slideUp(BottomNavigationView child) {
        child.clearAnimation();
        child.animate().translationY(0).setDuration(200);
    }

    private void slideDown(BottomNavigationView child) {
        child.clearAnimation();
        // A translationY equal to the full height pushes the bar down past its own bottom edge
        // over 200 ms; slideUp's translationY(0) restores its laid-out position.
        child.animate().translationY(height).setDuration(200);
    }

}
