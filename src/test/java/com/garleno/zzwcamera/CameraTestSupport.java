package com.garleno.zzwcamera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.norvivik.SDK;
import com.norvivik.SDKCommonDef;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.NorvivikCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the camera module's tests: the "app" preferences the intercom app writes
 * before opening the module, an account with an address on the cloud stand-in, and waiting
 * for the module's worker threads while the main looper runs.
 */
public final class CameraTestSupport {

    public static final String PHONE = "13800000001";
    public static final String PWD = "camera-pw";
    public static final String CELL = "Building 3 Unit 2";

    private CameraTestSupport() {
    }

    /**
     * An empty cloud (the stand-in's static state outlives a test in the reused sandbox) and what
     * the intercom app stores before it opens the camera module.
     */
    public static void appPrefs(String houseType) {
        NorvivikCloud.reset();
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE);
        sp.edit().putString("cell_name", CELL).putString("user_house_type", houseType)
                .putString("token", "tok-1").putString("community_id", "c1").putString("build_id", "b1")
                .putString("cell_id", "cell-1").putString("ajbpsw", PWD).commit();
    }

    /** An existing camera account whose address is named after the cell; returns the address id. */
    public static String accountWithAddress() {
        SDK sdk = SDK.getInstance();
        SDKCommonDef.UserRegister user = new SDKCommonDef.UserRegister();
        user.mobile = PHONE;
        user.pwd = PWD;
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, sdk.mutiUsersRegister(new SDKCommonDef.UserRegister[]{user}, 2).res);
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, sdk.userLogin(PHONE, PWD, 2, SDKCommonDef.LangType.Lang_chs, "UTC+8", 28800, "1234", 1).res);
        return sdk.userAddAddress(CELL, PHONE, CELL).address_id;
    }

    /** A powered camera bound to the address. */
    public static void boundCamera(String addressId, String serial, String name) {
        NorvivikCloud.powerOnCamera(serial, true);
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, SDK.getInstance().addressBindIpcs(addressId, CELL, serial, name).res);
    }

    /** A one-way plug bound to the camera A1B2C3D4. */
    public static void bindPlug(String serial, String name) {
        SDKCommonDef.AppSensorInfo plug = new SDKCommonDef.AppSensorInfo();
        plug.serial_number = serial;
        plug.sensor_name = name.getBytes();
        plug.type = SDKCommonDef.ESensorType.E_SOCKET_ONE;
        assertEquals(SDKCommonDef.ErrorCode.ERR_OK, SDK.getInstance().homeBindSensors(null, "A1B2C3D4", plug));
    }

    /** A scene of that name (type 1) at the address, as the cloud stored it. */
    public static SDKCommonDef.ScenceEntity addScene(String addressId, String name) {
        SDKCommonDef.ScenceEntity scence = new SDKCommonDef.ScenceEntity();
        scence.scence_name = name;
        scence.scence_type = 1;
        return SDK.getInstance().addScenceByAddress(addressId, scence).myscence;
    }

    /** The camera as the cloud lists it at the address the module stored (null when not there). */
    public static SDKCommonDef.IpcInfomation camera(String serial) {
        String addressId = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).getString("camera_address", null);
        for (SDKCommonDef.IpcInfomation ipc : SDK.getInstance().userGetAddressIpcs(addressId).address_ipcs)
            if (ipc.ipc_id.equalsIgnoreCase(serial))
                return ipc;
        return null;
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened =
            new java.util.ArrayList<org.robolectric.android.controller.ActivityController<?>>();

    /** Opens the module as LifeFragment/SmartDeviceFragment do: ActivityMain with phone, pws, addressId. */
    public static org.robolectric.android.controller.ActivityController<com.garleno.zzwcamera.activity.ActivityMain> openMain(String phone, String pws, String addressId) {
        android.content.Intent entry = new android.content.Intent(RuntimeEnvironment.getApplication(), com.garleno.zzwcamera.activity.ActivityMain.class);
        entry.putExtra("phone", phone);
        entry.putExtra("pws", pws);
        entry.putExtra("addressId", addressId);
        org.robolectric.android.controller.ActivityController<com.garleno.zzwcamera.activity.ActivityMain> controller =
                org.robolectric.Robolectric.buildActivity(com.garleno.zzwcamera.activity.ActivityMain.class, entry).setup();
        opened.add(controller);
        return controller;
    }

    /**
     * Closes the module screens a test opened (their fragments then drop late replies) and lets
     * the worker threads finish, so nothing of one test reaches the next one's cloud.
     */
    public static void closeAll() throws InterruptedException {
        for (org.robolectric.android.controller.ActivityController<?> c : opened)
            c.pause().stop().destroy();
        opened.clear();
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (worker threads post their results there). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                if (condition.call())
                    return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }
}
