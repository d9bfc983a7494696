/*
 * Draws a spinning quarter arc. start() records the uptime and schedules run() about every 16 ms
 * through the drawable's callback. run() derives the angle from elapsed time rather than counting
 * frames, redraws, and reschedules itself while running. stop() clears the flag and removes the
 * pending callback. The arc only turns when a host view is set as the callback and calls start().
 */
package com.torrovia.doorbellphone.diywidget.dialog.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Indeterminate spinner for LoadingDialog type 1: a quarter arc turning once a second.
 * ProgressBar starts and stops it as an Animatable.
 */
public class LoadingDrawable extends Drawable implements Animatable, Runnable {
    private static final long FRAME_DELAY = 16;
    private static final float DEGREES_PER_MS = 360f / 1000f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private boolean running;
    private long startTime;
    private float angle;

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The stroke is a tenth of the shorter side, but at least 2 px: 48x30 bounds give 3, and
        // 10x10 bounds give 2. The arc is inset by the full stroke, so the half of the stroke
        // drawn outside the path stays within the bounds.
        float stroke = Math.max(2f, Math.min(bounds.width(), bounds.height()) / 10f);
        paint.setStrokeWidth(stroke);
        arcBounds.set(bounds.left + stroke, bounds.top + stroke, bounds.right - stroke, bounds.bottom - stroke);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawArc(arcBounds, angle, 90f, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // This guard stops a second start() from resetting startTime and queuing a second chain of
        // callbacks.
        if (running) {
            return;
        }
        running = true;
        startTime = SystemClock.uptimeMillis();
        scheduleSelf(this, startTime + FRAME_DELAY);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        // The rate is 0.36 degrees per ms, so after 1500 ms the angle is 540 % 360 = 180. Because
        // the angle comes from the clock, the turning speed holds even when frames are late.
        angle = ((now - startTime) * DEGREES_PER_MS) % 360f;
        invalidateSelf();
        // After stop() the flag is false, so a callback already running ends the chain instead of
        // queuing another.
        if (running) {
            scheduleSelf(this, now + FRAME_DELAY);
        }
    }
}
