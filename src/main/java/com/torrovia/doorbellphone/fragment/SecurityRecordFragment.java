/*
 * Hosts two record pages in a swipeable pager tied to a tab indicator: alarm records first and
 * operation records second. onViewCreated creates both child fragments before initView builds the
 * indicator and installs RecordPagerAdapter, whose getFragmentForPage returns those same
 * instances. Tab titles, the colored underline bar and the text color and size transition are all
 * configured in initButtonAndTabIndicator.
 */
package com.torrovia.doorbellphone.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovia.doorbellphone.APP;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import net.calvetra.smarthome.R;

/**
 * 功能描述：操作记录（包含布防撤防记录和告警记录）
 */
public class SecurityRecordFragment extends BaseFragment implements IndicatorViewPager.OnIndicatorPageChangeListener {
    private SViewPager viewPager;
    private AlarmRecordFragment alarmFragment = null;
    private ControllRecordFragment controlFragment = null;
    private Indicator indicator;
    private IndicatorViewPager indicatorController;

    /**
     * An empty Bundle is attached so that getArguments() returns a Bundle instead of null.
     */
    public SecurityRecordFragment() {
        Bundle bundle = new Bundle();
        setArguments(bundle);
    }

    private void initView(View view) {
        //初始化Viewpager
        viewPager = (SViewPager) view.findViewById(R.id.tabfragmentmain_viewPager);
        indicator = (Indicator) view.findViewById(R.id.tabfragmentmain_indicator);
        //返回按钮
        ((ImageView) view.findViewById(R.id.iv_fragmentmain_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        initButtonAndTabIndicator();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化两个fragment
        createRecordFragments();
        initView(view);

    }


    /**
     * 初始化两个fragment
     */
    private void createRecordFragments() {
        alarmFragment = new AlarmRecordFragment();
        controlFragment = new ControllRecordFragment();
    }

    /**
     * Viewpager  及title切换
     */
    private void initButtonAndTabIndicator() {
        indicatorController = new IndicatorViewPager(indicator, viewPager);
        Resources res = getResources();
        int tabSelectedTextColor = res.getColor(R.color.blue_normal);
        int tabNormalTextColor = res.getColor(R.color.black_text);
        //页面切换监听
        indicatorController.setOnIndicatorPageChangeListener(this);
        // The underline bar is drawn in the selected-tab color and set to a width of 120.
        ColorBar colorBar = new ColorBar(APP.getContext(), tabSelectedTextColor, 5);
        colorBar.setWidth(120);
        indicator.setScrollBar(colorBar);

        // Tabs change between two colors and two text sizes; the first value of each pair applies
        // to the selected tab, matching the order of setColor.
        indicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(tabSelectedTextColor, tabNormalTextColor).setSize(18.199999F, 14.0F));

        //Viewpager切换
        indicatorController.setAdapter(new RecordPagerAdapter(getChildFragmentManager()));
        viewPager.setCanScroll(true);
        // With only two pages, a limit of 2 keeps both pages alive, so switching tabs does not
        // rebuild either record page.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onIndicatorPageChange(int preItem, int currentItem) {

    }


    //适配器
    private class RecordPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        int tabTextColor;
        /**
         * The order of the titles sets the page order and must match getFragmentForPage: index 0
         * is alarms and index 1 is operations. getCount returns this array's length, 2.
         */
        private String[] tabTitles = new String[]{getString(R.string.alarm_record), getString(R.string.operation_record)};
        private LayoutInflater inflater = LayoutInflater.from(APP.getContext());

        public RecordPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            tabTextColor = getResources().getColor(R.color.text_color);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Any position other than 0 or 1 falls back to the alarm page.
            switch (position) {

                case 0:
                    return alarmFragment;
                case 1:
                    return controlFragment;
                default:
                    return alarmFragment;
            }
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused, and a new one is inflated only when none is given.
            // Every call resets the color and title, since a reused view may have shown another
            // position.
            if (convertView == null) {

                TextView textView = (TextView) inflater.inflate(R.layout.tab_top, container, false);
                convertView = textView;
            }
            TextView textView = (TextView) convertView;
            textView.setTextColor(tabTextColor);
            textView.setText(tabTitles[position]);
            return convertView;


        }


    }
}
