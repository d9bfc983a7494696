/*
 * Draws a horizontal ProgressBar as two lines across its content width at the vertical centre. One
 * line runs from the left padding to the current fraction, and a track line covers the rest.
 * Colours and thicknesses come from XML attributes in the two- and three-argument constructors, or
 * from the setters. onMeasure stores the bar width that onDraw scales progress against.
 */
package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ProgressBar;

import net.calvetra.smarthome.R;

public class MyHorizontalProgressBar extends ProgressBar {

    protected Paint paint = new Paint();

    protected int progressHeight = dpToPx(2);
    protected int progressColor = 0xff2ecef0;
    protected int backgroundColor = 0xffd3d6da;
    protected int trackHeight = dpToPx(2);
    private int barWidth;

    public MyHorizontalProgressBar(Context context){
        super(context);
    }

    public MyHorizontalProgressBar(Context context, AttributeSet attr){
        this(context, attr, 0);
    }

    public MyHorizontalProgressBar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        readAttributes(attr);
    }

    /**
     * Any attribute not set keeps its field default, and getDimension's pixel value is truncated
     * to int. The one-argument constructor skips this method.
     */
    private void readAttributes(AttributeSet attr){
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attr, R.styleable.MyHorizontalProgressBar);
        progressColor = typedArray.getColor(R.styleable.MyHorizontalProgressBar_progressColor, progressColor);
        backgroundColor = typedArray.getColor(R.styleable.MyHorizontalProgressBar_trackColor, backgroundColor);
        progressHeight = (int) typedArray.getDimension(R.styleable.MyHorizontalProgressBar_progressHeight, progressHeight);
        trackHeight = (int) typedArray.getDimension(R.styleable.MyHorizontalProgressBar_trackHeight, trackHeight);
        typedArray.recycle();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getHeight() / 2);
        // With progress 30 of 100 and barWidth 200, progressLength is 60. The progress line covers
        // 0..60 and the track covers 60..200. super.onDraw is not called, so only these lines are
        // drawn.
        float rate = 1.0f * getProgress() / getMax();
        float progressLength = (int) (rate * barWidth);

        // The stroke width comes from the configured progress height.
        if(progressLength > 0){
            paint.setColor(progressColor);
            paint.setStrokeWidth(progressHeight);
            canvas.drawLine(0, 0, progressLength, 0, paint);
        }

        paint.setColor(backgroundColor);
        paint.setStrokeWidth(trackHeight);
        canvas.drawLine(progressLength, 0, barWidth, 0, paint);

        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content width; onDraw relies on a measure pass having set it.
        barWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }

    /**
     * A value of 0 keeps the current colour, so fully transparent black cannot be set here.
     * Neither setter redraws, so changes appear at the next draw.
     */
    public void setBarColor(int pcolor, int bcolor){
        progressColor = pcolor==0 ? progressColor : pcolor;
        backgroundColor = bcolor==0 ? backgroundColor : bcolor;
    }

    public void setBarHeight(int pheight, int bheight){
        progressHeight = pheight == 0 ? progressHeight : pheight;
        trackHeight = bheight == 0 ? trackHeight : bheight;
    }

    protected int dpToPx(int dp){
        Resources r = getResources();
        DisplayMetrics displayMetrics = r.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }
}
