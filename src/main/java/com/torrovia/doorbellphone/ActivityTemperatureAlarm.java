/*
 * Alarm screen for a body-temperature alert. While in the foreground it plays a looping alarm
 * sound, and it stops the sound after two minutes or when paused. onResume starts the sound and
 * queues a delayed message 2 on AlarmHandler, and both that message and onPause go through
 * pauseVoice. One button closes the screen. The other fetches the door-open record named by the
 * "log_id" extra, opens it in ActivityOpenDoorRecordInfo and closes this screen. The player is
 * released in onDestroy.
 */
package com.torrovia.doorbellphone;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetOpenDoorLog;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.lang.ref.WeakReference;

import net.calvetra.smarthome.R;

/**
 * @describe : 体温报警页面
 */
public class ActivityTemperatureAlarm extends BaseActivity implements View.OnClickListener {
    private MediaPlayer alarmPlayer;
    private AlarmHandler alarmHandler;

    /**
     * Holds the activity weakly, so a pending delayed message does not keep a finished activity in
     * memory. If the activity was collected, the message is ignored.
     */
    private static class AlarmHandler extends Handler {
        private WeakReference<ActivityTemperatureAlarm> activityRef;

        public AlarmHandler(ActivityTemperatureAlarm activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityTemperatureAlarm tempActivity = activityRef.get();
            if (tempActivity != null) {
                switch (msg.what) {
                    // 2 is the only message used: the delayed auto-stop queued by
                    // sendHandlerMessage.
                    case 2:
                        // 暂停语音
                        tempActivity.pauseVoice();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private LoadingDialog loadingDialog;


    /**
     * Needs the stored token, and log_id comes from the launching intent. Both callbacks dismiss
     * the loading dialog that onClick showed.
     */
    private void loadOpenDoorLog(String log_id) {
        String token = readPreference("token");
        nHttpClient.getOpenDoorRecordInfo(token, log_id, new NHttpResponseHandlerCallBack
                (ActivityTemperatureAlarm.this, new HttpResultCallback() {
            @Override
            public void faile() {
                dismissLoading();
            }

            @Override
            public void success(CommonBean commonBean) {
                dismissLoading();
                // Each field of the record is copied into a named extra for the info screen.
                GetOpenDoorLog log = (GetOpenDoorLog) commonBean;
                GetOpenDoorLog.OpenDoorLogBean logBean = log.getOpenDoorLog();
                Intent intent = new Intent(ActivityTemperatureAlarm.this, ActivityOpenDoorRecordInfo.class);
                String imgId = logBean.getImg();
                String name = logBean.getUserName();
                String community = logBean.getCommunityName();
                String build = logBean.getBuildName();
                String cell = logBean.getCellName();
                String doorName = logBean.getDoorName();
                long openTime = logBean.getOpenTime();
                String openType = logBean.getOpenType();
                String bodyTemp = logBean.getBodyTemp();
                intent.putExtra("imgId", imgId);
                intent.putExtra("name", name);
                intent.putExtra("community", community);
                intent.putExtra("build", build);
                intent.putExtra("cell", cell);
                intent.putExtra("doorName", doorName);
                intent.putExtra("openTime", openTime);
                intent.putExtra("openType", openType);
                intent.putExtra("bodyTemp", bodyTemp);
                // finish comes before startActivity so that this alarm is not left under the info
                // screen. The new activity still opens.
                finish();
                startActivity(intent);
            }
        }));
    }

    /**
     * 清除handler里未处理的延迟消息
     */
    private void clearHandlerMessage() {
        // Removes only message 2, the pending auto-stop.
        if (alarmHandler != null && alarmHandler.hasMessages(2)) {
            alarmHandler.removeMessages(2);
        }
    }

    /**
     * 解散loadingDialog对话框
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Nulled after dismissing, so a repeated call does nothing.
            loadingDialog = null;
        }
    }

    /**
     * 暂停语音
     */
    private void pauseVoice() {
        // pause, unlike stop, keeps the player prepared, so playVoice can start it again on the
        // next resume.
        if (alarmPlayer != null && alarmPlayer.isPlaying()) {
            alarmPlayer.pause();
        }
        // 清除延迟消息
        clearHandlerMessage();
    }

    /**
     * 播放音乐
     */
    private void playMusic() {
        if (alarmPlayer == null) {
            // Created once and reused across resumes. Looping keeps the sound going until it is
            // paused.
            alarmPlayer = MediaPlayer.create(this, R.raw.alarmnoict);
            alarmPlayer.setLooping(true);
        }
        // 获取系统的音频管理器
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 获取当前的音量
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 获取最大音量
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 清除未执行的消息
        clearHandlerMessage();
        // The pending stop is cleared first and then scheduled again, so each resume restarts the
        // two-minute window. Example: resume at 0 s, pause at 30 s and resume at 60 s stops the
        // sound at 180 s, not 120 s.
        playVoice();
        sendHandlerMessage();
    }

    /**
     * 开始播放
     */
    private void playVoice() {
        if (alarmPlayer != null && !alarmPlayer.isPlaying()) {
            alarmPlayer.start();
        }
    }

    /**
     * 发送定时器消息到主线程
     */
    private void sendHandlerMessage() {
        // Guarded so that at most one auto-stop is queued at a time.
        if (alarmHandler != null && !alarmHandler.hasMessages(2)) {
            // 2分钟后暂停语音
            alarmHandler.sendEmptyMessageDelayed(2, 2 * 60 * 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_know:
                finish();
                break;
            case R.id.but_info:
                String logId = getIntent().getStringExtra("log_id");
                // With no log_id, this button does nothing.
                if (!TextUtils.isEmpty(logId)) {
                    loadingDialog = LoadingDialog.with(ActivityTemperatureAlarm.this)
                            .loadingDescText(getString(R.string.please_wait)).show();
                    // 加载日志
                    loadOpenDoorLog(logId);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_alarm);
        // Created before onResume runs, so playMusic can schedule the auto-stop.
        alarmHandler = new AlarmHandler(this);
        Button knowButton = (Button) findViewById(R.id.but_know);
        knowButton.setOnClickListener(this);
        Button infoButton = (Button) findViewById(R.id.but_info);
        infoButton.setOnClickListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVoice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released and nulled to free the player's resources. pauseVoice and playVoice check for
        // null.
        if (alarmPlayer != null) {
            alarmPlayer.release();
            alarmPlayer = null;
        }
    }
}
