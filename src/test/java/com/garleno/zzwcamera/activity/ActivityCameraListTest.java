/*
 * Exercises the camera page ActivityCameraList as it is reached from the app's main screen.
 * openCamera binds a named camera to a new address and powers it on, online or offline, in
 * NorvivikCloud. It then opens ActivityMain, waits for the single device page, taps it and builds
 * the camera page from the intent that was started. The tests cover arming an online and an
 * offline camera, a talk session started during live view, a firmware update from the more menu, a
 * rename refused while offline, and a Wi-Fi change that completes once the camera comes online.
 * waitForIcon is the shared wait on a button's state.
 */
package com.garleno.zzwcamera.activity;

import android.content.Intent;
import android.widget.TextView;

import com.garleno.com.zzwcamera.diywidget.DeviceViewPager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.CameraTestSupport;
import com.kyleduo.switchbutton.SwitchButton;
import com.norvivik.SDK;
import com.norvivik.SDKCommonDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.NorvivikCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityCameraListTest {

    @org.junit.After
    public void close() throws InterruptedException {
        CameraTestSupport.closeAll();
    }



    /** Opens the module as the app does, waits for the camera page and taps it. */
    static ActivityCameraList openCamera(String serial, String name, boolean online) {
        CameraTestSupport.appPrefs("1");
        String addressId = CameraTestSupport.accountWithAddress();
        // The camera is bound to the address before the main screen opens, so the first page load
        // already includes it.
        CameraTestSupport.boundCamera(addressId, serial, name);
        // online decides whether the camera answers, and the offline tests pass false.
        NorvivikCloud.powerOnCamera(serial, online);
        ActivityController<ActivityMain> main = CameraTestSupport.openMain(CameraTestSupport.PHONE, CameraTestSupport.PWD, addressId);
        final DeviceViewPager pager = (DeviceViewPager) main.get().findViewById(R.id.vp_camerafragment_device);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getChildCount() == 1;
            }
        });
        // The show icon on the page opens the device's own screen, which for this camera is
        // asserted next to be ActivityCameraList.
        pager.getChildAt(0).findViewById(R.id.iv_camerafragment_show).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ActivityCameraList.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityCameraList.class, next).setup().get();
    }

    @Test
    public void armingSwitchArmsTheCamera() {
        final ActivityCameraList activity = openCamera("A1B2C3D4", "Garden", true);
        assertEquals("Garden", ((TextView) activity.findViewById(R.id.camera_name)).getText().toString());
        // the camera's snapshot is fetched from the address the cloud gave and shown
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The surface's background turning into a BitmapDrawable marks the snapshot as
                // shown.
                return activity.findViewById(R.id.surface).getBackground() instanceof android.graphics.drawable.BitmapDrawable;
            }
        });
        ((SwitchButton) activity.findViewById(R.id.switch_status)).setChecked(true);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Arming counts only when the camera record shows safe_status and the status label
                // reads on_securitying.
                return CameraTestSupport.camera("A1B2C3D4").safe_status
                        && activity.getString(R.string.on_securitying).equals(((TextView) activity.findViewById(R.id.tv_ipc_status)).getText().toString());
            }
        });
    }

    @Test
    public void armingAnOfflineCameraTurnsTheSwitchBackAndSaysGatewayOffline() {
        final ActivityCameraList activity = openCamera("A1B2C3D5", "Hall", false);
        final SwitchButton sw = (SwitchButton) activity.findViewById(R.id.switch_status);
        // Checking the switch sends an arm request that the offline camera cannot carry out.
        sw.setChecked(true);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // gateway_unline is the toast shown for the unreachable device.
                return activity.getString(R.string.gateway_unline).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the failure the switch is turned back off, and the camera stays disarmed.
        assertFalse(sw.isChecked());
        assertFalse(CameraTestSupport.camera("A1B2C3D5").safe_status);
    }

    @Test
    public void talkStartedDuringLiveViewStopsItsOwnSession() {
        // Talk needs RECORD_AUDIO, so it is granted before the page is built and no prompt
        // interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        final ActivityCameraList activity = openCamera("A1B2C3D4", "Garden", true);
        activity.findViewById(R.id.but_ipc_control).performClick();
        // but_stop on the control button means live view is running. waitForIcon also needs the
        // button enabled again, so the next tap is not lost.
        waitForIcon(activity, R.id.but_ipc_control, R.mipmap.but_stop);
        activity.findViewById(R.id.but_ipc_talk).performClick();
        // but_stop_talk shows that a talk session is running alongside live view.
        waitForIcon(activity, R.id.but_ipc_talk, R.mipmap.but_stop_talk);
        activity.findViewById(R.id.but_ipc_talk).performClick();
        // The second tap ends talking, and the icon goes back to yuyina.
        waitForIcon(activity, R.id.but_ipc_talk, R.mipmap.yuyina);
        // the cloud ended the session: the camera takes a new talk
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, SDK.getInstance().reqStartTalkIpc("A1B2C3D4").res);
    }

    @Test
    public void moreMenuInstallsTheCamerasNewerFirmware() {
        final ActivityCameraList activity = openCamera("A1B2C3D4", "Garden", true);
        // Firmware for the "ipc" model is published only after the page has opened, so the offer
        // comes from the menu's own check.
        NorvivikCloud.publishFirmware("ipc", "2.0.1", "http://127.0.0.1/fw/ipc-2.0.1.bin", "Night view");
        activity.findViewById(R.id.but_more).performClick();
        // The more button shows a PopupWindow, which Robolectric records as the latest one on the
        // application shadow.
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView items = (android.widget.ListView) menu.getContentView().findViewById(R.id.lv_activivtycamera_pop);
        // Row 1 of the pop list is the update entry. getView builds that row, and clicking it runs
        // its handler.
        items.getAdapter().getView(1, null, items).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                // The wait needs a showing dialog with btn_confirm, the confirmation for
                // installing the firmware found.
                return d != null && d.isShowing() && d.findViewById(R.id.btn_confirm) != null;
            }
        });
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The update is complete once the camera record reports 2.0.1.
                return "2.0.1".equals(CameraTestSupport.camera("A1B2C3D4").ipc_version);
            }
        });
    }

    @Test
    public void renameRefusedByAnOfflineCameraKeepsTheOldName() {
        final ActivityCameraList activity = openCamera("A1B2C3D5", "Hall", false);
        // Tapping the name opens an AlertDialog with an edit_name field.
        activity.findViewById(R.id.camera_name).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edit_name)).setText("Porch");
        // The positive button sends the new name to the offline camera.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // amend_fail is the toast for the rejected rename.
                return activity.getString(R.string.amend_fail).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The label and the camera record both keep Hall, so nothing changed on the phone ahead of
        // the camera.
        assertEquals("Hall", ((TextView) activity.findViewById(R.id.camera_name)).getText().toString());
        assertEquals("Hall", CameraTestSupport.camera("A1B2C3D5").name);
    }

    @Test
    public void wifiOfAnOfflineCameraIsChangedOnceItComesOnline() {
        ActivityCameraList camera = openCamera("A1B2C3D5", "Hall", false);
        android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
        android.net.wifi.ScanResult home = new android.net.wifi.ScanResult();
        home.SSID = "Home";
        home.BSSID = "aa:bb:cc:dd:ee:ff";
        // The phone is given one scanned network, Home, and is shown as connected to it, so the
        // Wi-Fi page has that network to offer.
        shadowOf(wm).setScanResults(java.util.Collections.singletonList(home));
        android.net.wifi.WifiInfo phoneOn = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(phoneOn).setSSID("Home");
        shadowOf(wm).setConnectionInfo(phoneOn);
        camera.findViewById(R.id.wifi_config).performClick();
        final ActivityWificonfig wifi = Robolectric.buildActivity(ActivityWificonfig.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) wifi.findViewById(R.id.edit_psw)).setText("new-pass-2");
        // The camera is still offline when the change is submitted.
        wifi.findViewById(R.id.but_connect).performClick();
        // the camera joins the network and comes online; the first check is 17 s after the start
        NorvivikCloud.powerOnCamera("A1B2C3D5", true);
        // Idling the main looper for 18 s moves past the 17 s mark, so the delayed check runs
        // against the camera that is now online.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(18));
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Success means the page finishes and shows update_wifi_success.
                return wifi.isFinishing() && wifi.getString(R.string.update_wifi_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Waits until the ImageView with id button is enabled and shows a drawable inflated from the
     * resource icon. getCreatedFromResId gives the resource id that the drawable came from.
     */
    static void waitForIcon(final ActivityCameraList activity, final int button, final int icon) {
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                android.widget.ImageView v = (android.widget.ImageView) activity.findViewById(button);
                return v.isEnabled() && v.getDrawable() != null && shadowOf(v.getDrawable()).getCreatedFromResId() == icon;
            }
        });
    }
}
