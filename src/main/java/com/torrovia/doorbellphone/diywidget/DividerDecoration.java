package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Line between RecyclerView rows, drawn with the theme's list divider.
 *
 * @see DividerItemDecoration#HORIZONTAL
 * @see DividerItemDecoration#VERTICAL
 */
public class DividerDecoration extends DividerItemDecoration {

    public DividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
