/*
 * Draws one text string at a spot stored as fractions of the shown image rectangle, and lets the
 * user drag it while touch is enabled. PhotoView reports that rectangle through onMatrixChanged,
 * and textX and textY turn the fractions back into view pixels, so the label stays on the same
 * part of the photo after zoom or pan. Until a non-empty rectangle arrives, the fractions are
 * taken of the view's own width and height instead.
 */
package net.brivoza.selector.uis.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.brivoza.selector.uis.views.photoview.PhotoView;

/**
 * One text label over the photo that can be dragged while touch is on. Its place is kept relative
 * to the shown image, so it follows the photo when it is zoomed or moved.
 */
public class FlexibleTextView extends View implements PhotoView.OnMatrixChangedListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private String text = "";
    private boolean canTouch;
    /**
     * Fractions of the image width and height, so 0.5 starts the label at the image centre.
     */
    private float relX = 0.5F;
    private float relY = 0.5F;
    private boolean dragging;

    public FlexibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled density makes the 22 follow the user's font-size setting as well as screen
        // density.
        paint.setTextSize(22 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFFFFFFFF);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    @Override
    public void onMatrixChanged(RectF rect) {
        imageRect.set(rect);
        invalidate();
    }

    private float textX() {
        // Example: image left 100, width 400 and relX 0.25 give x = 100 + 0.25 * 400 = 200, the
        // horizontal centre of the text because of the CENTER alignment.
        return imageRect.width() > 0 ? imageRect.left + relX * imageRect.width() : relX * getWidth();
    }

    private float textY() {
        // The result is used as the text baseline by drawText, not as its top or middle.
        return imageRect.height() > 0 ? imageRect.top + relY * imageRect.height() : relY * getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture untaken, so nothing here moves when touch is off or
        // there is nothing to grab.
        if (!canTouch || text.isEmpty()) {
            return false;
        }
        float half = paint.measureText(text) / 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hit box spans half the measured text width either side of the centre and one
                // text size above or below the baseline; text 200 px wide accepts touches within
                // 100 px horizontally.
                dragging = Math.abs(event.getX() - textX()) <= half
                        && Math.abs(event.getY() - textY()) <= paint.getTextSize();
                // Only a hit claims the gesture; returning false on DOWN means the later MOVE and
                // UP events of that gesture are not delivered here.
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Same fallback as textX and textY, so the fractions stored below read back to
                    // the finger position.
                    float width = imageRect.width() > 0 ? imageRect.width() : getWidth();
                    float height = imageRect.height() > 0 ? imageRect.height() : getHeight();
                    float left = imageRect.width() > 0 ? imageRect.left : 0;
                    float top = imageRect.height() > 0 ? imageRect.top : 0;
                    // Example: finger at x 300, left 100, width 400 gives relX 0.5; dragging past
                    // the image edge gives values below 0 or above 1, which are kept as they are.
                    relX = (event.getX() - left) / width;
                    relY = (event.getY() - top) / height;
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    performClick();
                }
                // UP is consumed even when no drag was running.
                return true;
            default:
                // Any other action, such as a cancel, ends the drag.
                dragging = false;
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!text.isEmpty()) {
            canvas.drawText(text, textX(), textY(), paint);
        }
    }
}
