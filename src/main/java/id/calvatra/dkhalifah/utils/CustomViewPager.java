/*
 * Gates both touch hooks on one flag that setPagingEnabled toggles; while the flag is off, swipes
 * reach neither the pager nor its paging logic.
 */
package id.calvatra.dkhalifah.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, so only code (e.g. the bottom navigation) changes
 * the page.
 */
public class CustomViewPager extends ViewPager {
    private boolean enabled;

    public CustomViewPager(Context context) {
        super(context);
        // Starts enabled so the pager swipes like a normal ViewPager until setPagingEnabled(false)
        // is called.
        this.enabled = true;
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.enabled = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the touch unconsumed, so the pager never scrolls
        // from a drag.
        return this.enabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting while disabled lets child views inside each page still receive their
        // touches.
        return this.enabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
