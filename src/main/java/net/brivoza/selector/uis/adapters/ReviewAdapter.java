/*
 * Backs a pager with one image page per picture in the given list, building each page when the
 * pager asks for it.
 */
package net.brivoza.selector.uis.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import net.brivoza.selector.entities.FileEntity;
import net.brivoza.selector.uis.fragments.ImageFragment;

/** One read-only image page per picture. */
public class ReviewAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<FileEntity> items;

    public ReviewAdapter(FragmentManager fm, ArrayList<FileEntity> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns a new page on each call. The state pager adapter drops pages as they leave range
        // and rebuilds them when they come back.
        return new ImageFragment(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
