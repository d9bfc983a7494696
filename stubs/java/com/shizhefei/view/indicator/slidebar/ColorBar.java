// Stand-in for shizhefei ViewPagerIndicator's ColorBar (not served): a coloured line under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBar implements ScrollBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private int width;

    public ColorBar(Context context, int color, int height) {
        this.paint.setColor(color);
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void draw(Canvas canvas, int tabLeft, int tabRight, int indicatorHeight) {
        int barWidth = width > 0 ? Math.min(width, tabRight - tabLeft) : tabRight - tabLeft;
        int left = tabLeft + (tabRight - tabLeft - barWidth) / 2;
        canvas.drawRect(left, indicatorHeight - height, left + barWidth, indicatorHeight, paint);
    }
}
