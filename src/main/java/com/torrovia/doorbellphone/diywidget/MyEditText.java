/*
 * An EditText that shows a clear icon as its right compound drawable while it has focus and holds
 * text. Releasing a touch on that icon empties the field. It listens to its own focus and text
 * changes to toggle the icon. It forwards text callbacks to one optional watcher set through
 * setTextWatchListener.
 */
package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import net.calvetra.smarthome.R;

/**
 * @desc com.torrovia.doorbellphone.diywidget
 */

public class MyEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;
    private boolean focused;

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    /**
     * 初始化x的icon
     */
    private void initClearIcon() {
        // Uses the right drawable from XML if one is given, else edit_delete. Bounds are set
        // because setCompoundDrawables draws with the drawable's existing bounds.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.edit_delete);
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // Registers the view itself as focus listener. A later setOnFocusChangeListener call
        // replaces it, and the icon then stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (textWatcher != null) textWatcher.afterTextChanged(editable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) textWatcher.beforeTextChanged(s, start, count, after);
    }

    /**
     * 焦点改变监听
     */
    @Override
    public void onFocusChange(View view, boolean focused) {
        this.focused = focused;
        if (focused) {
            boolean visible = getText().length() > 0;
            setClearIconVisible(visible);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
        // The icon is updated only while focused, so text set while unfocused does not reveal it.
        if (focused) {
            setClearIconVisible(sequence.length() > 0);
        }
        if (textWatcher != null) textWatcher.onTextChanged(sequence, i, i1, i2);
    }

    /**
     * 处理点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch counts if x lies between width - totalPaddingRight and width - paddingRight,
        // and y lies within the vertically centred icon. With height 100 and a 40px icon, y must
        // be strictly between 30 and 70. The event still reaches super.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                int x = (int) event.getX();
                boolean inIconColumn = x > (getWidth() - getTotalPaddingRight()) && (x < ((getWidth() - getPaddingRight())));
                int y = (int) event.getY();
                int height = getCompoundDrawables()[2].getBounds().height();
                int upY = (getHeight() - height) / 2;
                boolean inIconRow = y > upY && y < (upY + height);
                if (inIconColumn && inIconRow) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 移除右侧的删除icon
     */
    protected void setClearIconVisible(boolean visible) {
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], visible ? clearIcon : null, getCompoundDrawables()[3]);
    }

    private TextWatcher textWatcher;

    public void setTextWatchListener(TextWatcher watchListener) {
        this.textWatcher = watchListener;
    }
}
