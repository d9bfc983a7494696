/*
 * A ViewPager whose swipe paging can be switched off with setScallable. While scrollable is false,
 * both touch hooks return false, so the pager neither intercepts touches from its pages nor pages
 * on swipes.
 */
package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @desc com.torrovia.doorbellphone.diywidget
 */
public class MyMainActivityViewPager extends ViewPager {

    /**
     * True by default, so the pager swipes normally until it is turned off.
     */
    private boolean scrollable = true;

    public MyMainActivityViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMainActivityViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(scrollable){
            return  super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(scrollable){
            return  super.onTouchEvent(ev);
        }
        return false;
    }



    public void setScallable(boolean scroll){
        scrollable = scroll;
    }
}
