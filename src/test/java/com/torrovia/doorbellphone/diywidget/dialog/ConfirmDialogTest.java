/*
 * Shows each dialog on a plain Activity under Robolectric with the stock Application, then clicks
 * its buttons by view id. Every listener call is appended to one list, so both which listener ran
 * and in what order are checked. The isShowing checks tell which buttons dismiss the dialog
 * themselves.
 */
package com.torrovia.doorbellphone.diywidget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import net.calvetra.smarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The confirm dialogs' button rules that the member and door screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {
    private Activity activity;
    /**
     * JUnit makes a new test object for each test, so this list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void cancelDismissesThenNotifiesWhileDeleteLeavesTheDialogToTheListener() {
        ConfirmDialog dialog = ConfirmDialog.with(activity).delClickListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onDelClick() {
                calls.add("del");
            }

            @Override
            public void onCancleClick() {
                calls.add("cancel");
            }
        }).show();
        assertTrue(dialog.isShowing());

        // Delete reaches the listener but leaves the dialog up; closing it is up to the listener.
        dialog.findViewById(R.id.tv_simpledialog_del).performClick();
        assertEquals("[del]", calls.toString());
        assertTrue(dialog.isShowing());

        // Cancel closes the dialog, and the list shows that the listener was still called.
        dialog.findViewById(R.id.tv_simpledialog_cancle).performClick();
        assertEquals("[del, cancel]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void twoButtonDialogRoutesEachButtonToItsListenerAndStaysUp() {
        ConfirmDialog2 dialog = ConfirmDialog2.with(activity)
                .setContent("content")
                .onLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        calls.add("left");
                    }
                })
                .onRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        calls.add("right");
                    }
                }).show();

        // Right is clicked before left so that the recorded order proves each button reached its
        // own listener. After both clicks the dialog is still showing.
        dialog.findViewById(R.id.tv_right).performClick();
        dialog.findViewById(R.id.tv_left).performClick();
        assertEquals("[right, left]", calls.toString());
        assertTrue(dialog.isShowing());
    }
}
