/*
 * Presses the door button path of BleSender with Bluetooth LE switched on and checks what the app
 * hands to the radio. A shadow of BluetoothLeAdvertiser keeps the first advertisement data and
 * scan response it receives. The test polls for that data, then decodes the six-byte code under a
 * manufacturer id. It compares the code with two KeyGenerator keys for the minute of sending,
 * accepting the next minute too, and checks the service data, the service UUIDs and the encoded
 * login phone in the scan response.
 */
package com.torrovia.doorbellphone.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.ParcelUuid;

import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.service.BLEAdService;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.BleSender;
import com.torrovia.doorbellphone.util.KeyGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenReceiverTest.RadioAdvertiser.class)
public class ScreenReceiverTest {

    /** The phone's radio: keeps what the app hands to the 4-argument startAdvertising. */
    @Implements(BluetoothLeAdvertiser.class)
    public static class RadioAdvertiser extends ShadowBluetoothLeAdvertiser {
        /**
         * Static and volatile because the advertisement may be started on another thread while the
         * test polls these fields.
         */
        static volatile AdvertiseData data;
        static volatile AdvertiseData scanResponse;

        /**
         * Only the first advertisement is kept; later calls leave data and scanResponse as they
         * were, so the test reads what the button press produced.
         */
        @Implementation
        protected void startAdvertising(AdvertiseSettings settings, AdvertiseData advertiseData,
                                        AdvertiseData scanResponseData, AdvertiseCallback callback) {
            if (data == null) {
                data = advertiseData;
                scanResponse = scanResponseData;
            }
        }

        /**
         * Empty so stopping an advertisement does nothing and cannot clear what was recorded.
         */
        @Implementation
        protected void stopAdvertising(AdvertiseCallback callback) {
        }
    }

    private static final String COMMUNITY = "C0FFEE01";
    private static final String BUILD_NUM = "12";

    @Test
    public void doorButtonAdvertisesTheHousesMinuteCode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The feature flag, an enabled adapter and multi-advertisement support are set up so the
        // app gets an LE advertiser to call.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        // This phone number is what the scan response is expected to encode below.
        AppUtils.SharedPerferencesCreat("app", "loginphone", "13800138000");
        // The service holds the receiver for the BLE broadcast, as on phones before Android 8.
        Robolectric.buildService(BLEAdService.class).create();

        // Taken before sending so the minute of the code can be recomputed afterwards.
        long before = System.currentTimeMillis();
        BleSender.sendBle(new Doors(null, "1", 1, "", "7", BUILD_NUM, COMMUNITY, ""));
        // Runs the posted main-thread work so the broadcast reaches the receiver held by the
        // service.
        shadowOf(Looper.getMainLooper()).idle();

        // Polls for up to 5 seconds, 20 ms apart, until the shadow has recorded data.
        long deadline = System.currentTimeMillis() + 5000;
        while (RadioAdvertiser.data == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        AdvertiseData data = RadioAdvertiser.data;
        assertNotNull(data);

        byte[] psw = data.getManufacturerSpecificData().get(23127);
        // Six bytes: two 3-character keys joined together.
        assertEquals(6, psw.length);
        String code = new String(psw, "US-ASCII");
        // The community's 3-digit code of this minute, then the building's.
        boolean matched = false;
        // The code may be made in the minute after `before` if sending crosses a minute boundary,
        // so both minutes are tried and either one matches.
        for (long t : new long[]{before, before + 60000}) {
            String expected = KeyGenerator.getKeyWithTime(t, COMMUNITY, "", "", 3)
                    + KeyGenerator.getKeyWithTime(t, COMMUNITY, BUILD_NUM, "", 3);
            matched |= expected.equals(code);
        }
        assertTrue(code, matched);
        // The service data under this UUID must carry the same six bytes as the manufacturer data.
        assertArrayEquals(psw, data.getServiceData().get(ParcelUuid.fromString("0000aaaa-0000-1000-8000-00805f9b34fb")));
        // The order of the two UUIDs is checked as well, since the comparison is between lists.
        assertEquals(Arrays.asList(ParcelUuid.fromString("00000012-0000-1000-8000-00805f9b34fb"),
                ParcelUuid.fromString("0000000a-0000-1000-8000-00805f9b34fb")), data.getServiceUuids());
        // The scan response carries the login phone, each digit's ASCII code plus 33, 31, 29, ...
        assertArrayEquals(new byte[]{0x52, 0x52, 0x55, 0x4B, 0x49, 0x48, 0x48, 0x4B, 0x41, 0x3F, 0x3D},
                RadioAdvertiser.scanResponse.getManufacturerSpecificData().get(31351));
    }
}
