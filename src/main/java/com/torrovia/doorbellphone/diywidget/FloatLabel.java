/*
 * Builds a vertical layout of a small label above a single-line EditText, both given the
 * android:hint from the layout attributes. The label stays INVISIBLE rather than GONE while the
 * field is empty, so its space is kept and the field does not shift when it appears. A text
 * watcher shows it as soon as the field holds text. Callers reach the text through getEditText.
 */
package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.SimpleTextWatcher;

/**
 * Text field whose hint moves up into a small label above it once text is entered. The hint is
 * the android:hint given in the layout.
 */
public class FloatLabel extends LinearLayout {
    private final TextView labelView;
    private final EditText editText;

    public FloatLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        CharSequence hint = null;
        if (attrs != null) {
            // A reference such as @string/name gives a nonzero resource id and is resolved;
            // otherwise the literal attribute value is used, and with no hint both views get null.
            int hintRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", 0);
            hint = hintRes != 0 ? context.getText(hintRes)
                    : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
        }
        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelView.setText(hint);
        labelView.setVisibility(View.INVISIBLE);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint(hint);
        // Label added first so it sits above the field.
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText from code, so the label also follows
                // text set programmatically.
                labelView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }
}
