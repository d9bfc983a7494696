/*
 * Listens for socket messages and, on a peer-to-peer call request, wakes the screen, lifts the
 * keyguard and opens CallActivity. onCreate registers this service as an observer on the
 * ServerSocketClient singleton, and onDestroy removes it before releasing locks. handleMessage
 * parses each message as JSON, and only type "p2p" with code "callCell" leads to
 * launchCallActivity. The wake lock and keyguard lock fields are shared between the wake step and
 * releaseLocks, which runs before each new acquisition and again at destroy.
 */
package com.torrovia.doorbellphone.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;

import com.torrovia.doorbellphone.apprtc.CallActivity;
import com.torrovia.doorbellphone.util.LogUtil2;

import app.socket.MessageObserver;
import app.socket.ServerSocketClient;

import net.calvetra.smarthome.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CallService extends Service implements MessageObserver {
    KeyguardManager keyguardManager = null;
    private KeyguardManager.KeyguardLock keyguardLock = null;
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;

    ServerSocketClient messageManager;

    public CallService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Waking the screen comes before startActivity so the call screen appears over a lit, unlocked
     * display.
     */
    private void launchCallActivity() {
        wakeScreenAndDismissKeyguard(this);
        // Start the call activity.
        String initialName = this.getString(R.string.door);

        Intent intent = new Intent(CallService.this, CallActivity.class);

        String videoId = "2-0001-8889";

        intent.putExtra("noitficationID", "12345678");
        intent.putExtra("org.appspot.apprtc.ROOMID", videoId);

        // The same code string is appended to the URI path here and also sent separately as the
        // randomcode extra.
        Uri uri = Uri.parse("http://call.example/" + videoId + "/" + 1 + "/android" + "7777");
        intent.setData(uri);

        String randomCode = "7777";

        intent.putExtra("randomcode", randomCode);

        intent.putExtra("org.appspot.apprtc.VIDEO_CAPTURE_CALL", false);
        intent.putExtra("org.appspot.apprtc.VIDEO_RECEIVE_CALL", false);
        intent.putExtra("name", initialName);
        intent.putExtra("calltype", "1");
        intent.putExtra("initer", false);
        intent.putExtra("p2pdirect", true);

        // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK, because there
        // is no existing activity task to join.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void handleMessage(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // optString returns an empty string for a missing key, so a message without type or
            // code simply falls through without a null check.
            String type = jsonObject.optString("type");
            if (type.equals("p2p")) {

                String code = jsonObject.optString("code");
                if (code.equals("callCell")) {
                    launchCallActivity();
                }
            }
        } catch (JSONException e) {
            // Messages that are not valid JSON are only logged, and nothing is launched.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        messageManager = ServerSocketClient.getInstant();
        // The observer is registered once per service creation and removed at destroy.
        messageManager.registerObserver(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The observer is removed first so no message can start a call while the locks are being
        // released.
        messageManager.removeObserver(this);
        releaseLocks();
        super.onDestroy();
    }

    private void releaseLocks() {
        // isHeld guards the release, because wakeLock is not nulled afterwards and a second
        // release of a lock that is no longer held would be wrong.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            // Clearing the field makes a later call skip re-enabling a keyguard that was already
            // restored.
            keyguardLock = null;
        }
    }

    private void wakeScreenAndDismissKeyguard(Context context) {
        // Releasing first keeps repeated calls from stacking wake locks or disabled keyguards;
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and the lock has no timeout, so it
        // stays held until the next releaseLocks.
        releaseLocks();
        //Get the PowerManager Object
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        //Get PowerManager.WakeLock Object using the PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");
        //Acquire the lock to turn on/wake up the screen
        wakeLock.acquire();
        //Get the KeyguardManager Object
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        LogUtil2.i("Log : ", "------>mKeyguardLock");
        //Get the KeyguardManager.KeyguardLock object and disable the keyguard
        keyguardLock = keyguardManager.newKeyguardLock("");
        keyguardLock.disableKeyguard();
    }
}
