/*
 * Shows an alarm screen with a message and a time taken from intent extras, loops an alarm sound
 * while in the foreground, and looks up a cell description over the network. The "type" extra
 * decides what is shown: "2" reads typeinfo and time, "3" reads content and cameratime, and any
 * other value leaves both blank. Sound starts on each resume and pauses on pause or after two
 * minutes, using delayed message 2 on AlarmHandler; the cell lookup posts message 1 to show its
 * text. Both buttons stop the sound and finish, and the camera button first launches the stored
 * cameraapp package.
 */
package com.torrovia.doorbellphone;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetCellListBean;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.lang.ref.WeakReference;
import java.util.List;

import net.calvetra.smarthome.R;

public class ActivityAlarm extends BaseActivity implements View.OnClickListener {
    private MediaPlayer player;
    private AlarmHandler handler;
    private TextView cellInfoView;

    /**
     * Returns false for an empty name or when the package manager throws NameNotFoundException,
     * and true when it returns info.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Removes only the pending timeout message (2) and leaves a pending cell-info message (1) in
     * place.
     */
    private void clearHandlerMessage() {
        if (handler != null) {
            if (handler.hasMessages(2)) {
                handler.removeMessages(2);

            }
        }
    }

    private void loadCellInfo() {
        Bundle bundle = this.getIntent().getExtras();
        final String cellId = bundle.getString("cell_id");
        // Without a cell_id extra no request is made, and the cell info view keeps its layout
        // visibility.
        if (cellId != null) {
            String accessToken = AppUtils.ReadSharedPerference("app", "token");
            nHttpClient.getCellList(accessToken,
                    new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {
                        @Override
                        public void faile() {
                        }

                        @Override
                        public void success(CommonBean data) {
                            GetCellListBean cellListBean = (GetCellListBean) data;
                            List<GetCellListBean.ListBean> list = cellListBean.getList();
                            for (GetCellListBean.ListBean temp : list) {
                                String tempId = temp.getCellId();
                                if (tempId.equals(cellId)) {
                                    // The three names are joined with no separator, so community
                                    // "A", building "B" and cell "C" give "ABC".
                                    String buildinfo = temp.getCommunityName() + temp.getBuildName() + temp.getCellName();
                                    if (handler != null) {
                                        Message msg = handler.obtainMessage();
                                        msg.what = 1;
                                        msg.obj = buildinfo;
                                        // Posts through the handler instead of setting the view
                                        // here, and dispatchMessage drops the message if an
                                        // earlier message 1 is still pending.
                                        dispatchMessage(msg);
                                    }

                                }
                            }
                        }
                    }));
        }
    }

    private void pauseVoice() {
        // Pauses instead of releasing, so playVoice can restart the same player on the next
        // onResume.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        clearHandlerMessage();
    }

    private void playMusic() {
        // The player is created only once and loops until it is paused or stopped.
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.alarmnoict);
            player.setLooping(true);
        }
        // Clearing before sending restarts the timeout, so each resume gets the full 120000 ms (2
        // × 60 × 1000) of sound before message 2 pauses it.
        clearHandlerMessage();
        playVoice();
        sendHandlerMessage();
    }

    //播放语音
    private void playVoice() {
        if (player != null) {
            if (!player.isPlaying())
                player.start();
        }
    }

    private void sendHandlerMessage() {
        if (handler != null) {
            if (!handler.hasMessages(2)) {
                // Not queued again while one is pending, so repeated calls never stack timeouts.
                handler.sendEmptyMessageDelayed(2, 2 * 60 * 1000);

            }
        }

    }

    private void stopVoice() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
                player.release();
                // The field is nulled after release, so later calls to playVoice and pauseVoice
                // skip the player.
                player = null;
            }
        }
        clearHandlerMessage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_camera:
                stopVoice();
                String packageName = AppUtils.ReadSharedPerference("app", "cameraapp");
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                // A null intent, meaning no launchable package matches, only skips the launch; the
                // activity finishes either way.
                if (intent != null)
                    startActivity(intent);
                finish();
                break;
            case R.id.but_cancel:
                stopVoice();
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        handler = new AlarmHandler(this);
        Bundle bundle = this.getIntent().getExtras();
        String type = bundle.getString("type");
        String name = "";
        String time = "";
        if ("2".equals(type)) {
            name = getIntent().getExtras().getString("typeinfo");
            time = getIntent().getExtras().getString("time");
        } else if ("3".equals(type)) {
            name = getIntent().getExtras().getString("content");
            time = getIntent().getExtras().getString("cameratime");
        }
        ((TextView) findViewById(R.id.tv_info)).setText(name);
        ((TextView) findViewById(R.id.tv_time)).setText(time);
        cellInfoView = findViewById(R.id.tv_cellinfo);
        loadCellInfo();
        Button cameraBtn = (Button) findViewById(R.id.but_camera);
        cameraBtn.setOnClickListener(this);
        findViewById(R.id.but_cancel).setOnClickListener(this);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.cycle_selft_fast);
        operatingAnim.setInterpolator(new LinearInterpolator());
        findViewById(R.id.img_cycle).setAnimation(operatingAnim);
        // The camera button is made visible only when the stored package is installed.
        if (checkApkExist(this, AppUtils.ReadSharedPerference("app", "cameraapp")))
            cameraBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
        if (handler != null) {
            // With the handler nulled, later loadCellInfo callbacks and the send and clear helpers
            // skip their work.
            handler = null;
        }
    }

    // 设置后退键无效
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes only the key-up of the back key; every other key gets the
            // default handling.
            return true;
        }
        return super.onKeyUp(keyCode, event);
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

    private void dispatchMessage(Message msg) {
        if (handler != null) {
            if (!handler.hasMessages(msg.what)) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Static, with a WeakReference, so queued messages such as the two-minute timeout do not keep
     * a finished activity reachable. Messages that arrive after the activity is gone are ignored.
     */
    private static class AlarmHandler extends Handler {
        private WeakReference<ActivityAlarm> activityRef;

        public AlarmHandler(ActivityAlarm activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityAlarm activityAlarm = this.activityRef.get();
            if (activityAlarm != null) {
                switch (msg.what) {
                    case 2:// 设置超时,120秒
                        activityAlarm.pauseVoice();
                        break;
                    case 1:
                        activityAlarm.cellInfoView.setVisibility(View.VISIBLE);
                        activityAlarm.cellInfoView.setText(msg.obj.toString());
                        break;
                }

            }
        }
    }
}
