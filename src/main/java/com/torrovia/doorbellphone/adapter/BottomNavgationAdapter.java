/*
 * Supplies four fragments to a ViewPager for bottom navigation, in fixed order: doorbell, life,
 * welfare, mine.
 */
package com.torrovia.doorbellphone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torrovia.doorbellphone.fragment.BaseFragment;
import com.torrovia.doorbellphone.fragment.DoorBellFragment;
import com.torrovia.doorbellphone.fragment.LifeFragment;
import com.torrovia.doorbellphone.fragment.MineFragment;
import com.torrovia.doorbellphone.fragment.WelfareFragment;

import java.util.ArrayList;

public class BottomNavgationAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments ;

    public BottomNavgationAdapter(FragmentManager fm) {
        super(fm);
        // Each page comes from its class's getInstance, and the page index equals its place in
        // this list.
        fragments = new ArrayList<>();

        fragments.add(DoorBellFragment.getInstance());
        fragments.add(LifeFragment.getInstance());
        fragments.add(WelfareFragment.getInstance());
        fragments.add(MineFragment.getInstance());
    }

    @Override
    public Fragment getItem(int position) {
            // Valid positions are 0 to 3; any other index throws from the list.
            return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
