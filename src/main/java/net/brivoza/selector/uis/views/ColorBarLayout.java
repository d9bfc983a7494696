/*
 * Builds a horizontal row of square colour views in its constructor and keeps the last clicked
 * colour. Only that view is marked selected, and an optional listener is notified of the choice.
 */
package net.brivoza.selector.uis.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A row of colour swatches; one is chosen at a time, red at first. */
public class ColorBarLayout extends LinearLayout {
    /**
     * Seven colours. The first is the starting colour, and its swatch starts out selected.
     */
    private static final int[] COLORS = {Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK};

    private int color = COLORS[0];
    private OnColorSelectedListener listener;

    public interface OnColorSelectedListener {
        void onColorSelected(View layout, int color);
    }

    public ColorBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Each swatch is 28 density-independent pixels, with a quarter of that, 7, as the margin
        // on each side.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < COLORS.length; i++) {
            final int swatchColor = COLORS[i];
            View swatch = new View(context);
            swatch.setBackgroundColor(swatchColor);
            swatch.setSelected(i == 0);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(v, swatchColor);
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 4, size / 4, size / 4, size / 4);
            addView(swatch, params);
        }
    }

    private void select(View swatch, int swatchColor) {
        for (int i = 0; i < getChildCount(); i++) {
            // Only the clicked view stays selected; every other child is cleared.
            getChildAt(i).setSelected(getChildAt(i) == swatch);
        }
        // Stored before the callback, so getColor called inside the listener already returns the
        // new colour.
        color = swatchColor;
        if (listener != null) {
            listener.onColorSelected(this, swatchColor);
        }
    }

    public int getColor() {
        return color;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }
}
