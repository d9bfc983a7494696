package com.garleno.com.zzwcamera.diywidget;

import android.content.Context;

/**
 * Line between RecyclerView rows (orientation 1 = vertical list), drawn with the theme's list
 * divider.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
