/*
 * Exercises the main screen after login: its four-tab pager, the header with house and user name,
 * the life tab's paged activity list and service menu, the ad popup shown when a door-open
 * broadcast arrives, the welfare tab's web pages and renaming from the mine tab. Every test goes
 * through start, which writes an enlarged seed file once per JVM, logs in, clears the tab
 * fragments' static instances and builds the activity. Each test ends with close, which waits 1.5
 * s before tearing the screen down. Data arrives from the test servers asynchronously, so
 * assertions wait on conditions instead of running straight after a tap.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrovia.doorbellphone.db.ADBean;
import com.torrovia.doorbellphone.db.ADPlayBean;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.enmu.MenuType;
import com.torrovia.doorbellphone.fragment.DoorBellFragment;
import com.torrovia.doorbellphone.fragment.LifeFragment;
import com.torrovia.doorbellphone.fragment.MineFragment;
import com.torrovia.doorbellphone.fragment.WelfareFragment;
import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.CommunityConfigSync;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen after login with its four tabs, house label and ad popup; the life tab; the welfare pages and the mine tab with the user's name. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static ActivityController<MainActivity> start() throws Exception {
        // The property is set at most once, so later calls in the same JVM reuse the file the
        // first call wrote; if it was already set, that seed is used unchanged.
        if (System.getProperty("standin.intercom.seed") == null) {
            // This class's seed: Maple Garden has 17 activities, more than the Life tab's page of 15.
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/java/standin/intercom-seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray activities = seed.getAsJsonArray("activities");
            // i from 3 to 17 adds 15 copies; with the two activities the seed already has that
            // gives the 17 the comment counts, and the numbering keeps row 1 as ac2.
            for (int i = 3; i <= 17; i++) {
                // deepCopy keeps each copy separate, so setting its id changes neither the first
                // activity nor the other copies.
                JsonObject activity = activities.get(0).getAsJsonObject().deepCopy();
                activity.addProperty("id", "ac" + i);
                activities.add(activity);
            }
            // The enlarged seed goes to a temp file, so the file under stubs stays as it is.
            Path file = Files.createTempFile("intercom-seed", ".json");
            Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("standin.intercom.seed", file.toString());
        }
        UserSession.login("13800000001", "12345678");
        // The tabs are process-wide singletons; a main screen another test left open keeps them.
        ReflectionHelpers.setStaticField(DoorBellFragment.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LifeFragment.class, "sInstance", null);
        ReflectionHelpers.setStaticField(WelfareFragment.class, "instance", null);
        ReflectionHelpers.setStaticField(MineFragment.class, "instance", null);
        Intent intent = new Intent().putExtra("pagenum", 0).putExtra("isLoginIn", true);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Lets the replies still on their way (pictures of the lists) land before the screen closes. */
    private static void close(ActivityController<MainActivity> controller) throws Exception {
        // waitFor is used as a timed pause: its condition only turns true once the deadline has
        // passed.
        final long until = System.currentTimeMillis() + 1500;
        TestServers.waitFor(() -> System.currentTimeMillis() > until);
        // pause, stop and destroy in order, since the controller moves through the lifecycle one
        // step at a time.
        controller.pause().stop().destroy();
    }

    @Test
    public void showsFourTabsHouseAndOpensSettingsAndHouses() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.maincontent);
        // Four pages: door, life, welfare and mine, the last two checked in a later test.
        assertEquals(4, pager.getAdapter().getCount());
        // instantiateItem is how the test reaches the fragment at a pager position.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof DoorBellFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof LifeFragment);
        // Community, building and room of the account's house joined with hyphens.
        assertEquals("Maple Garden-Building 1-0101", ((TextView) main.findViewById(R.id.tv_activitymain_location)).getText().toString());
        assertEquals("Lin Wei", ((TextView) main.findViewById(R.id.tv_activitymain_name)).getText().toString());

        main.findViewById(R.id.iv_activitymain_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_activitymain_location).performClick();
        // The house list is opened for a result, so it sits in the for-result queue, not the plain
        // one.
        assertEquals(AcitvityMyHouse.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        close(controller);
    }

    @Test
    public void lifeTabListsTheCommunityActivitiesAndOpensOne() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.maincontent);
        // Child 1 of the indicator is the life tab, tapped through its view as a user would.
        UserSession.tap(((ViewGroup) main.findViewById(R.id.ati_activitymain_alphaIndicator)).getChildAt(1));
        LifeFragment life = (LifeFragment) pager.getAdapter().instantiateItem(pager, 1);
        final ListView activities = life.getView().findViewById(R.id.activity_list_layout);
        // The list also holds footer views such as the load-more row, so footers are subtracted;
        // 15 rows is one page.
        TestServers.waitFor(() -> activities.getAdapter().getCount() - activities.getFooterViewsCount() == 15);
        View more = activities.findViewById(R.id.lv_add);
        // Load more fetches the remaining 2 of the 17 activities.
        UserSession.tap(more);
        TestServers.waitFor(() -> activities.getAdapter().getCount() - activities.getFooterViewsCount() == 17);
        // With all 17 loaded the load-more row is disabled.
        assertFalse(more.isEnabled());
        shadowOf(activities).populateItems();
        // Position 1 is the second activity, ac2 in seed order.
        activities.performItemClick(activities.getChildAt(1), 1, 1);
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityInfoShow.class.getName(), show.getComponent().getClassName());
        assertEquals("ac2", show.getStringExtra("id"));

        // The community's config as the login screen fetches it; its services list its H5 pages.
        CommunityConfigSync.getInstance().getAllCommunityConfig(null);
        // The stored config tab for community m1 shows the fetch has finished.
        TestServers.waitFor(() -> DBManager.getCommunityConfigTab("m1") != null);
        // The more entry is found by its MenuType tag and opens a dialog listing every service.
        life.getView().findViewWithTag(MenuType.more).performClick();
        ArrayList<View> found = new ArrayList<>();
        // The Repairs label is found by text, then its parent, the item view holding the label, is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.moreGroupLin).findViewsWithText(found, "Repairs", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), page.getComponent().getClassName());
        // The URL comes from the community config just fetched.
        assertEquals("about:blank", page.getStringExtra("url"));

        // The partner's car service: signed in with the session, its page opens for the user's customer id.
        life.getView().findViewWithTag(MenuType.more).performClick();
        // The car service is picked by its own MenuType tag rather than by text.
        ShadowDialog.getLatestDialog().findViewById(R.id.moreGroupLin).findViewWithTag(MenuType.lubanyangche).performClick();
        // Its page is started only after the session sign-in, so the test waits for the start.
        TestServers.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityWeb car = Robolectric.buildActivity(ActivityWeb.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final ShadowWebView carPage = shadowOf((WebView) car.findViewById(R.id.wv_life));
        TestServers.waitFor(() -> carPage.getLastLoadedUrl() != null);
        // The URL is the failure message; the pattern needs channel 1011 and a customer id of
        // digits without a leading zero.
        assertTrue(carPage.getLastLoadedUrl(), carPage.getLastLoadedUrl().matches(".*channel=1011&customerId=[1-9][0-9]*"));

        // A house in a community without activities: the list empties.
        AppUtils.SharedPerferencesCreat("app", "community_id", "m9");
        controller.pause().resume();
        // Only the footers are left, so the list was cleared rather than left showing the old
        // rows.
        TestServers.waitFor(() -> activities.getAdapter().getCount() == activities.getFooterViewsCount());
        // Back in Maple Garden: the first page again, and the rest can be loaded.
        AppUtils.SharedPerferencesCreat("app", "community_id", "m1");
        controller.pause().resume();
        // Back to one page of 15, not all 17: the reload starts paging from the first page again.
        TestServers.waitFor(() -> activities.getAdapter().getCount() - activities.getFooterViewsCount() == 15);
        assertTrue(more.isEnabled());
        // The footer text is back to the load-more label; tv_more is an id from another module's R
        // class.
        assertEquals(main.getString(R.string.load_more),
                ((TextView) activities.findViewById(com.garleno.zzwcamear.R.id.tv_more)).getText().toString());
        close(controller);
    }

    @Test
    public void anOpenedDoorShowsTheLocalAdAndReportsEarlierPlays() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        // A picture ad the app has downloaded, and plays of an earlier day not yet reported.
        File picture = new File(main.getFilesDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The validity window covers the run date, and the row's picture path is the file just
        // written.
        DBManager.getIntance().saveADBean(new ADBean(null, "z1", "Ad", "2000-01-01 00:00:00", "2099-01-01 00:00:00",
                5, "", 0, 1, "", 101, "", "", picture.getPath(), ""));
        // A play record of an earlier day, which the open-door handling has to report.
        APP.getDaoSession().getADPlayBeanDao().insert(new ADPlayBean(null, "z1", 3, 1, 20000101L));

        // A local broadcast with result 1, the successful door open of this test's name.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.garleno.opendoor").putExtra("result", "1"));
        // Reported plays leave the upload list, so an empty list shows the report went out.
        TestServers.waitFor(() -> DBManager.getIntance().getAllUpADPlayTimes().isEmpty());
        ViewGroup ad = ShadowDialog.getLatestDialog().findViewById(R.id.fl_popup_nativeExpressad);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The ad container's first child is an ImageView whose drawable was loaded from the saved
        // picture.
        assertNotNull(((ImageView) ad.getChildAt(0)).getDrawable());
        close(controller);
    }

    @Test
    public void welfareTabLoadsTheMallPagesAndMineTabShowsTheHouseRole() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.maincontent);
        // The welfare page is selected directly on the pager, not through the indicator as in the
        // life test.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.welfare_layout).getVisibility());
        WelfareFragment welfare = (WelfareFragment) pager.getAdapter().instantiateItem(pager, 2);
        // The refresh button loads the mall page into the web view.
        UserSession.tap(main.findViewById(R.id.iv_activitymain_refresh));
        String mall = shadowOf((WebView) welfare.getView().findViewById(R.id.mallWebView)).getLastLoadedUrl();
        // The account parameter carries the login phone number and is followed by further
        // parameters.
        assertTrue(mall, mall.contains("account=13800000001&"));
        // The other section's button shows its refresh layout and hides the mall's.
        UserSession.tap(main.findViewById(R.id.xing_btn));
        assertEquals(View.VISIBLE, welfare.getView().findViewById(R.id.xingRefreshLayout).getVisibility());
        assertEquals(View.GONE, welfare.getView().findViewById(R.id.mallRefreshLayout).getVisibility());

        pager.setCurrentItem(3);
        MineFragment mine = (MineFragment) pager.getAdapter().instantiateItem(pager, 3);
        View role = mine.getView().findViewById(R.id.riv_fragmentmine);
        // The background's resource id shows the role icon for this user's place in the house.
        assertEquals(R.drawable.mine_icon_cy, shadowOf(role.getBackground()).getCreatedFromResId());
        close(controller);
    }

    @Test
    public void nameTappedOnTheMineTabIsRenamed() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        // Child 3 of the indicator is the mine tab, where the header name opens the rename screen.
        UserSession.tap(((ViewGroup) main.findViewById(R.id.ati_activitymain_alphaIndicator)).getChildAt(3));
        UserSession.tap(main.findViewById(R.id.tv_activitymain_name));
        ShadowActivity.IntentForResult rename = shadowOf(main).getNextStartedActivityForResult();
        ChangeUserNameActivity change = Robolectric.buildActivity(ChangeUserNameActivity.class, rename.intent).setup().get();
        EditText name = change.findViewById(R.id.et_changeusername_name);

        // A single space is refused like an empty name, with the input prompt as a toast.
        name.setText(" ");
        UserSession.tap(change.findViewById(R.id.btn_changeusername_save));
        assertEquals(change.getString(R.string.input_user_name), ShadowToast.getTextOfLatestToast());
        // The server's user/init record still holds the old name, so nothing was sent.
        assertEquals("Lin Wei", TestServers.signedIn("user/init").get("name").getAsString());

        name.setText("Lin Mei");
        UserSession.tap(change.findViewById(R.id.btn_changeusername_save));
        TestServers.waitFor(change::isFinishing);
        assertEquals("Lin Mei", TestServers.signedIn("user/init").get("name").getAsString());
        // Robolectric does not pass results between separately built activities, so the rename
        // result is delivered to the main screen by hand.
        shadowOf(main).receiveResult(rename.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        // Idling the main looper runs work posted while the result was handled before the header
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lin Mei", ((TextView) main.findViewById(R.id.tv_activitymain_name)).getText().toString());
        close(controller);
    }
}
