/*
 * Draws a circular four-way pad with a centre button and turns presses on it into integer
 * positions for a listener. Icons come from XML attributes in the constructor or from the
 * set...Drwable methods. onMeasure and onSizeChanged size the pad, and onDraw paints it around a
 * centre at (width / 2, radius + 30). onTouchEvent measures each press from that same centre by
 * distance and angle, stores the chosen sector in position and reports it. radius and width are
 * set only by onSizeChanged, so until the first layout they are zero: nothing is drawn and no
 * press falls inside the circle.
 */
package com.garleno.com.zzwcamera.diywidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.util.MathUtil;

public class Pie extends View {
    private RectF rectF;
    /**
     * Outer circle radius, always a quarter of the view width; the centre button disc uses radius
     * / 3 with integer division.
     */
    private int radius;
    private Paint paint;
    private Path path;
    private Paint linePaint;
    private int width;
    private int height;
    private Bitmap rightBitmap, bottomBitmap, topBitmap, leftBitmap, centerBitmap;
    /**
     * Last selected sector: 1 to 4 after a sector press, 0 after a centre press; starts at 0.
     */
    private int position;
    private OnClickListener listener;

    public Pie(Context context) {
        this(context, null);
    }

    public Pie(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public Pie(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes map onto the draw-loop indices: right is 0, bottom is 1, top is 2 and left
        // is 3; the centre bitmap is drawn after the loop.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Pie, defStyleAttr, 0);
        // getIndexCount covers only attributes actually present, so an icon not set in XML stays
        // null and is skipped when drawing.
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.Pie_left) {
                leftBitmap = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(index, 0));
            } else if (index == R.styleable.Pie_top) {
                topBitmap = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(index, 0));
            } else if (index == R.styleable.Pie_right) {
                rightBitmap = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(index, 0));
            } else if (index == R.styleable.Pie_bottom) {
                bottomBitmap = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(index, 0));
            } else if (index == R.styleable.Pie_center) {
                centerBitmap = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(index, 0));
            }
        }
        // The TypedArray goes back once every icon is decoded; init() then creates rectF, which
        // onSizeChanged writes into, so it must run in the constructor before any layout.
        typedArray.recycle();
        //初始化画笔
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("test", "onDetachedFromWindow : bitmap回收了");
        // Only the references are dropped, not recycled; nothing reloads them on reattach, so a
        // re-added view draws no icons until the setters are called again.
        rightBitmap = null;
        bottomBitmap = null;
        topBitmap = null;
        leftBitmap = null;
        centerBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Moves the origin to the pad centre so drawPie works in polar terms; with width 400,
        // radius is 100 and the centre lands at (200, 130).
        canvas.translate(width / 2, radius + 30);
        drawPie(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // This local shadows the width field, which only onSizeChanged updates.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        heightSize = Math.min(width, heightSize);
        // The cap is the circle's bottom edge: centre y is radius + 30 and radius is width / 4, so
        // for width 400 the circle ends at 130 + 100 = 230 = 400 / 2 + 30.
        int maxHeight = width / 2 + 30;
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        // Only an AT_MOST height is replaced by the cap; EXACTLY and UNSPECIFIED specs pass
        // through unchanged.
        if (heightMode == MeasureSpec.AT_MOST) {
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Radius depends on width alone; h is stored but never limits it.
        radius = width / 4;
        rectF.left = -radius;
        rectF.right = radius;
        rectF.top = -radius;
        rectF.bottom = radius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is acted on, so a sector is chosen and reported on press, not on
        // release.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                // Touch coordinates are taken relative to the drawn circle's centre (width/2,
                // radius + 30).
                x -= width / 2;
                y -= radius + 30;
                float touchAngle = MathUtil.getTouchAngle(x, y);
                Log.i("test", "touchAngle : " + touchAngle);
                // Distance from the pad centre decides between outside, the ring and the centre
                // button.
                float rou = (float) Math.sqrt(x * x + y * y);
                // Only touches inside the outer circle count. An inner disc of radius/3 acts as
                // the centre button.
                if (rou < radius) {
                    // A centre press reports the position stored by the previous press, then
                    // resets it: press the sector giving 3 and then the centre, and the listener
                    // gets 3 twice; a second centre press then reports 0.
                    if (rou < radius / 3) {
                        if (listener != null) {
                            listener.onClickListener(position);
                        }
                        position = 0;
                    } else {
                        // Each 90-degree band of the angle from MathUtil.getTouchAngle maps to one
                        // position; an angle outside 0 to below 360 matches no branch, and the
                        // previous position is reported again.
                        if (45 <= touchAngle && touchAngle < 135) {
                            position = 3;
                        } else if (135 <= touchAngle && touchAngle < 225) {
                            position = 4;
                        } else if (225 <= touchAngle && touchAngle < 315) {
                            position = 1;
                        } else if ((315 <= touchAngle && touchAngle < 360) || (0 <= touchAngle && touchAngle < 45)) {
                            position = 2;
                        }
                        if (listener != null) {
                            listener.onClickListener(position);
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each setter replaces one icon and calls invalidate so the next onDraw shows it; measurement
     * ignores icons, so no relayout is needed.
     */
    public void setBottomDrwable(int resId) {
        bottomBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setCenterDrwable(int resId) {
        centerBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setLeftDrwable(int resId) {
        leftBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    /**
     * One listener is kept; a later call replaces it, and null stops reporting.
     */
    public void setPieOnclickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setRightDrwable(int resId) {
        rightBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setTopDrwable(int resId) {
        topBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    private void drawPie(Canvas canvas) {
        float angle = 0;
        canvas.drawCircle(0, 0, radius, paint);
        for (int i = 0; i < 4; i++) {
            // Dividers run from the inner disc edge to the outer edge at 45, 135, 225 and 315
            // degrees, splitting the ring into right, bottom, left and top quarters; with radius
            // 100 the first runs from about (23.3, 23.3) to (70.7, 70.7).
            float startY = (float) (radius / 3 * Math.sin(Math.toRadians(angle + 45)));
            float startX = (float) (radius / 3 * Math.cos(Math.toRadians(angle + 45)));
            float stopY = (float) (radius * Math.sin(Math.toRadians(angle + 45)));
            float stopX = (float) (radius * Math.cos(Math.toRadians(angle + 45)));

            canvas.drawLine(startX, startY, stopX, stopY, linePaint);
            angle += 90;
            path.reset();
            switch (i) {
                // Each icon's near edge sits radius / 2 from the centre on its axis and is centred
                // across it; for radius 100 the right icon's left edge is at x = 50 and the top
                // icon's bottom edge at y = -50.
                case 0:
                    if (rightBitmap != null) {
                        canvas.drawBitmap(rightBitmap, radius / 2, -rightBitmap.getHeight() / 2, linePaint);
                    }
                    break;
                case 3:
                    if (leftBitmap != null) {
                        canvas.drawBitmap(leftBitmap, -radius / 2 - leftBitmap.getWidth(), -leftBitmap.getHeight() / 2, linePaint);
                    }
                    break;
                case 2:
                    if (topBitmap != null) {
                        canvas.drawBitmap(topBitmap, -topBitmap.getWidth() / 2, -radius / 2 - topBitmap.getHeight(), linePaint);
                    }
                    break;
                case 1:
                    if (bottomBitmap != null) {
                        canvas.drawBitmap(bottomBitmap, -bottomBitmap.getWidth() / 2, radius / 2, linePaint);
                    }
                    break;

            }
        }
        // The inner disc is outlined after the dividers, over their inner ends, and its icon is
        // centred on the origin.
        canvas.drawCircle(0, 0, radius / 3, paint);
        if (centerBitmap != null) {
            canvas.drawBitmap(centerBitmap, -centerBitmap.getWidth() / 2, 0 - centerBitmap.getHeight() / 2, linePaint);
        }
    }

    private void init() {
        rectF = new RectF();
        path = new Path();
        paint = new Paint();
        paint.setColor(Color.parseColor("#e1e1e1"));
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#e1e1e1"));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3);
    }

    /**
     * Receives 1 to 4 for a sector press, or for a centre press the value stored by the previous
     * press.
     */
    public interface OnClickListener {
        public void onClickListener(int position);
    }
}
