/*
 * Runs one optional callback after every layout pass of this LinearLayout; setting a new callback
 * replaces the old one and null turns it off.
 */
package net.brivoza.selector.uis.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout that reports each layout pass, for example when the keyboard opens or closes. */
public class LayoutChangeLinearLayout extends LinearLayout {
    private LayoutCallback layoutCallback;

    public interface LayoutCallback {
        void layoutCallback();
    }

    public LayoutChangeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutCallback(LayoutCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The parent layout runs first, so the callback sees the children already in their new
        // places.
        super.onLayout(changed, l, t, r, b);
        if (layoutCallback != null) {
            layoutCallback.layoutCallback();
        }
    }
}
