/*
 * Drives ActivityCallRecord after a login. The first test waits for two records and shows that
 * delete does nothing until records are selected. It then selects all through the more menu and
 * confirms, after which the list is empty. The other two tests first create 17 or 16 call log
 * entries through nHttpClient, which crosses the page size of 15. In one, the load-more row then
 * brings in the last two and disables itself. In the other, a record is deleted first, so the
 * second page is empty, and the row disables itself while the 15 shown rows stay.
 */
package com.torrovia.doorbellphone;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.torrovia.doorbellphone.net.body.bean.GetCallLogBean;
import com.torrovia.doorbellphone.callback.HttpResultCallback;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.util.AppUtils;

import com.torrovia.doorbellphone.net.TestServers;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The call log of the house listed, all selected and deleted after confirming; loaded by pages of 15. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCallRecordTest {

    @Test
    public void listsAndDeletesCallRecords() throws Exception {
        UserSession.login("13800000001", "12345678");
        ActivityCallRecord screen = Robolectric.buildActivity(ActivityCallRecord.class).setup().get();
        final ListView list = screen.findViewById(R.id.list_record_alarm);
        // Counts data rows only, because a ListView with a footer wraps its adapter and the footer
        // is included in that count.
        TestServers.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);

        screen.findViewById(R.id.iv_activityrecord_del).performClick();
        // With nothing selected, delete opens no confirmation dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        screen.findViewById(R.id.btn_more).performClick();
        // The more button followed by the all entry selects every record, so the next delete asks
        // for confirmation.
        screen.findViewById(R.id.tv_activitycallrecord_all).performClick();
        screen.findViewById(R.id.iv_activityrecord_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        TestServers.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 0);
    }

    @Test
    public void loadsTheNextPageUntilAllAreLoaded() throws Exception {
        UserSession.login("13800000002", "87654321");
        // A one-element array lets the anonymous callback count successes, because the captured
        // variable itself must stay final.
        final int[] made = new int[1];
        // 17 is one page of 15 plus 2, so exactly one more page is needed.
        for (int i = 0; i < 17; i++) {
            nHttpClient.call(AppUtils.ReadSharedPerference("app", "token"), "", "d1", 1, "u2", 2, "Room 101",
                    new NHttpResponseHandlerCallBack(RuntimeEnvironment.getApplication(), new HttpResultCallback() {
                        @Override
                        public void success(CommonBean data) {
                            made[0]++;
                        }

                        @Override
                        public void faile() {
                        }
                    }));
        }
        // All 17 creations must be done before the screen loads, or the first page could hold
        // fewer than 15.
        TestServers.waitFor(() -> made[0] == 17);
        ActivityCallRecord screen = Robolectric.buildActivity(ActivityCallRecord.class).setup().get();
        final ListView list = screen.findViewById(R.id.list_record_alarm);
        // The first load stops at the page size: 15 of the 17 records.
        TestServers.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 15);
        View more = list.findViewById(R.id.lv_add);
        assertTrue(more.isEnabled());
        more.performClick();
        TestServers.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 17);
        // Once the last 2 have arrived, the load-more row is disabled and shows the all-loaded
        // text.
        assertFalse(more.isEnabled());
        assertEquals(screen.getString(R.string.all_load_over),
                ((TextView) list.findViewById(com.garleno.zzwcamear.R.id.tv_more)).getText().toString());
    }

    @Test
    public void anEmptyLaterPageKeepsTheRecordsShown() throws Exception {
        UserSession.login("13800000002", "87654321");
        final String token = AppUtils.ReadSharedPerference("app", "token");
        final int[] done = new int[1];
        HttpResultCallback counted = new HttpResultCallback() {
            @Override
            public void success(CommonBean data) {
                done[0]++;
            }

            @Override
            public void faile() {
            }
        };
        // 16 is one full page plus one record for the second page.
        for (int i = 0; i < 16; i++) {
            nHttpClient.call(token, "", "d1", 1, "u2", 2, "Room 101",
                    new NHttpResponseHandlerCallBack(RuntimeEnvironment.getApplication(), counted));
        }
        TestServers.waitFor(() -> done[0] == 16);
        ActivityCallRecord screen = Robolectric.buildActivity(ActivityCallRecord.class).setup().get();
        final ListView list = screen.findViewById(R.id.list_record_alarm);
        TestServers.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 15);
        // One record is deleted elsewhere, so the second page comes back empty.
        ArrayList<String> ids = new ArrayList<>();
        // Deleting any one record leaves 15 on the server, all of them already shown, so the next
        // page request returns nothing.
        ids.add(((GetCallLogBean.ListBean) list.getAdapter().getItem(0)).getId());
        nHttpClient.deleteCallLog(token, ids, new NHttpResponseHandlerCallBack(RuntimeEnvironment.getApplication(), counted));
        // The counter is shared, so 17 means all 16 creations and the deletion have succeeded.
        TestServers.waitFor(() -> done[0] == 17);

        final View more = list.findViewById(R.id.lv_add);
        more.performClick();
        // The row disabling itself marks the end of loading, and the rows already shown are not
        // cleared, the deleted one included.
        TestServers.waitFor(() -> !more.isEnabled());
        assertEquals(15, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
