/*
 * Static helpers used across the app. Every preference and status call goes through context(),
 * which prefers APP's context and falls back to the one stored by setContext. Code that runs while
 * APP's context is null must therefore call setContext first. Status flags live in their own
 * preference file, one boolean per flag. getOrderImagUrl chains filestore/getDownToken calls one
 * at a time: each reply starts the next call, and the callback fires once, after the last one.
 */
package com.torrovia.doorbellphone.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.widget.EditText;

import com.garleno.distributedpush.utils.encode.ZPushXTEA;
import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.callback.ImageUrlCallback;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.net.body.bean.GetDownTokenBean;
import com.torrovia.doorbellphone.net.body.request.RGetDownToken;
import com.torrovia.doorbellphone.net.core.RequestApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import net.calvetra.smarthome.R;

/**
 * Shared helpers of the intercom app: the named preference files (a missing value reads as
 * "none"), the XTEA coding of passwords and phone numbers, status flags and device checks.
 */
public class AppUtils {

    /** What ReadSharedPerference answers for a key that is not stored. */
    public static final String NONE = "none";

    /** Id of the ongoing "open the door directly" notification. */
    public static final int OPEN_DOOR_NOTIFICATION_ID = 401;

    /**
     * Kept apart from the other named files, so clearing one of those leaves the flags in place.
     */
    private static final String STATUS_FILE = "status";
    /**
     * 62 letters and digits; randomString picks each with RANDOM.nextInt(62).
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Fallback only; context() reads it when APP has no context.
     */
    private static Context context;
    /**
     * Time of the last accepted click; it starts at 0, so the first click is always accepted.
     */
    private static long lastClickTime;

    /** Set by screens that run before the application object is reachable (camera module). */
    public static void setContext(Context ctx) {
        // A null argument leaves the earlier value in place. The application context is stored so
        // that the static field does not hold on to a screen.
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    private static Context context() {
        // APP's context wins whenever it is non-null.
        Context app = APP.getContext();
        return app != null ? app : context;
    }

    private static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- preferences

    public static String ReadSharedPerference(String name, String key) {
        // A missing key reads as "none", not null; test the result with isNullString.
        return prefs(name).getString(key, NONE);
    }

    public static void SharedPerferencesCreat(String name, String key, String value) {
        // commit writes before returning, so a read right after sees the value. Its success result
        // is ignored.
        prefs(name).edit().putString(key, value).commit();
    }

    public static void clearPerfssences(String name) {
        prefs(name).edit().clear().commit();
    }

    public static void clearSpecialPerfssences(String name, String key) {
        prefs(name).edit().remove(key).commit();
    }

    /** Null, empty, and the stored markers "none" and "null" all count as no value. */
    public static boolean isNullString(String s) {
        // For example, the stored text "null" and the default "none" both count as no value.
        return s == null || s.length() == 0 || NONE.equals(s) || "null".equals(s);
    }

    // ---------------------------------------------------------------- status flags

    /** Flags that outlive a logout (it clears only the "app" file): 1 guide seen, 2 no-disturb set, 4 first start counted. */
    public static void saveStatus(int status, boolean active) {
        // Each number is its own key; status 2 is stored as "status_2". A combined value such as 3
        // would be a separate key, "status_3", and would not set flags 1 and 2.
        context().getSharedPreferences(STATUS_FILE, Context.MODE_PRIVATE).edit()
                .putBoolean("status_" + status, active).commit();
    }

    public static boolean isStatusActive(int status) {
        // A flag that was never saved reads as false.
        return context().getSharedPreferences(STATUS_FILE, Context.MODE_PRIVATE)
                .getBoolean("status_" + status, false);
    }

    // ---------------------------------------------------------------- coding

    /** Hex of the XTEA (CBC) coding with the push client's key; null when src is null. */
    public static String xteaEncrypt(String src) {
        // A null input gives null without calling the coder.
        if (src == null) {
            return null;
        }
        return ZPushXTEA.encryptZ(src);
    }

    public static String xteaDecrypt(String src) {
        if (src == null) {
            return null;
        }
        return ZPushXTEA.decryptZ(src);
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn independently; a length of 0 gives "".
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /** The community code followed by the building code: the temporary door password. */
    public static String mergePsw(String communityPsw, String buildPsw) {
        // Plain concatenation: "12" and "34" give "1234".
        return communityPsw + buildPsw;
    }

    /** Whether the community's configuration has the temporary door password on. */
    public static boolean communityIsOpenTempPsw(String communityId) {
        return DBManager.getIntance().judgeIsOpenSomething(communityId, "tempPassword");
    }

    // ---------------------------------------------------------------- app and device

    public static int getVersion(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // Any failure gives 0, which is lower than any real version code.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // A missing name and a failure both give "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context ctx, String packageName) {
        try {
            return ctx.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException means the package is not installed.
            return false;
        }
    }

    public static boolean isNetConneted(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the phone is treated as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // When no network is active, getActiveNetworkInfo returns null and the answer is false.
        return info != null && info.isConnected();
    }

    /** Whether this phone can send the BLE door advertising (Bluetooth may still be off). */
    public static boolean canSendBle() {
        // BLE advertising is only available in the platform from Lollipop (API 21).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        Context ctx = context();
        // Checks only for the feature and an adapter, not whether Bluetooth is switched on.
        return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isHasAudioPermission() {
        return ContextCompat.checkSelfPermission(context(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether a screen of the given class is in one of this app's tasks. */
    public static boolean isExsitMianActivity(Context ctx, Class<?> activity) {
        // resolveActivity returns null when the class is not a declared activity.
        ComponentName cmpName = new Intent(ctx, activity).resolveActivity(ctx.getPackageManager());
        if (cmpName == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 10 tasks and compares only each task's base and top screens, so a screen
        // in the middle of a stack is not found.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (cmpName.equals(task.baseActivity) || cmpName.equals(task.topActivity)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long delta = now - lastClickTime;
        // A click within 500 ms of the last accepted one returns true and does not move
        // lastClickTime. Accepted at 1000, a click at 1300 (delta 300) is rejected and one at 1600
        // (delta 600) is accepted. A delta of 0 or less, such as the same millisecond or a clock
        // moved back, counts as a new click.
        if (delta > 0 && delta < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    // ---------------------------------------------------------------- screen

    public static int dip2px(Context ctx, float dpValue) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5, cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context ctx, float pxValue) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // The reverse rounding: 28 px / 2.75 = 10.18, plus 0.5 gives 10.
        return (int) (pxValue / scale + 0.5f);
    }

    /** type 1: width in pixels, otherwise the height. */
    public static int getScreenWidthAndHeight(Context ctx, int type) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return type == 1 ? dm.widthPixels : dm.heightPixels;
    }

    /** Shows the hint in a smaller size than the typed text. */
    public static void setHintTextSize(EditText editText, String hint) {
        SpannableString ss = new SpannableString(hint);
        // The true flag makes 14 a dp size; the span covers the whole hint.
        ss.setSpan(new AbsoluteSizeSpan(14, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    // ---------------------------------------------------------------- files

    /** The file's bytes, or null when it can't be read. */
    public static byte[] getBytesFromFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // The file length only sizes the first buffer; the output grows if the file is longer.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // Any read failure, including a missing file, gives null.
            return null;
        }
    }

    // ---------------------------------------------------------------- server pictures

    public static void getOrderImagUrl(String fileId, String token, Context ctx, ImageUrlCallback callback) {
        List<String> ids = new ArrayList<>();
        // The callback still receives a list, holding one entry.
        ids.add(fileId);
        getOrderImagUrl(ids, token, ctx, callback);
    }

    /**
     * Asks the file store for each picture's download address, one after another, and answers
     * the addresses in the order of the ids ("" where one failed).
     */
    public static void getOrderImagUrl(List<String> fileIds, String token, Context ctx, ImageUrlCallback callback) {
        // A null list gives zero slots, so the callback fires at once with an empty list.
        String[] urls = new String[fileIds == null ? 0 : fileIds.size()];
        nextImagUrl(fileIds, urls, 0, token, ctx, callback);
    }

    private static void nextImagUrl(final List<String> fileIds, final String[] urls, final int index,
                                    final String token, final Context ctx, final ImageUrlCallback callback) {
        // Reached after the last slot is filled; the array is copied into a new list for the
        // callback.
        if (index >= urls.length) {
            callback.result(new ArrayList<>(Arrays.asList(urls)));
            return;
        }
        // The file store's filestore/getDownToken, as nHttpClient.getCaptureDownload asks it.
        RequestApi.getInstance().getRequestAdapter().getDownToken(new RGetDownToken(token, fileIds.get(index)))
                .enqueue(new Callback<GetDownTokenBean>() {
                    @Override
                    public void onResponse(Call<GetDownTokenBean> call, Response<GetDownTokenBean> response) {
                        GetDownTokenBean bean = response.body();
                        // Only a present body with error 0 counts; anything else stores "".
                        String url = bean != null && bean.getError() == 0 ? bean.getToken() : null;
                        // For ids [a, b] where b fails, the callback gets [address of a, ""].
                        urls[index] = url == null ? "" : url;
                        // The next request starts only after this reply, so slots fill in id order
                        // and the callback fires exactly once.
                        nextImagUrl(fileIds, urls, index + 1, token, ctx, callback);
                    }

                    @Override
                    public void onFailure(Call<GetDownTokenBean> call, Throwable t) {
                        // A network failure also leaves "" and moves on, so one failure does not
                        // stop the remaining ids.
                        urls[index] = "";
                        nextImagUrl(fileIds, urls, index + 1, token, ctx, callback);
                    }
                });
    }

    // ---------------------------------------------------------------- notifications

    /** Opens the system page of this app's notification settings. */
    public static void notifyManage(Context ctx) {
        Intent intent = new Intent();
        // From Android O there is a dedicated notification settings page; earlier versions get the
        // app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", ctx.getPackageName(), null));
        }
        // Starting a screen from a non-Activity context needs a new task.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * Posts the ongoing notification whose tap opens the door of the current house the way a
     * desktop shortcut does.
     */
    public static void showNotificationOpenDoorDirect(Context ctx) {
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String channelId = "open_door_direct";
        // Channels are required from Android O. Creating one with the same id again reuses it, so
        // repeated calls do not add channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    ctx.getString(R.string.open_door_direct), NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent();
        intent.setClassName(ctx, "com.torrovia.doorbellphone.ShortcutActivity");
        // The house is read from the "app" preferences when the notification is posted; a missing
        // value is passed as "none". After the house changes, the notification must be posted
        // again.
        intent.putExtra("communityId", ReadSharedPerference("app", "community_id"));
        intent.putExtra("num", ReadSharedPerference("app", "build_num"));
        intent.putExtra("cellNum", ReadSharedPerference("app", "cell_num"));
        intent.putExtra("buildId", ReadSharedPerference("app", "build_id"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same request
        // code, so posting again updates the house. FLAG_IMMUTABLE exists from API 23.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pending = PendingIntent.getActivity(ctx, OPEN_DOOR_NOTIFICATION_ID, intent, flags);
        Notification notification = new NotificationCompat.Builder(ctx, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(ctx.getString(R.string.open_door_direct))
                .setContentIntent(pending)
                .setOngoing(true)
                .build();
        // The same id replaces any earlier notification instead of adding a second one.
        manager.notify(OPEN_DOOR_NOTIFICATION_ID, notification);
    }
}
