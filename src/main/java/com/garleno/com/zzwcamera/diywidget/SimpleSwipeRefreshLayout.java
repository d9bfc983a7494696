/*
 * Lets SwipeRefreshLayout decide whether its content can still scroll up by checking a list view
 * registered through setViewGroup instead of the default check.
 */
package com.garleno.com.zzwcamera.diywidget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class SimpleSwipeRefreshLayout extends SwipeRefreshLayout {
    private View view;

    public SimpleSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SimpleSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // A list counts as scrolled when its first visible row is past 0 or the first row's top
        // sits above the padding; an empty list counts as at the top, and any other view uses the
        // default.
        if (view != null && view instanceof AbsListView) {
            AbsListView adapterView = (AbsListView) view;
            boolean canScroll = adapterView.getChildCount() > 0
                    && (adapterView.getFirstVisiblePosition() > 0 || adapterView.getChildAt(0).getTop() < adapterView.getPaddingTop());
            return canScroll;
        }
        return super.canChildScrollUp();
    }

    public void setViewGroup(View view) {
        this.view = view;
    }
}
