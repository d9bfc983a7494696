/*
 * Records freehand strokes while drawing is on and redraws them over the photo. Each touch point
 * is stored as fractions of the image rectangle PhotoView last reported through onMatrixChanged,
 * and onDraw maps them back to view pixels with the current rectangle, so strokes scale and move
 * with the photo. Every stroke keeps the colour that was set when it began; undo drops the newest
 * stroke and clear drops them all.
 */
package net.brivoza.selector.uis.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.brivoza.selector.uis.views.photoview.PhotoView;

/**
 * Pencil strokes over the photo. Points are kept relative to the shown image, so the strokes
 * follow the photo when it is zoomed or moved.
 */
public class GraffitiView extends View implements PhotoView.OnMatrixChangedListener {
    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private boolean canDraw;
    /**
     * Opaque red in ARGB until setColor changes it.
     */
    private int color = 0xFFFF0000;

    private static class Stroke {
        final int color;
        final List<float[]> points = new ArrayList<>();

        Stroke(int color) {
            this.color = color;
        }
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Six density-independent pixels, the same on screen at any zoom because width is not
        // scaled with the image.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        // Affects only strokes started afterwards, since each Stroke copies the colour at its
        // ACTION_DOWN.
        this.color = color;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void clear() {
        strokes.clear();
        invalidate();
    }

    @Override
    public void onMatrixChanged(RectF rect) {
        imageRect.set(rect);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A rectangle of zero width or height would make the fractions below divide by zero, so
        // touch is refused until the photo has reported a real one.
        if (!canDraw || imageRect.width() <= 0 || imageRect.height() <= 0) {
            return false;
        }
        // Each DOWN opens a new stroke; every accepted event, DOWN included, then adds its point
        // to the newest stroke.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            strokes.add(new Stroke(color));
        }
        if (!strokes.isEmpty()) {
            strokes.get(strokes.size() - 1).points.add(new float[]{
                    (event.getX() - imageRect.left) / imageRect.width(),
                    (event.getY() - imageRect.top) / imageRect.height()});
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            // A fresh path per stroke lets each be drawn in its own colour, and the points are
            // rebuilt from the current rectangle on every draw.
            Path path = new Path();
            for (int i = 0; i < stroke.points.size(); i++) {
                float x = imageRect.left + stroke.points.get(i)[0] * imageRect.width();
                float y = imageRect.top + stroke.points.get(i)[1] * imageRect.height();
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setColor(stroke.color);
            canvas.drawPath(path, paint);
        }
    }
}
