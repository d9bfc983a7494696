/*
 * Sizes an image view so its height equals its width divided by ratio; a ratio of 0 keeps the
 * normal measurement. Only the two-argument constructor reads the ratio attribute from XML, and
 * setRatio changes it later.
 */
package com.garleno.com.zzwcamera.diywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RatioImageView extends ImageView {
    private float ratio = 0;

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ratio = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "ratio", 0);
    }

    public RatioImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);//此处为默认测量规则
        // Width 300 with ratio 1.5 gives height 200; with a zero ratio the float division gives
        // Infinity, not an exception, and the check below discards it.
        int height = (int) (width / ratio);
        if (ratio != 0) {
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * No relayout is requested; the new ratio applies at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
