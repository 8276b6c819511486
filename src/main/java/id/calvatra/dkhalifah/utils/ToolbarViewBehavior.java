/*
 * A CoordinatorLayout behavior that shifts a Toolbar by its own measured height when nested
 * content scrolls down and returns it to its laid-out position when content scrolls up.
 */
package id.calvatra.dkhalifah.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class ToolbarViewBehavior extends CoordinatorLayout.Behavior<Toolbar> {

    private int height;

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, Toolbar child, int layoutDirection) {
        // Recorded at each layout pass so the slide distance matches the current toolbar height;
        // it is 0 until the first layout.
        height = child.getHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, Toolbar child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only a purely vertical nested scroll is accepted, so horizontal scrolling never moves
        // the toolbar.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull Toolbar child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Only consumed scroll distance counts, so flinging past either end of the content does
        // not change the toolbar.
        if (dyConsumed > 0) {
            // Scrolled down -> hide the toolbar
            slideDown(child);
        } else if (dyConsumed < 0) {
            // Scrolled up -> show the toolbar
            slideUp(child);
        }
    }

    private void slideUp(Toolbar child) {
        child.clearAnimation();
        child.animate().translationY(0).setDuration(200);
    }

    private void slideDown(Toolbar child) {
        child.clearAnimation();
        // A positive translationY offsets the toolbar downward by its height over 200 ms; slideUp
        // resets it to 0.
        child.animate().translationY(height).setDuration(200);
    }

}
