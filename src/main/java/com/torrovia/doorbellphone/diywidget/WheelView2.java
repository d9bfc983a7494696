/*
 * Keeps a selected index and an offset, and draws the selected item in the band between two lines
 * with up to three neighbours on each side, all shifted by the offset. Each finger move adds to
 * the offset; moveByOffset turns whole rows of it into index changes while dragging and rounds to
 * the nearest row on release, clamping at the list ends. Row height is a fifth of the view height,
 * or 40dp before layout. An empty list draws nothing and leaves touches to View.
 */
package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the item in the middle row is the selected one. Dragging moves the items;
 * the listener hears selecting while the middle item changes during the drag and endSelect once
 * the wheel settles on an item after the finger lifts. setDefault selects an item silently.
 */
public class WheelView2 extends View {
    /**
     * Odd so the selected row sits exactly in the middle; onDraw goes one row further on each side
     * (half is 3) so items sliding in during a drag are drawn.
     */
    private static final int VISIBLE_ROWS = 5;

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private List<String> data = new ArrayList<>();
    /**
     * Within 0 to size-1 when data is non-empty; setData clamps it, and with empty data it is 0
     * but never read.
     */
    private int selected;
    /** Drag distance in pixels not yet turned into a change of the selected item. */
    private float offset;
    /**
     * Y of the previous touch event, so each move adds only the new distance.
     */
    private float lastY;
    private WheelSelectListener listener;

    public WheelView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        selectedPaint.setColor(Color.parseColor("#333333"));
        selectedPaint.setTextSize(20 * density);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(Color.parseColor("#AAAAAA"));
        normalPaint.setTextSize(16 * density);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public interface WheelSelectListener {
        void selecting(int id, String text);

        void endSelect(int id, String text);
    }

    public void setOnSelectListener(WheelSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> data) {
        // The list is kept by reference and null becomes empty; the selection is kept where it
        // fits, e.g. selected 7 with a new five-item list becomes 4.
        this.data = data == null ? new ArrayList<String>() : data;
        selected = Math.max(0, Math.min(selected, this.data.size() - 1));
        offset = 0;
        invalidate();
    }

    /**
     * Selects the item at index without telling the listener. Out-of-range indexes are ignored.
     */
    public void setDefault(int index) {
        if (index < 0 || index >= data.size()) {
            return;
        }
        selected = index;
        offset = 0;
        invalidate();
    }

    private float rowHeight() {
        int h = getHeight();
        // Before layout getHeight is 0, so a 40dp row is assumed, matching the default height of
        // five 40dp rows in onMeasure.
        return h > 0 ? h / (float) VISIBLE_ROWS : 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (80 * density), widthMeasureSpec);
        int height = resolveSize((int) (VISIBLE_ROWS * 40 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning true on DOWN is what lets the view receive the MOVE and UP events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                moveByOffset(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset += event.getY() - lastY;
                moveByOffset(false);
                // Cleared so the selected item redraws centred; endSelect is sent on every
                // release, even when the selection did not change.
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.endSelect(selected, data.get(selected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Turns whole rows of drag into steps of the selected item: dragging down shows earlier items.
     */
    private void moveByOffset(boolean dragging) {
        float row = rowHeight();
        // While dragging, truncation changes the item only after a full row; on release rounding
        // snaps to the nearest. With rows of 40, an offset of 70 gives 1 step while dragging and 2
        // on release (1.75 rounded).
        int steps = dragging ? (int) (offset / row) : Math.round(offset / row);
        if (steps == 0) {
            return;
        }
        // A positive offset (drag down) lowers the index; e.g. selected 1 with 2 steps is clamped
        // to 0.
        int target = Math.max(0, Math.min(data.size() - 1, selected - steps));
        // Removes only the rows actually moved; in the example above (row 40, offset 70) one row
        // is removed, leaving 30.
        offset -= (selected - target) * row;
        if (target != selected) {
            selected = target;
            if (dragging && listener != null) {
                listener.selecting(selected, data.get(selected));
            }
        }
        // At either end of the list, or on release, the leftover drag is limited to half a row, so
        // items cannot be pulled far past the first or last one.
        if (!dragging || target == 0 || target == data.size() - 1) {
            offset = Math.max(-row / 2, Math.min(row / 2, offset));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, linePaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, linePaint);
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            Paint paint = i == 0 ? selectedPaint : normalPaint;
            // Row i sits i rows from the centre plus the drag offset; subtracting half of descent
            // plus ascent moves the baseline so the text is centred on that line.
            float y = centerY + i * row + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(data.get(index), centerX, y, paint);
        }
    }
}
