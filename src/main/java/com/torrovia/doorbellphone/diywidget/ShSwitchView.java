package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap flips it and tells the
 * listener; setOn does the same from code, setOnNoExeListen changes the state without telling
 * the listener (for showing a state read from the server).
 */
public class ShSwitchView extends View {
    private static final int ON_COLOR = Color.parseColor("#4CD964");
    private static final int OFF_COLOR = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean on;
    private SwitchStateListener listener;

    public ShSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOn(!on);
            }
        });
    }

    public interface SwitchStateListener {
        void onSwitchStateChange(boolean isOn);
    }

    public void setOnSwitchStateChangeListener(SwitchStateListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the state and tells the listener when it changed.
     */
    public void setOn(boolean on) {
        boolean changed = this.on != on;
        setOnNoExeListen(on);
        if (changed && listener != null) {
            listener.onSwitchStateChange(on);
        }
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setOnNoExeListen(boolean on) {
        this.on = on;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (52 * density), widthMeasureSpec);
        int height = resolveSize((int) (32 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float radius = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(on ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float knobRadius = radius - 2;
        float cx = on ? w - radius : radius;
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }
}
