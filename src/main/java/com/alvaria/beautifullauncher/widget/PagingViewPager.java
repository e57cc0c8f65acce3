package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that can switch its own swiping off while still letting children handle touches.
 */
public class PagingViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public PagingViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Call the superclass method only if paging is allowed; otherwise, bypass it
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Call the superclass method only if paging is allowed; otherwise, bypass it
        if (pagingEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
