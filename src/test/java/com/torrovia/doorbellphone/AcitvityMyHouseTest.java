/*
 * Logs in, opens AcitvityMyHouse and waits for its two house rows. Tapping the current house (row
 * 0) shows no dialog, while picking the other house asks for confirmation and stores it in the
 * "app" preferences. After switching to c2, the back button returns result code 24 with that
 * house's cell number. Switching back to c1 then leaves time for the requests that follow the
 * switch.
 */
package com.torrovia.doorbellphone;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.util.AppUtils;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The houses listed, another one switched to after confirming; the current one does nothing. */
@RunWith(RobolectricTestRunner.class)
public class AcitvityMyHouseTest {

    private static void switchTo(AcitvityMyHouse screen, ListView list, final String cellId) throws Exception {
        // Maps a cell id to its row: c1 is row 0, and any other id, here c2, is row 1.
        int position = cellId.equals("c1") ? 0 : 1;
        list.performItemClick(list.getChildAt(position), position, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirms the dialog that the row tap opened.
        dialog.findViewById(R.id.tv_right).performClick();
        // The switch is complete once the chosen id is stored under cell_id.
        TestServers.waitFor(() -> cellId.equals(AppUtils.ReadSharedPerference("app", "cell_id")));
    }

    @Test
    public void listsHousesAndSwitches() throws Exception {
        UserSession.login("13800000001", "12345678");
        AcitvityMyHouse screen = Robolectric.buildActivity(AcitvityMyHouse.class).setup().get();
        final ListView list = screen.findViewById(R.id.lv_myhouse);
        TestServers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Robolectric does not lay out the ListView itself, and populating it gives getChildAt
        // real rows to click.
        shadowOf(list).populateItems();

        // Clears the latest dialog, so the null check sees only what the next tap opens.
        ShadowDialog.reset();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(ShadowDialog.getLatestDialog());

        switchTo(screen, list, "c2");
        assertEquals("Building 2", AppUtils.ReadSharedPerference("app", "build_name"));
        assertEquals("3", AppUtils.ReadSharedPerference("app", "user_house_type"));
        screen.findViewById(R.id.btn_back).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(24, shadowOf(screen).getResultCode());
        assertEquals("0502", result.getStringExtra("cell_num"));

        switchTo(screen, list, "c1");
        // The switch goes on to user/selCell and the community configuration: let them land here.
        final long until = System.currentTimeMillis() + 1500;
        TestServers.waitFor(() -> System.currentTimeMillis() > until);
    }
}
