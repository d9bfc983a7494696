/*
 * Signs in, opens the notice list and waits for three notices to be loaded; the community red
 * point is then stored as n1. Clicking the second row starts ActivityNews with that notice's id
 * n3, and its page is loaded with the notice text. The same intent with an empty id shows the
 * v_empty view instead.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.util.AppUtils;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The house's notices listed, one opened and shown; a notice without id shows the empty page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNewsListTest {

    @Test
    public void listsNoticesAndShowsOne() throws Exception {
        UserSession.login("13800000001", "12345678");
        ActivityNewsList screen = Robolectric.buildActivity(ActivityNewsList.class).setup().get();
        final ListView list = screen.findViewById(R.id.list_notic);
        // The community's two notices and the one to this house; not those of another building or community.
        TestServers.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
        assertEquals("n1", AppUtils.ReadSharedPerference("app", "community_red_point"));

        // populateItems lays the rows out as child views; without it getChildAt returns null.
        shadowOf(list).populateItems();
        // Position 1 is the second row, and its id must be n3.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("n3", open.getStringExtra("id"));
        ActivityNews news = Robolectric.buildActivity(ActivityNews.class, open).setup().get();
        final ShadowWebView web = shadowOf((WebView) news.findViewById(R.id.web_looknews));
        // The notice arrives asynchronously, so the wait runs until the WebView has had data
        // loaded through loadDataWithBaseURL.
        TestServers.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("Lift A in Building 1 is serviced"));

        // The copy keeps every extra of the opened intent and replaces only the id with an empty
        // string.
        Intent noId = new Intent(open).putExtra("id", "");
        ActivityNews empty = Robolectric.buildActivity(ActivityNews.class, noId).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.v_empty).getVisibility());
    }
}
