package com.torrovia.doorbellphone.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

/**
 * PopupDialog around a ready-made content view, set up by chained calls and shown at a gravity.
 * As with PopupDialog, the settings take effect at the first show.
 */
public class PopupDialog2 extends PopupDialog {
    public static final int CENTER = Gravity.CENTER;
    public static final int BOTTOM = Gravity.BOTTOM;
    public static final int TOP = Gravity.TOP;
    public static final int LEFT = Gravity.LEFT;
    public static final int RIGHT = Gravity.RIGHT;

    private final View contentView;

    private PopupDialog2(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        setCustomView(contentView);
    }

    public static PopupDialog2 init(Context context, View contentView) {
        return new PopupDialog2(context, contentView);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * True puts the content on the rounded background that matches the gravity; false on the
     * plain one.
     */
    public PopupDialog2 setUseRadius(boolean useRadius) {
        setThemedBackground(useRadius);
        return this;
    }

    public PopupDialog2 setNoTitleBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return this;
    }

    /**
     * @param isDp whether width is in dp rather than pixels
     */
    public PopupDialog2 setWidth(int width, boolean isDp) {
        setWidth(isDp ? (int) (width * getContext().getResources().getDisplayMetrics().density + 0.5f) : width);
        return this;
    }

    public void show(int gravity) {
        setGravity(gravity);
        show();
    }
}
