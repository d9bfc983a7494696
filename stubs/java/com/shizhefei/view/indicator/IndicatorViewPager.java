// Stand-in for shizhefei ViewPagerIndicator's IndicatorViewPager (not served): keeps a tab Indicator and a ViewPager of fragments in step.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {
    private final Indicator indicator;
    private final ViewPager viewPager;
    private OnIndicatorPageChangeListener onIndicatorPageChangeListener;

    public IndicatorViewPager(Indicator indicator, final ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                viewPager.setCurrentItem(select, false);
            }
        });
        // Only page selection reaches the indicator here. The library's IndicatorViewPager also
        // forwards page scrolling, so its bar and tab colours follow the swipe, while this stub's
        // tabs change only once a page is selected.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int pre = IndicatorViewPager.this.indicator.getCurrentItem();
                IndicatorViewPager.this.indicator.setCurrentItem(position);
                if (onIndicatorPageChangeListener != null) {
                    onIndicatorPageChangeListener.onIndicatorPageChange(pre, position);
                }
            }
        });
    }

    public void setAdapter(final IndicatorFragmentPagerAdapter adapter) {
        viewPager.setAdapter(adapter.pagerAdapter);
        indicator.setAdapter(new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return adapter.getViewForTab(position, convertView, parent);
            }
        });
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.onIndicatorPageChangeListener = listener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    public abstract static class IndicatorFragmentPagerAdapter {
        private final FragmentPagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract Fragment getFragmentForPage(int position);

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);
    }
}
