/*
 * Walks through the work order flow on a 360x800 dp screen. The create helper opens the add screen
 * from the intent the list started, can attach photos through the album popup and a simulated
 * result, and checks that a submit without a type is refused before submitting with one. The test
 * lists both orders, filters them by type, and opens the first order's details, waiting for its
 * two pictures and today's date. It then hands the other order to the same open details screen,
 * and finally sends a reply and the feedback_details_push local broadcast, after which the details
 * show one more row.
 */
package com.torrovia.doorbellphone;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovia.doorbellphone.net.TestServers;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two work orders created (one without a type refused, one with two photos uploaded),
 * listed under "all" and under their own type, and the photos and the day of the order shown in
 * its details; the details screen shows the other order when that is handed to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ActivityFeedBackTest {

    private static void create(ActivityFeedBack list, int typeButton, String text, String... photos) throws Exception {
        list.findViewById(R.id.btn_more).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // The list's more button starts the add screen in its add mode. The helper builds that
        // screen from the recorded intent, since Robolectric does not launch it.
        assertEquals("addFeedBack", next.getStringExtra("openType"));
        final ActivityAddFeedBack add = Robolectric.buildActivity(ActivityAddFeedBack.class, next).setup().get();
        if (photos.length > 0) {
            // The add tile, the album choice, and the photos the album hands back.
            GridView grid = add.findViewById(R.id.gv_picture);
            // Runs pending main-thread work, so the grid has its first tile to tap.
            shadowOf(Looper.getMainLooper()).idle();
            UserSession.tap(grid.getChildAt(0));
            // The application's shadow records the latest popup window shown, which here is the
            // one the tile opened.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_location).performClick();
            // Here 302 is the result code, and the extras carry code 100 and the photo paths.
            shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 302,
                    new Intent().putExtra("code", 100).putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(photos))));
        }
        ((EditText) add.findViewById(R.id.ed_describe)).setText(text);
        add.findViewById(R.id.btn_more).performClick();
        // Submitting before a type is chosen only shows the select-type toast and leaves the
        // screen open.
        assertEquals(add.getString(R.string.select_feedback_type), ShadowToast.getTextOfLatestToast());
        add.findViewById(typeButton).performClick();
        add.findViewById(R.id.btn_more).performClick();
        // The screen finishes only once the order, with any uploads, has been committed, so the
        // success toast is checked after that.
        TestServers.waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes a 64x48 PNG filled with one colour into the cache directory and returns its path, so
     * each photo is a real image file.
     */
    private static String photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void createsWorkOrdersWithPhotosListsThemByTypeAndShowsThePhotos() throws Exception {
        UserSession.login("13800000001", "12345678");
        // Granted before any screen opens, so permission checks along the flow pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<ActivityFeedBack> controller = Robolectric.buildActivity(ActivityFeedBack.class).setup();
        ActivityFeedBack list = controller.get();
        create(list, R.id.tv_activityaddfeedback_fix, "The door of Building 1 does not close.", photo("door.png", Color.RED), photo("hinge.png", Color.BLUE));
        create(list, R.id.tv_activityaddfeedback_other, "Please add a bench by the gate.");

        // Pausing and resuming the list lets the two orders created since it opened show up.
        controller.pause().resume();
        final RecyclerView rows = list.findViewById(R.id.rv_worklist);
        TestServers.waitFor(() -> countShown(rows) == 2);
        list.findViewById(R.id.tv_fragmentfeedback_fix).performClick();
        // After the fix filter, only the first order remains, since it was the one created with
        // the fix type.
        TestServers.waitFor(() -> countShown(rows) == 1);

        UserSession.tapRow(rows, "The door of Building 1 does not close.");
        // The details screen is built from the intent that the row tap started.
        ActivityController<ActivityFeedBackDetails> opened = Robolectric.buildActivity(ActivityFeedBackDetails.class, shadowOf(list).getNextStartedActivity()).setup();
        final RecyclerView detail = opened.get().findViewById(R.id.rv_list);
        // layOut runs on every check because nothing else lays out the list, and the && order
        // means the row and picture checks run only after it.
        TestServers.waitFor(() -> layOut(detail) && detail.getChildCount() > 0 && pictures(detail) == 2);
        String reported = ((TextView) detail.getChildAt(0).findViewById(R.id.tv_time)).getText().toString();
        // Only the date is compared, so the time of day in tv_time does not matter, and the full
        // text is the message if the check fails.
        assertTrue(reported, reported.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

        // The other order handed to the open details screen is the one it shows then.
        list.findViewById(R.id.tv_fragmentfeedback_other).performClick();
        // tapRow throws an AssertionError while the row is not yet shown; turning that into false
        // makes the wait retry until the other filter has loaded.
        TestServers.waitFor(() -> {
            try {
                UserSession.tapRow(rows, "Please add a bench by the gate.");
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        // Reuses the open details screen: pause, deliver the intent the tap started as a new
        // intent, then resume.
        opened.pause().newIntent(shadowOf(list).getNextStartedActivity()).resume();
        TestServers.waitFor(() -> layOut(detail) && detail.getChildCount() > 0
                && ((TextView) detail.getChildAt(0).findViewById(R.id.tv_msg)).getText().toString().startsWith("Please add a bench"));

        // A reply sent while the details stay open shows when its push comes in.
        final int rowsBefore = detail.getAdapter().getItemCount();
        // The add-message view starts the add screen, which serves here as the reply screen.
        UserSession.tap(opened.get().findViewById(R.id.tv_add_message));
        ActivityAddFeedBack reply = Robolectric.buildActivity(ActivityAddFeedBack.class, shadowOf(opened.get()).getNextStartedActivity()).setup().get();
        ((EditText) reply.findViewById(R.id.ed_describe)).setText("A bench by the door too, please.");
        reply.findViewById(R.id.btn_more).performClick();
        TestServers.waitFor(reply::isFinishing);
        LocalBroadcastManager.getInstance(opened.get()).sendBroadcast(new Intent("feedback_details_push"));
        // The broadcast has the details reload, and the reply shows as exactly one more row.
        TestServers.waitFor(() -> detail.getAdapter().getItemCount() == rowsBefore + 1);
    }

    /** Lays out a list as a frame would, and says so. */
    private static boolean layOut(RecyclerView list) {
        // Measures and lays out at a fixed 1080 by 1920 pixels with exact specs, so RecyclerView
        // creates views for as many rows as fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return true;
    }

    /** The order's pictures that have loaded in the details (not the failure image). */
    private static int pictures(RecyclerView detail) {
        RecyclerView strip = detail.getChildAt(0).findViewById(R.id.rv_question_pic);
        // The picture strip is a list of its own and needs its own layout pass before its children
        // exist.
        layOut(strip);
        int loaded = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            Drawable shown = ((ImageView) strip.getChildAt(i).findViewById(R.id.iv_pic)).getDrawable();
            // getCreatedFromResId tells a bitmap decoded from a file apart from one made from the
            // empty_photo resource.
            if (shown instanceof BitmapDrawable && shadowOf(shown).getCreatedFromResId() != R.drawable.empty_photo) {
                loaded++;
            }
        }
        return loaded;
    }

    /** Rows of the list, without its load-more row. */
    private static int countShown(RecyclerView rows) {
        // Subtracts the one load-more row, so an adapter holding 3 items means 2 orders.
        return rows.getAdapter().getItemCount() - 1;
    }
}
