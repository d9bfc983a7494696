/*
 * Animates a voice level in one of two styles chosen by the voiceMode attribute: mode 1 draws
 * rectangles that scroll to the right, and any other mode draws a centre base line under twelve
 * overlaid sine curves. Each onDraw ends by calling run, which requests the next frame, so the
 * view redraws continuously once shown. setVolume raises targetHeight and sets volumeChanging. The
 * advance methods then grow waveHeight by a thirtieth of the view height per step until it passes
 * the target, and afterwards shrink it back toward a floor of 10. waveHeight is the shared state
 * that both styles read for their size.
 */
package com.torrovia.doorbellphone.diywidget.soundanim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.calvetra.smarthome.R;

public class VoiceLineView extends View {

    private int lineColor = Color.WHITE;
    private int waveColor=Color.WHITE;
    private float lineWidth = 4f;
    /**
     * 1 selects bars; every other value selects the wave style.
     */
    private int mode;//模式
    private int sensitivity = 4;//敏感度
    private float maxVolume = 100f;
    private Paint linePaint;
    private Paint wavePaint;


    /**
     * Radians subtracted inside the sine; advanceWave adds 1.5 per tick, which shifts every curve
     * sideways.
     */
    private float phase = 0;
    //波浪
    /**
     * 用户设置音量是否发生变化
     */
    private boolean volumeChanging = false;
    /**
     * 振幅
     */
    private float amplitude = 1f;
    /**
     * 波浪高度 或 柱高
     */
    private float waveHeight = 10f;
    /**
     * 越小越精细
     */
    private int waveStep = 1;
    /**
     * 目标波浪高度
     */
    private float targetHeight = 1f;
    /**
     * 刷新时间
     */
    private int refreshInterval = 90;

    /**
     * 上一次的刷新时间
     */
    private long lastUpdateTime = 0;

    /**
     * Twelve paths in wave mode, allocated by initAttributes; stays null in bar mode, where
     * drawWave is never reached.
     */
    List<Path> wavePaths = null;


    //柱状
    private long barOffset = 50;
    private float barWidth = 25;
    private float barGap = 5;
    private float barHeight = 4;
    /**
     * Oldest bar first: new bars are appended, and the head is dropped once the list exceeds the
     * number of bars that fit across the width plus two.
     */
    private List<Rect> barRects;


    /**
     * Passes no AttributeSet to initAttributes, so the defaults apply: mode 0 with wavePaths.
     */
    public VoiceLineView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * attrs属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        //加载自定义属性集合
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.voiceView);
        //获取自定义控件的自定义属性
        mode = typedArray.getInt(R.styleable.voiceView_voiceMode, 0);
        waveColor = typedArray.getColor(R.styleable.voiceView_waveColor, Color.WHITE);
        maxVolume = typedArray.getFloat(R.styleable.voiceView_maxVolume, 100);
        sensitivity = typedArray.getInt(R.styleable.voiceView_sensitivity, 4);
        // Bar sizes are read only in mode 1, and the line, timing and step attributes only in
        // other modes, so attributes of the unused style are ignored.
        if (mode == 1) {
            barWidth = typedArray.getDimension(R.styleable.voiceView_barWidth, 25);
            barGap = typedArray.getDimension(R.styleable.voiceView_barGap, 5);
            barHeight = typedArray.getDimension(R.styleable.voiceView_barHeight, 4);
        } else {
            lineColor = typedArray.getColor(R.styleable.voiceView_lineColor, Color.WHITE);
            lineWidth = typedArray.getDimension(R.styleable.voiceView_lineWidth, 4f);
            refreshInterval = typedArray.getInt(R.styleable.voiceView_refreshInterval, 90);
            waveStep = typedArray.getInt(R.styleable.voiceView_waveStep, 1);

            wavePaths = new ArrayList<Path>(12);
            for (int i = 0; i < 12; i++) {
                wavePaths.add(new Path());
            }

        }
        // Returns the TypedArray to the system, so it must not be read after this.
        typedArray.recycle();
    }


    /**
     * 画基线
     */
    private void drawBaseLine(Canvas canvas) {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setAntiAlias(true);
        }
        canvas.save();
        // A filled strip lineWidth thick centred on the vertical middle; e.g. height 200 and width
        // 4 give y from 98 to 102.
        canvas.drawRect(0, getHeight() / 2 - lineWidth / 2, getWidth(), getHeight() / 2 + lineWidth / 2, linePaint);
        canvas.restore();
    }


    /**
     * 触发重绘
     */
    public void run() {
        // Called at the end of onDraw, so each frame asks for the next: bars redraw after a 30 ms
        // delay, while the wave invalidates at once and relies on advanceWave's time check to pace
        // its motion.
        if (mode == 1) postInvalidateDelayed(30);
        else invalidate();
    }

    /**
     * 推进波浪相位并调整波浪高度
     */
    private void advanceWave() {
        // A zero lastUpdateTime marks the first frame, which always advances; later frames advance
        // only after refreshInterval ms, and otherwise return before waveHeight is touched.
        if (lastUpdateTime == 0) {
            lastUpdateTime = System.currentTimeMillis();
            phase += 1.5;
        } else if (System.currentTimeMillis() - lastUpdateTime > refreshInterval) {
            lastUpdateTime = System.currentTimeMillis();

            phase += 1.5;

        } else {
            return;
        }

        // While below targetHeight after a setVolume, grow by height/30 (integer division).
        // Otherwise the flag clears and the height shrinks by height/30, or by height/60 when it
        // is already under height/30, and is clamped at 10.
        if (waveHeight < targetHeight && volumeChanging) {
            waveHeight = waveHeight + getHeight() / 30;
        } else {
            volumeChanging = false;
            if (waveHeight <= 10) {
                waveHeight = 10;
            } else if (waveHeight < getHeight() / 30) {
                waveHeight = waveHeight - getHeight() / 60;
            } else waveHeight = waveHeight - getHeight() / 30;
        }
    }

    /**
     * 波浪
     */
    private void drawWave(Canvas canvas) {

        advanceWave();

        if (wavePaint == null) {
            wavePaint = new Paint();
            wavePaint.setColor(waveColor);
            wavePaint.setAntiAlias(true);
            wavePaint.setStyle(Paint.Style.STROKE);
            wavePaint.setStrokeWidth(2);
        }

        canvas.save();
        int halfHeight = getHeight() / 2;

        for (int i = 0; i < wavePaths.size(); i++) {
            wavePaths.get(i).reset();
            // Every path starts on the midline at the right edge, because x then runs leftward.
            wavePaths.get(i).moveTo(getWidth(), getHeight() / 2);

        }

        for (float x = getWidth() - 1; x >= 0; x -= waveStep) {

            // Parabola 4h·(x/w)·(1−x/w): zero at both edges and equal to waveHeight at the centre,
            // e.g. w 400 and x 200 give 4h·0.5·0.5 = h.
            amplitude = 4f * waveHeight * x / getWidth() - 4f * waveHeight * x * x / getWidth() / getWidth();

            for (int i = 1; i <= wavePaths.size(); i++) {
                float y;
                // Path i shifts the sine by 1.22^i degrees, so the curves are slightly out of
                // step.
                y = amplitude * (float) Math.sin((x - Math.pow(1.22, i)) * Math.PI / 180 - phase);
                // y is scaled by (2i − 15)/12, so path 1 gets −13/12 and path 12 gets 9/12, giving
                // curves of varied size and sign about halfHeight.
                wavePaths.get(i - 1).lineTo(x, y * i * 2 / wavePaths.size() - y * 15 / wavePaths.size() + halfHeight);
            }
        }

        for (int i = 0; i < wavePaths.size(); i++) {
            // Alpha rises with index as i·130/12; path 0 gets alpha 0 and is skipped, and the last
            // path is drawn fully opaque.
            if (i == wavePaths.size() - 1) {
                wavePaint.setAlpha(255);
            } else {
                wavePaint.setAlpha(i * 130 / wavePaths.size());
            }
            if (wavePaint.getAlpha() > 0) canvas.drawPath(wavePaths.get(i), wavePaint);
        }

        canvas.restore();
    }


    /**
     * 画柱
     */
    private void drawBars(Canvas canvas) {
        if (wavePaint == null) {
            wavePaint = new Paint();
            wavePaint.setColor(waveColor);
            wavePaint.setAntiAlias(true);
            wavePaint.setStyle(Paint.Style.STROKE);
            wavePaint.setStrokeWidth(2);
        }


        if (barRects == null) {
            barRects = new LinkedList<>();
        }

        // 柱间距按整数像素计算
        long barSpacing = (int) (barGap + barWidth);
        // barOffset grows by 6 per frame, so for a spacing of 6 or more the remainder falls below
        // 6 in exactly one frame per spacing, adding one bar. E.g. width 25 and gap 5 give spacing
        // 30; offset 62 leaves 2, so the bar spans -95 to -70, which the translate by 62 places at
        // -33 to -8, just left of the view.
        if (barOffset % barSpacing < 6) {
            // Height is barHeight plus the full waveHeight, centred vertically, except when
            // waveHeight sits at its resting 10.
            Rect rect = new Rect((int) (-barWidth - 10 - barOffset + barOffset % barSpacing), (int) (getHeight() / 2 - barHeight / 2 - (waveHeight == 10 ? 0 : waveHeight / 2)), (int) (-10 - barOffset + barOffset % barSpacing), (int) (getHeight() / 2 + barHeight / 2 + (waveHeight == 10 ? 0 : waveHeight / 2)));
            if (barRects.size() > getWidth() / (barGap + barWidth) + 2) {
                barRects.remove(0);
            }
            barRects.add(rect);
        }


        // Each bar was built with the offset of its own frame, so shifting by the current offset
        // moves older bars further right, scrolling the row 6 px per frame.
        canvas.translate(barOffset, 0);

        for (int i = barRects.size() - 1; i >= 0; i--) {
            canvas.drawRect(barRects.get(i), wavePaint);
        }

        advanceBars();

    }

    /**
     * 柱条
     */
    private void advanceBars() {
        // The height rule matches advanceWave's, but it runs on every frame with no time check.
        barOffset = barOffset + 6;

        if (waveHeight < targetHeight && volumeChanging) {
            waveHeight = waveHeight + getHeight() / 30;
        } else {
            volumeChanging = false;
            if (waveHeight <= 10) {
                waveHeight = 10;
            } else if (waveHeight < getHeight() / 30) {
                waveHeight = waveHeight - getHeight() / 60;
            } else waveHeight = waveHeight - getHeight() / 30;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (mode == 1) {//柱
            drawBars(canvas);
        } else {//线
            drawBaseLine(canvas);
            drawWave(canvas);
        }
        run();
    }


    /**
     * 设置声音大小
     */
    public void setVolume(int volume) {
        // Volumes at or below maxVolume·sensitivity/25 (16 with the defaults) are ignored. Above
        // it, the target is half the view height scaled by volume/maxVolume, e.g. height 200 and
        // volume 50 give 50.
        if (volume > maxVolume * sensitivity / 25f) {
            volumeChanging = true;
            targetHeight = getHeight() * volume / 2 / maxVolume;
        }
    }
}
