/*
 * Pages through three fixed guide images in a ViewPager, reusing one ImageView created up front
 * for each page.
 */
package com.torrovia.doorbellphone.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.calvetra.smarthome.R;

public class GuidePageAdapter extends PagerAdapter {
    private int[] guideImages = {R.drawable.img_guide_1,R.drawable.img_guide_2,R.drawable.img_guide_3};
    /**
     * One view per image, so this array and guideImages must have the same length.
     */
    private ImageView[] guideViews = new ImageView[3];

    public GuidePageAdapter(Context context){
        for (int i = 0; i < guideViews.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            guideViews[i] = imageView;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public int getCount() {
        return guideImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view index wraps with a modulo, but the image index uses position directly. position
        // must stay below guideImages.length, which getCount ensures.
        int i = position % guideViews.length;
        ImageView imageView = guideViews[i];
        imageView.setImageResource(guideImages[position]);
        // Each view is added on instantiation and removed in destroyItem, because a view can have
        // only one parent.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
