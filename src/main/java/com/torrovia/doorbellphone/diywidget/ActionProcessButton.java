package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that shows a request in progress. Progress 0 is the normal state; 1 to 99 draws a
 * progress line along the bottom edge (the callers set 1 while a request runs); 100 is complete
 * and -1 is an error, both drawn as a full line in green or red.
 */
public class ActionProcessButton extends Button {
    private final Paint paint = new Paint();
    private int progress;

    public ActionProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionProcessButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress == 0) {
            return;
        }
        float lineHeight = 3 * getResources().getDisplayMetrics().density;
        float right;
        if (progress == -1) {
            paint.setColor(Color.parseColor("#E53935"));
            right = getWidth();
        } else if (progress >= 100) {
            paint.setColor(Color.parseColor("#43A047"));
            right = getWidth();
        } else {
            paint.setColor(Color.parseColor("#2C80FF"));
            right = getWidth() * Math.max(progress, 10) / 100f;
        }
        canvas.drawRect(0, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
