package com.torrovia.doorbellphone.diywidget.navigationbar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom tab bar. Each child view is one tab, in page order: tapping child i shows page i of the
 * pager, and the tab of the page shown is selected (full alpha) while the others are dimmed.
 */
public class AlphaTabsIndicator extends LinearLayout {
    private static final float UNSELECTED_ALPHA = 0.6f;

    private ViewPager viewPager;
    private int currentIndex;

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabCurrenItem(index);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * Shows page index without the swipe animation.
     */
    public void setTabCurrenItem(int index) {
        if (viewPager != null && viewPager.getAdapter() != null
                && index >= 0 && index < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(index, false);
        }
        selectTab(index);
    }

    private void selectTab(int index) {
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == index);
            tab.setAlpha(i == index ? 1f : UNSELECTED_ALPHA);
        }
    }
}
