package com.torrovia.doorbellphone;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.torrovia.doorbellphone.net.TestServers;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: two work orders created (one without a type refused), listed under "all" and under their own type. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedBackTest {

    private static void create(ActivityFeedBack list, int typeButton, String text) throws Exception {
        list.findViewById(R.id.btn_more).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("addFeedBack", next.getStringExtra("openType"));
        final ActivityAddFeedBack add = Robolectric.buildActivity(ActivityAddFeedBack.class, next).setup().get();
        ((EditText) add.findViewById(R.id.ed_describe)).setText(text);
        add.findViewById(R.id.btn_more).performClick();
        assertEquals(add.getString(R.string.select_feedback_type), ShadowToast.getTextOfLatestToast());
        add.findViewById(typeButton).performClick();
        add.findViewById(R.id.btn_more).performClick();
        TestServers.waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createsAndListsWorkOrdersByType() throws Exception {
        JobsSession.login("13800000001", "12345678");
        ActivityController<ActivityFeedBack> controller = Robolectric.buildActivity(ActivityFeedBack.class).setup();
        ActivityFeedBack list = controller.get();
        create(list, R.id.tv_activityaddfeedback_fix, "The door of Building 1 does not close.");
        create(list, R.id.tv_activityaddfeedback_other, "Please add a bench by the gate.");

        controller.pause().resume();
        final RecyclerView rows = list.findViewById(R.id.rv_worklist);
        TestServers.waitFor(() -> countShown(rows) == 2);
        list.findViewById(R.id.tv_fragmentfeedback_fix).performClick();
        TestServers.waitFor(() -> countShown(rows) == 1);
    }

    /** Rows of the list, without its load-more row. */
    private static int countShown(RecyclerView rows) {
        return rows.getAdapter().getItemCount() - 1;
    }
}
