/*
 * Draws three white dots, one at full size and the others at half, and moves the large dot one
 * place every 200 ms while the view is visible. setVisibility starts or stops the stepping
 * Runnable, each run reschedules itself only while VISIBLE, and detaching removes any pending run.
 * Stepping only starts through a call to setVisibility(VISIBLE); a view left visible from its
 * layout shows the first dot large and does not step.
 */
package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 等待接通时的加载动画：一排圆点依次放大，可见时每 200 毫秒前进一格。
 */
public class CallLoadingView extends View {
    private static final int DOT_COUNT = 3;
    private static final long STEP_INTERVAL = 200;
    private final Paint dotPaint;
    private int step;

    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps after the last dot, so the large one goes 0, 1, 2, 0 and so on.
            step = (step + 1) % DOT_COUNT;
            invalidate();
            // Once hidden the chain ends after this step.
            if (getVisibility() == VISIBLE) {
                postDelayed(this, STEP_INTERVAL);
            }
        }
    };

    public CallLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Clearing first means repeated setVisibility(VISIBLE) calls never leave two chains
        // running, which would double the speed.
        removeCallbacks(stepRunnable);
        if (visibility == VISIBLE) {
            postDelayed(stepRunnable, STEP_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending step so the Runnable stops for a view no longer in a window.
        removeCallbacks(stepRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each dot gets an equal cell of the width and a radius that fits both cell and height; a
        // 300x40 view gives cells of 100, a radius of 20 and small dots of 10.
        float cellWidth = getWidth() / (float) DOT_COUNT;
        float maxRadius = Math.min(cellWidth, getHeight()) / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            float radius = i == step ? maxRadius : maxRadius / 2f;
            canvas.drawCircle(cellWidth * i + cellWidth / 2f, getHeight() / 2f, radius, dotPaint);
        }
    }
}
