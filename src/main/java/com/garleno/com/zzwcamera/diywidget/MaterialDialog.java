/*
 * Wraps an Android Dialog whose content starts as one inflated panel; the setters fill parts of
 * that panel and return this so calls can be chained before show(). setContentView swaps that
 * panel for a new frame. After that, setMessage, setView and the button setters still change the
 * panel, but it is no longer on screen, so use setContentView in place of them, not together with
 * them.
 */
package com.garleno.com.zzwcamera.diywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garleno.zzwcamear.R;

/**
 * Dialog set up by chained calls: a message or a custom view above negative / positive buttons
 * (setView), or one view as the whole content (setContentView, e.g. a list of choices). The button
 * listeners decide themselves whether to dismiss.
 */
public class MaterialDialog {
    /**
     * Kept to turn dp into pixels and to build the frame in setContentView.
     */
    private final Context context;
    private final Dialog dialog;
    private final View panel;
    private final TextView messageView;
    private final FrameLayout customContainer;
    private final TextView negativeButton;
    private final TextView positiveButton;

    public MaterialDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.BaseDialogStyle);
        // Inflated without a parent, then set as the dialog's content; the view fields below all
        // point into this one panel.
        panel = LayoutInflater.from(context).inflate(R.layout.dialog_material, null);
        messageView = (TextView) panel.findViewById(R.id.tv_materialdialog_message);
        customContainer = (FrameLayout) panel.findViewById(R.id.fl_materialdialog_view);
        negativeButton = (TextView) panel.findViewById(R.id.tv_materialdialog_negative);
        positiveButton = (TextView) panel.findViewById(R.id.tv_materialdialog_positive);
        dialog.setContentView(panel);
    }

    public MaterialDialog setMessage(CharSequence message) {
        messageView.setText(message);
        // Each setter makes only its own part visible; a part that is never set keeps the
        // visibility the layout gives it.
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Puts view between the message and the buttons.
     */
    public MaterialDialog setView(View view) {
        // A view may have only one parent, and addView throws on a view that already has one, so
        // it is first taken out of any old parent. removeAllViews keeps at most one custom view,
        // so a second call replaces the first.
        detach(view);
        customContainer.removeAllViews();
        customContainer.addView(view);
        customContainer.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Makes view the whole content of the dialog, in place of message and buttons.
     */
    public MaterialDialog setContentView(View view) {
        detach(view);
        // 280 dp in pixels, truncated: density 2.0 gives 560 and 1.5 gives 420; the height follows
        // the view.
        int width = (int) (280 * context.getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(0xFFFFFFFF);
        frame.addView(view, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Replaces the panel, so the message and buttons leave the screen.
        dialog.setContentView(frame);
        return this;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
