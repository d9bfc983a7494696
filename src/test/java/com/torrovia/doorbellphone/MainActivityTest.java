package com.torrovia.doorbellphone;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torrovia.doorbellphone.fragment.DoorBellFragment;
import com.torrovia.doorbellphone.fragment.LifeFragment;
import com.torrovia.doorbellphone.fragment.MineFragment;
import com.torrovia.doorbellphone.fragment.WelfareFragment;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 25: the main screen after login with its four tabs and house label; the welfare pages and the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static ActivityController<MainActivity> start() throws Exception {
        JobsSession.login("13800000001", "12345678");
        Intent intent = new Intent().putExtra("pagenum", 0).putExtra("isLoginIn", true);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void showsFourTabsHouseAndOpensSettingsAndHouses() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.maincontent);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof DoorBellFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof LifeFragment);
        assertEquals("Maple Garden-Building 1-0101", ((TextView) main.findViewById(R.id.tv_activitymain_location)).getText().toString());
        assertEquals("Lin Wei", ((TextView) main.findViewById(R.id.tv_activitymain_name)).getText().toString());

        main.findViewById(R.id.iv_activitymain_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_activitymain_location).performClick();
        assertEquals(AcitvityMyHouse.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void welfareTabLoadsTheMallPagesAndMineTabShowsTheHouseRole() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.maincontent);
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.welfare_layout).getVisibility());
        WelfareFragment welfare = (WelfareFragment) pager.getAdapter().instantiateItem(pager, 2);
        main.findViewById(R.id.iv_activitymain_refresh).performClick();
        String mall = shadowOf((WebView) welfare.getView().findViewById(R.id.mallWebView)).getLastLoadedUrl();
        assertTrue(mall, mall.contains("account=13800000001&"));
        main.findViewById(R.id.xing_btn).performClick();
        assertEquals(View.VISIBLE, welfare.getView().findViewById(R.id.xingRefreshLayout).getVisibility());
        assertEquals(View.GONE, welfare.getView().findViewById(R.id.mallRefreshLayout).getVisibility());

        pager.setCurrentItem(3);
        MineFragment mine = (MineFragment) pager.getAdapter().instantiateItem(pager, 3);
        View role = mine.getView().findViewById(R.id.riv_fragmentmine);
        assertEquals(R.drawable.mine_icon_cy, shadowOf(role.getBackground()).getCreatedFromResId());
        controller.pause().stop().destroy();
    }
}
