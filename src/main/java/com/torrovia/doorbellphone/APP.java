package com.torrovia.doorbellphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garleno.blelib.model.core.BLEBuildConfig;
import com.garleno.blelib.model.core.ZZWBLEManager;
import com.garleno.zzwcamera.BaseApplication;
import com.tencent.mmkv.MMKV;
import com.torrovia.doorbellphone.model.MySQLiteOpenHelper;
import com.torrovia.doorbellphone.model.greendao.DaoMaster;
import com.torrovia.doorbellphone.model.greendao.DaoSession;
import com.torrovia.doorbellphone.service.BLEAdService;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The application object. The camera module's set-up (image loader) runs in BaseApplication;
 * this class adds the intercom app's state: open screens, call and page flags, the database.
 */
public class APP extends BaseApplication {

    private static APP instance;
    private static DaoSession daoSession;
    private static final List<Activity> activities = new ArrayList<>();

    /** Gateway address offered by the IP setting screen. */
    public static String defaultIp = System.getProperty("intercom.ajb.defaultip", "203.0.113.16");
    /** Gateway address the alarm host was bound with. */
    public static String serverIp;

    public static boolean isInCall = false;
    public static boolean isCallShowing = false;
    public static boolean securityPageOpen = false;
    public static boolean houseChanged = false;
    public static boolean needUpdateTopMsg = false;
    public static boolean bleOpenDoorSucceeded = false;
    public static boolean closeBluetoothAfterOpen = false;

    @Override
    public void onCreate() {
        instance = this;
        daoSession = null;
        super.onCreate();
        MMKV.initialize(this);
        // The BLE door opening advertises through the library, which needs the context first.
        ZZWBLEManager.getInstance().init(new BLEBuildConfig.Builder().setContext(this)
                .setInitAdvertise(true).build());
        // From Android 8 MainActivity registers the BLE broadcast receiver itself; before that
        // the service holds it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(new Intent(this, BLEAdService.class));
        }
        // The language chosen in the settings applies from the start.
        if (!"none".equals(AppUtils.ReadSharedPerference("app", "default_language"))) {
            LocaleUtils.updateLocale(this, LocaleUtils.getCurrentLocale(this));
        }
        // Set-ups the user has to agree to run only after the privacy prompt was accepted.
        if ("1".equals(AppUtils.ReadSharedPerference("app", "click_privacy"))) {
            initPrivacy();
        }
    }

    public static Context getContext() {
        return instance;
    }

    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            MySQLiteOpenHelper helper = new MySQLiteOpenHelper(instance, "doorbell.db", null);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    public static void initPrivacy() {
        AnalyticsUtils.openActivityDurationTrack();
    }

    public static void addActivity(Activity activity) {
        synchronized (activities) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    public static void delActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    /**
     * Finishes every open screen; the process itself stays, so a caller may start the login
     * screen afterwards.
     */
    public static void exit() {
        List<Activity> open;
        synchronized (activities) {
            open = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
