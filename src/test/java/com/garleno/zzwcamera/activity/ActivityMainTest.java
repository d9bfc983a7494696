/*
 * Checks ActivityMain's tabs against the Norvivik SDK. The first tab's DeviceViewPager lists one
 * page for each camera bound to the address, and an empty address id is resolved by the cell's
 * name. The Rooms tab shows the address's devices, and a deleted camera's page goes away on
 * resume. The list menu updates a camera that has newer firmware. A phone number that is not yet
 * registered is signed up and given an address named after the cell.
 */
package com.garleno.zzwcamera.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garleno.com.zzwcamera.diywidget.DeviceViewPager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.CameraTestSupport;
import com.garleno.zzwcamera.fragment.CameraListFragment;
import com.norvivik.SDK;
import com.norvivik.SDKCommonDef;
import com.shizhefei.view.viewpager.SViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import standin.NorvivikCloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @org.junit.After
    public void close() throws InterruptedException {
        CameraTestSupport.closeAll();
    }


    @Test
    public void firstTabListsTheCamerasOfTheAddress() {
        CameraTestSupport.appPrefs("1");
        String addressId = CameraTestSupport.accountWithAddress();
        CameraTestSupport.boundCamera(addressId, "A1B2C3D4", "Front door");

        ActivityController<ActivityMain> controller = CameraTestSupport.openMain(CameraTestSupport.PHONE, CameraTestSupport.PWD, addressId);
        final ActivityMain activity = controller.get();
        final DeviceViewPager pager = (DeviceViewPager) activity.findViewById(R.id.vp_camerafragment_device);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // All three conditions are needed because the adapter count can be right before
                // the pager has created its child pages. The name is read from child 0, so that
                // child must exist.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 1 && pager.getChildCount() == 1;
            }
        });
        // Each page shows the name of its bound camera.
        TextView name = (TextView) pager.getChildAt(0).findViewById(R.id.tv_camerafragment_device_name);
        assertEquals("Front door", name.getText().toString());
    }

    @Test
    public void firstEntryFindsTheAddressByCellForTheRoomsTabAndDropsADeletedCamerasPage() {
        CameraTestSupport.appPrefs("1");
        String addressId = CameraTestSupport.accountWithAddress();
        CameraTestSupport.boundCamera(addressId, "A1B2C3D4", "Front door");
        CameraTestSupport.boundCamera(addressId, "A1B2C3D5", "Back door");
        // A socket is bound as well, so the Rooms tab has a device to list.
        CameraTestSupport.bindPlug("16PLUG01", "Kettle");

        // No address id yet: the camera list finds the address by the cell's name and stores it.
        ActivityController<ActivityMain> controller = CameraTestSupport.openMain(CameraTestSupport.PHONE, CameraTestSupport.PWD, "");
        final ActivityMain activity = controller.get();
        final DeviceViewPager pager = (DeviceViewPager) activity.findViewById(R.id.vp_camerafragment_device);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both cameras' pages appear only once the address has been found by the cell's
                // name.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && pager.getChildCount() == 2;
            }
        });
        // The Rooms tab lists the address's socket.
        ((SViewPager) activity.findViewById(R.id.tabmain_viewPager)).setCurrentItem(1);
        // Index 1 of the tab pager is the Rooms tab.
        final RecyclerView rooms = (RecyclerView) activity.findViewById(R.id.rv_fragmentroom);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rooms.getAdapter() != null;
            }
        });
        // iv_fragmentroom_without is hidden, so the tab did not show its empty state.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_fragmentroom_without).getVisibility());

        // The back door camera is deleted; back on the list, only the front door's page is left.
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, SDK.getInstance().addressRemoveIpcs(addressId, new String[]{"A1B2C3D5"}, true, true));
        // Pausing and then resuming returns to the screen, as a user coming back would, so the
        // list can refresh.
        controller.pause().resume();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter count and the created children must both drop to one, so a stale
                // page left in the pager fails the wait.
                return pager.getAdapter().getCount() == 1 && pager.getChildCount() == 1;
            }
        });
        // The page that remains belongs to the front door.
        assertEquals("Front door", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_camerafragment_device_name)).getText().toString());
    }

    @Test
    public void cameraIsUpdatedFromTheListsMenu() {
        CameraTestSupport.appPrefs("1");
        String addressId = CameraTestSupport.accountWithAddress();
        CameraTestSupport.boundCamera(addressId, "A1B2C3D4", "Front door");
        // Publishing firmware for the "ipc" model before the main screen opens gives its camera a
        // newer version to find.
        NorvivikCloud.publishFirmware("ipc", "1.1.0", "http://127.0.0.1/fw/ipc-1.1.0.bin", "Night vision");
        ActivityMain activity = CameraTestSupport.openMain(CameraTestSupport.PHONE, CameraTestSupport.PWD, addressId).get();
        final DeviceViewPager pager = (DeviceViewPager) activity.findViewById(R.id.vp_camerafragment_device);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 1;
            }
        });
        // The menu button is looked up inside the CameraListFragment's view, so the id resolves to
        // that fragment's own menu.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof CameraListFragment)
                f.getView().findViewById(R.id.but_menu_right).performClick();
        final PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.lv_pop);
        // Row 1 of the list menu is the entry for checking updates.
        assertEquals(activity.getString(R.string.ipc_check_update), ((TextView) items.getAdapter().getView(1, null, items)).getText().toString());
        items.getAdapter().getView(1, null, items).performClick();
        // the cameras with an update, then "update all"
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                // A PopupWindow other than the first menu must appear, holding two rows: the one
                // camera with an update and the "update all" entry.
                return latest != menu && ((ListView) latest.getContentView().findViewById(R.id.lv_pop)).getAdapter().getCount() == 2;
            }
        });
        ListView cameras = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
        // Row 0 updates that single camera.
        cameras.getAdapter().getView(0, null, cameras).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The camera record reaching 1.1.0 confirms the install.
                return "1.1.0".equals(CameraTestSupport.camera("A1B2C3D4").ipc_version);
            }
        });
    }

    @Test
    public void newNumberIsRegisteredAndGetsAnAddressNamedAfterTheCell() {
        CameraTestSupport.appPrefs("1");
        // The number has no account yet, and no address id is given.
        CameraTestSupport.openMain("13900000002", "pw2", "");
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                SDKCommonDef.UserGetAddress addrs = com.norvivik.SDK.getInstance().userGetAddress();
                // Registration and address creation are asynchronous. The wait needs the call to
                // succeed and exactly one address to exist.
                return addrs.res == SDKCommonDef.ErrorCode.ERR_OK && addrs.my_address.size() == 1;
            }
        });
        SDKCommonDef.AddressInfo address = com.norvivik.SDK.getInstance().userGetAddress().my_address.get(0);
        // The new address is named after CameraTestSupport.CELL.
        assertEquals(CameraTestSupport.CELL, address.name);
        // Logging in with the same number and password succeeds, so the account was registered.
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, com.norvivik.SDK.getInstance().userLogin("13900000002", "pw2", 2, SDKCommonDef.LangType.Lang_chs, "UTC+8", 28800, "1234", 1).res);
    }
}
