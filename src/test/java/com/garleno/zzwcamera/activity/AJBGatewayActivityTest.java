/*
 * Drives the gateway page end to end under Robolectric. openGateway powers on and binds a gateway
 * without audio, opens ActivityMain, taps the device page and builds AJBGatewayActivity from the
 * intent the main screen started. One test publishes firmware for the gateway's model and follows
 * the offer dialog until the new version is installed. The other puts the gateway on a network
 * through the SDK, changes the password on ActivityWificonfig and reads it back from the gateway's
 * own scan.
 */
package com.garleno.zzwcamera.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garleno.com.zzwcamera.diywidget.DeviceViewPager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.CameraTestSupport;
import com.norvivik.SDK;
import com.norvivik.SDKCommonDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.NorvivikCloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AJBGatewayActivityTest {

    @org.junit.After
    public void close() throws InterruptedException {
        CameraTestSupport.closeAll();
    }

    /** A gateway without audio bound to the address; its page opened from the module's first tab. */
    static AJBGatewayActivity openGateway() {
        CameraTestSupport.appPrefs("1");
        String addressId = CameraTestSupport.accountWithAddress();
        // The third argument "gw-a1" is the same string publishFirmware names later, which ties
        // the published firmware to this gateway.
        NorvivikCloud.powerOn("GW00A1", SDKCommonDef.ESensorType.E_CONTROLLER_NOAUDIO_GATEWAY, "gw-a1", true);
        // Binding must succeed before the main screen opens, or the pager would have no page to
        // wait for.
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, SDK.getInstance().addressBindIpcs(addressId, CameraTestSupport.CELL, "GW00A1", "Hall gateway").res);
        ActivityMain main = CameraTestSupport.openMain(CameraTestSupport.PHONE, CameraTestSupport.PWD, addressId).get();
        final DeviceViewPager pager = (DeviceViewPager) main.findViewById(R.id.vp_camerafragment_device);
        // Pages load asynchronously, and tapping before a child exists would find no view at index
        // 0.
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getChildCount() == 1;
            }
        });
        pager.getChildAt(0).findViewById(R.id.iv_camerafragment_show).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // This shows that the main list sends this sensor type to the gateway page.
        assertEquals(AJBGatewayActivity.class.getName(), next.getComponent().getClassName());
        // The page is built from the captured intent, so the extras the main list put in it reach
        // the gateway page as they would in the app.
        return Robolectric.buildActivity(AJBGatewayActivity.class, next).setup().get();
    }

    @Test
    public void publishedFirmwareIsInstalledFromTheGatewayPage() {
        final AJBGatewayActivity gateway = openGateway();
        NorvivikCloud.publishFirmware("gw-a1", "1.1.0", "http://127.0.0.1/fw/gw-a1-1.1.0.bin", "Faster arming");
        gateway.findViewById(R.id.tv_activitygateway_update).performClick();
        // The wait needs a showing dialog that has a dialogContent view, which skips any earlier
        // dialog without one.
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.dialogContent) != null;
            }
        });
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog body is the release note passed to publishFirmware.
        assertEquals("Faster arming", ((TextView) offer.findViewById(R.id.dialogContent)).getText().toString());
        offer.findViewById(R.id.btn_confirm).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return gateway.getString(R.string.upgrade_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The installed version is read back from the camera record, so the toast alone is not
        // taken as proof.
        assertEquals("1.1.0", CameraTestSupport.camera("GW00A1").ipc_version);
    }

    @Test
    public void wifiPasswordIsChangedThroughTheOnlineGateway() {
        final AJBGatewayActivity gateway = openGateway();
        // the gateway is on "Home"
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, SDK.getInstance().updateIpcWifipwd("GW00A1", SDKCommonDef.IpcEncryptType.E_WPA, "Home".getBytes(), "old-pass", "aa:bb:cc:dd:ee:ff"));
        gateway.findViewById(R.id.tv_activitygateway_wifi).performClick();
        // Building from getNextStartedActivity confirms that the Wi-Fi button started
        // ActivityWificonfig, and it uses the intent that button produced.
        final ActivityWificonfig wifi = Robolectric.buildActivity(ActivityWificonfig.class, shadowOf(gateway).getNextStartedActivity()).setup().get();
        final android.widget.Spinner networks = (android.widget.Spinner) wifi.findViewById(R.id.spinner_wifi);
        // the networks the gateway itself finds
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one entry, named Home, means the spinner shows the gateway's scan.
                return networks.getAdapter().getCount() == 1 && "Home".equals(networks.getAdapter().getItem(0));
            }
        });
        ((EditText) wifi.findViewById(R.id.edit_psw)).setText("new-pass-2");
        wifi.findViewById(R.id.but_connect).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The page must both finish and show update_wifi_success before the gateway is
                // queried.
                return wifi.isFinishing() && wifi.getString(R.string.update_wifi_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The gateway's scan reports the stored network. Its ssid is a byte array decoded with the
        // platform charset. The SSID must still be Home, while the password must be the new one.
        SDKCommonDef.WiFiAPInfo kept = SDK.getInstance().appWiFiAPScannig("GW00A1").APInfo.get(0);
        assertEquals("Home", new String(kept.ssid));
        assertEquals("new-pass-2", kept.password);
    }
}
