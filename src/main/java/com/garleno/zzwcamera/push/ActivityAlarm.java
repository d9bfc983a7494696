/*
 * Full-screen alarm that shows the text passed in the "mes" extra and loops a raw sound until a
 * two-minute timer pauses it or the activity is destroyed. The MediaPlayer and the timer Handler
 * are static, so every instance shares them. playMusic creates the player on first use and arms
 * the timer, and handleMessage pauses the sound. onDestroy stops, releases and nulls the player
 * and drops all pending messages.
 */
package com.garleno.zzwcamera.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.activity.BaseActivity;

/**
 *
 * @描述: 报警界面
 */
public class ActivityAlarm extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by all instances. It is null until the first playMusic and null again after
     * onDestroy, which is how playMusic knows to build a fresh looping player.
     */
    private static MediaPlayer player;

    // 两分钟后暂停报警铃声
    private static Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 0 is ever sent, so any message here means the timer ran out.
            // pauseVoice also clears the queue.
            pauseVoice();

        }
    };

    /***
     * 判断指定包名的应用是否存在
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }
        return info != null;
    }

    /**
     * Cancels the pending auto-pause timer (message code 0) so it can't fire on a player that has
     * since been restarted or stopped.
     */
    private static void clearHandlerMessage() {
        if (playHandler != null) {
            if (playHandler.hasMessages(0)) {
                playHandler.removeMessages(0);
            }
        }
    }

    /**
     * Pauses rather than stops, so playVoice can later resume the same prepared player.
     */
    private static void pauseVoice() {
        if (player != null && player.isPlaying())
            player.pause();
        clearHandlerMessage();
    }

    /**
     * Builds the looping player once and reuses it across alarms, because the field is static.
     */
    private void playMusic() {
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.alarmnoict);
            player.setLooping(true); // 设置循环

        }
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Clearing before sending restarts the two-minute window from now. sendHandlerMessage
        // skips sending while a message is pending, so without the clear an alarm arriving 90 s
        // into an earlier one would be paused after only 30 s.
        clearHandlerMessage();
        playVoice();
        sendHandlerMessage();
    }

    private void playVoice() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    private void sendHandlerMessage() {
        if (playHandler != null) {
            if (!playHandler.hasMessages(0)) {
                // The delay is 120 * 1000 = 120000 ms. Because nothing is sent while a message is
                // queued, the timer is never doubled.
                playHandler.sendEmptyMessageDelayed(0, 120 * 1000);
            }
        }

    }

    /**
     * stop leaves the player unusable until it is prepared again. This is only called from
     * onDestroy, which then releases and nulls the player.
     */
    private void stopVoice() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        clearHandlerMessage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the cancel button closes the screen, and finishing leads to onDestroy, which
            // silences the sound.
            case R.id.but_cancel:
                finish();
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        // The intent must carry extras with a "mes" string, as PushService supplies. With no
        // extras, bundle is null and getString throws.
        Bundle bundle = this.getIntent().getExtras();
        String msg = bundle.getString("mes");

        TextView tv_info = (TextView) findViewById(R.id.tv_info);
        tv_info.setText(msg);
        ((Button) findViewById(R.id.but_camera)).setOnClickListener(this);
        findViewById(R.id.but_cancel).setOnClickListener(this);
        playMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop, release and null run in that order so the next alarm screen creates a new player
        // instead of touching a released one.
        stopVoice();
        if (player != null) {
            player.release();
            player = null;
        }

        if (playHandler != null) {
            // The handler is static and outlives this activity, so every queued message is dropped
            // here.
            playHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back-key releases are consumed and never reach super.onKeyUp. Other keys keep the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the auto-pause timer is cancelled. The sound keeps looping while the screen is in
        // the background and no longer stops after two minutes.
        clearHandlerMessage();

    }

}
