// Stand-in for shizhefei ViewPagerIndicator's OnTransitionTextListener (not served): colours and sizes a TextView tab by how selected it is.
package com.shizhefei.view.indicator.transition;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;
    private boolean colorSet;
    private boolean sizeSet;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        this.colorSet = true;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        this.sizeSet = true;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        if (colorSet) {
            int a = mix(Color.alpha(unSelectColor), Color.alpha(selectColor), selectPercent);
            int r = mix(Color.red(unSelectColor), Color.red(selectColor), selectPercent);
            int g = mix(Color.green(unSelectColor), Color.green(selectColor), selectPercent);
            int b = mix(Color.blue(unSelectColor), Color.blue(selectColor), selectPercent);
            textView.setTextColor(Color.argb(a, r, g, b));
        }
        if (sizeSet) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }

    private static int mix(int from, int to, float percent) {
        return (int) (from + (to - from) * percent);
    }
}
