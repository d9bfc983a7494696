package com.torrovia.doorbellphone.diywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rules the no-disturb time picker and the call-transfer switch rest on: setting a value from code
 * is silent, a user's gesture is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerSwitchTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static MotionEvent event(int action, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, 10, y, 0);
    }

    @Test
    public void wheelReportsOnlyTheDraggedChoice() {
        WheelView2 wheel = new WheelView2(activity);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 100, 500);
        wheel.setData(Arrays.asList("00", "01", "02", "03", "04", "05"));
        wheel.setOnSelectListener(new WheelView2.WheelSelectListener() {
            @Override
            public void selecting(int id, String text) {
            }

            @Override
            public void endSelect(int id, String text) {
                calls.add(id + ":" + text);
            }
        });

        wheel.setDefault(4);
        assertTrue(calls.isEmpty());

        // Rows are 100 px high: dragging up two rows from 04 stops at the last item, 05.
        wheel.onTouchEvent(event(MotionEvent.ACTION_DOWN, 300));
        wheel.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200));
        wheel.onTouchEvent(event(MotionEvent.ACTION_UP, 100));
        assertEquals("[5:05]", calls.toString());

        // Dragging down one and a half rows rounds to two rows: 05 -> 03.
        wheel.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        wheel.onTouchEvent(event(MotionEvent.ACTION_UP, 250));
        assertEquals("[5:05, 3:03]", calls.toString());
    }

    @Test
    public void switchTellsTheListenerOfTapsButNotOfStateShownFromTheServer() {
        ShSwitchView switchView = new ShSwitchView(activity);
        switchView.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                calls.add("" + isOn);
            }
        });

        switchView.setOnNoExeListen(true);
        assertTrue(calls.isEmpty());

        switchView.performClick();
        switchView.performClick();
        assertEquals("[false, true]", calls.toString());
    }
}
