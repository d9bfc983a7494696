package com.garleno.com.zzwcamera.diywidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the camera cards on the camera list.
 */
public class DeviceViewPager extends ViewPager {

    public DeviceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
