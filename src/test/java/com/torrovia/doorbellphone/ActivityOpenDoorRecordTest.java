/*
 * Signs in, opens the open-door log and waits for two records. Clicking the second record's row
 * fetches its detail, after which ActivityOpenDoorRecordInfo is started. That screen is built from
 * the started intent and must show the door name, the open time and the body temperature, each
 * checked as formatted text.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.doorbellphone.net.TestServers;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The open-door log listed, one record's detail fetched and shown. */
@RunWith(RobolectricTestRunner.class)
public class ActivityOpenDoorRecordTest {

    @Test
    public void listsOpenDoorRecordsAndShowsOne() throws Exception {
        UserSession.login("13800000001", "12345678");
        final ActivityOpenDoorRecord screen = Robolectric.buildActivity(ActivityOpenDoorRecord.class).setup().get();
        final ListView list = screen.findViewById(R.id.list_opendoor_record_alarm);
        // Footer rows are subtracted so that only real records are counted.
        TestServers.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);

        // getView with a null convertView builds a fresh row for position 1, whose click handler
        // is then used as if that row had been tapped.
        list.getAdapter().getView(1, null, list).findViewById(R.id.cl_item_opendoorrecord).performClick();
        // The detail screen starts only after the fetch. peekNextStartedActivity waits without
        // consuming the intent, which getNextStartedActivity then takes.
        TestServers.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        ActivityOpenDoorRecordInfo info = Robolectric.buildActivity(ActivityOpenDoorRecordInfo.class, detail).setup().get();
        assertEquals("North gate", ((TextView) info.findViewById(R.id.tv_opendoor_doorname)).getText().toString());
        assertEquals("2026.12.02 18:30", ((TextView) info.findViewById(R.id.tv_opendoor_opentime)).getText().toString());
        // The temperature must show one decimal place and the °C unit.
        assertEquals("37.9°C", ((TextView) info.findViewById(R.id.tv_opendoor_bodytemp)).getText().toString());
    }
}
