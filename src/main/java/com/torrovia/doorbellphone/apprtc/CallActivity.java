/*
 * Runs the intercom call screen for both outgoing calls and incoming calls. Call parameters come
 * either from Intent extras or from a nested JSON push payload. An incoming call plays the
 * ringtone, animates the bell and fetches a door snapshot over the picture web socket. An outgoing
 * call plays a ringback and adds CallRtcFragment at once; answering adds it in inCallStar, and
 * CallControlFragment gets state changes through onStatusChange. Callbacks from the presenter, the
 * image loader and timers are turned into numbered messages for CallHandler, which drops
 * duplicates and runs the view work on the main thread. Local broadcasts, finish, onDestroy and
 * releaseResources stop the players, pending messages, the receiver and the telephony listener.
 */
package com.torrovia.doorbellphone.apprtc;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.YuvImage;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.BaseActivity;
import com.torrovia.doorbellphone.MainActivity;
import com.torrovia.doorbellphone.callback.PicSocketCallback;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.BitmapUtil;
import com.torrovia.doorbellphone.util.state.Counter;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.telephony.PhoneCallStateListener;
import com.torrovia.doorbellphone.util.download.RotationAnimator;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.util.TrafficMonitor;
import com.torrovia.doorbellphone.db.CellBean;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.diywidget.CallLoadingView;
import com.torrovia.doorbellphone.diywidget.CustomToast;
import com.torrovia.doorbellphone.diywidget.soundanim.VoiceLineView;
import com.torrovia.doorbellphone.fragment.CallRtcFragment;
import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.presenter.PicSocketPresenter;
import com.torrovia.smarthouse.zzw.commonlib.urls.ServerUrls;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.CallEventListener;
import com.torrovia.doorbellphone.callback.HttpResultCallback;
import com.torrovia.doorbellphone.callback.PicCallbackListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

import app.call.CallState;
import app.call.HangUpListener;

import net.calvetra.smarthome.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 来电呼叫及通话界面
 */
public class CallActivity extends BaseActivity implements PicCallbackListener, HangUpListener, PicSocketCallback,
        CallEventListener {

    /**
     * Time in milliseconds when the back key last showed the exit toast. A second press within
     * 2000 ms of it hangs up the call.
     */
    private long lastBackPressTime;

    private View progressView;
    private ViewStub inCallStub;
    private View inCallView;
    private ViewStub progressStub;
    private Intent callIntent;
    private TextView tipsView;

    /**
     * Room id passed to the RTC fragment, the control fragment and the picture web socket. The
     * push path takes it from "p", or from "roomid" for wechatCall.
     */
    private String roomId;
    private String callId;
    /**
     * Numeric peer code as a string; getType maps "0" to "4" to a label, and "1" or "3" enables
     * the snapshot and the socket close.
     */
    private String callType;
    private String doorId;
    private String buildId;
    private boolean videoReceive;
    /**
     * True when this device placed the call. It selects the ringback and waiting view instead of
     * the ringtone and incoming view, and only the caller sends the server call request.
     */
    private boolean isIniter;
    /**
     * -12 is the default when no index was supplied, and initRoomSuccess then skips the monitor
     * request.
     */
    private int doorIndex;
    /**
     * Set only on the push path; prepareRtcFragment uses it as the room URI in place of the Intent
     * data.
     */
    private String callUrl;

    /**
     * Last snapshot bitmap shown by loadLookPic. It is converted to bytes for the RTC fragment if
     * that fragment is created after the image arrived.
     */
    private Bitmap snapshot;
    private ImageView lookPicView;
    private TextView nameView;
    private ProgressBar lookPicLoading;

    /**
     * bellPlayer loops the outgoing ringback and ringPlayer loops the incoming ringtone; each is
     * released and nulled when stopped.
     */
    private MediaPlayer bellPlayer;
    private MediaPlayer ringPlayer;
    /**
     * Cleared to null by releaseResources, which is why every message helper checks for null
     * before posting.
     */
    private CallHandler handler;

    private FrameLayout videoContainer;
    private CallRtcFragment rtcFragment;

    /**
     * Created only when microphone recording fails, to feed fake volume levels through message 11.
     */
    private Random random;
    private MediaRecorder recorder;
    private VoiceLineView voiceLineView;
    private CallLoadingView loadingView;
    private Chronometer callTimer;
    private TextView callContentView;

    private CallControlFragment controlFragment;

    private PicSocketPresenter picPresenter;

    private LocalBroadcastManager broadcastManager;
    private CallReceiver callReceiver;

    private PhoneCallStateListener phoneListener;
    private boolean p2pDirect = false;
    /**
     * Becomes true once the user answers in inCallStar; the timeout message 6 then leaves the
     * screen open.
     */
    private boolean calling = false;
    private boolean videoCall = false;
    private int peerType;

    /**
     * Raw push payload. A null value means the parameters came from the Intent, and
     * showIncomingCall and prepareRtcFragment choose their data source by this test.
     */
    private String messageContent;
    /**
     * "call" for an intercom call, "wechatCall" for the other channel; a missing value becomes
     * "call".
     */
    private String channel;
    private View bellView;
    /**
     * True while the bell rotation runs, so the animation is cleared only once.
     */
    private boolean bellAnimating;
    /**
     * The outgoing call is a monitor request to a door station rather than a call to the
     * management center.
     */
    private boolean monitor;

    /**
     * Maps the peer code to a label appended to the caller name. For example, "3" gives the
     * wall_door string, and any code outside "0" to "4" gives "".
     */
    private String getType(String type){
        if(type.equals("0")){
            return getString(R.string.user_phone);
        }
        else if(type.equals("1")){
            return getString(R.string.door);
        }
        else if(type.equals("2")){
            return getString(R.string.manager_center);
        }
        else if(type.equals("3")){
            return getString(R.string.wall_door);
        }
        else if(type.equals("4")){
            return getString(R.string.cell);
        }
        else{
            return "";
        }
    }


    //来电音乐
    private void playRingtone() {
        // MediaPlayer.create returns null when the ringtone cannot be opened. In that case the
        // same lookup runs once more, and if it fails again no ringtone plays.
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringPlayer = MediaPlayer.create(getApplicationContext(), ringtoneUri);

        if (ringPlayer != null) {
            ringPlayer.setLooping(true);
            ringPlayer.start();
        } else {
            ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringPlayer = MediaPlayer.create(getApplicationContext(), ringtoneUri);
            if (ringPlayer != null) {
                ringPlayer.setLooping(true);
                ringPlayer.start();

            }
        }

    }

    /**
     * callTimer is only found by showTalkbackView or showAwaitConnectView, so one of them must
     * have run first.
     */
    private void startCallTimer() {
        callTimer.setVisibility(View.VISIBLE);
        callTimer.start();
    }

    /**
     * Besides the sound, this removes every queued handler message, including the 65 s
     * incoming-call timeout and the volume ticks.
     */
    private void stopRingtone() {
        silenceRingtone();
        clearHandlerMessages();
    }

    /**
     * Releases the player only while it is playing. Before a call is answered, the volume keys use
     * this to mute the ringtone.
     */
    private void silenceRingtone() {
        if (ringPlayer != null && ringPlayer.isPlaying()) {
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    @SuppressWarnings("ResourceType")
    private void registerPhoneListener() {
        // Removes an older listener first so the telephony service never holds two for this
        // screen.
        if (phoneListener != null) {
            unregisterPhoneListener();
        }
        phoneListener = new PhoneCallStateListener();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            LogUtil2.d("CallActivity", "设置来电监听成功");
        }
    }

    /**
     * LISTEN_NONE stops the callbacks. The field is nulled even when no TelephonyManager was
     * found, so the next register starts clean.
     */
    private void unregisterPhoneListener() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            if (phoneListener != null) {
                tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
                LogUtil2.d("CallActivity", "取消注册来电监听成功");
            }
        }
        phoneListener = null;
    }

    private void showToast(String msg) {
        CustomToast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Posts the snapshot URL as message 5, so showing the incoming view and loading the image run
     * on the handler, which was created on the main thread.
     */
    @Override
    public void backPicUrlCallback(String url) {
        Message msg = handler.obtainMessage();
        msg.what = 5;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(final Bundle state) {
        super.onCreate(state);
        // Only a restored instance can enter here, and the receiver is unregistered before a fresh
        // one is registered further down.
        if (state != null) {
            if (broadcastManager != null && callReceiver != null) {
                broadcastManager.unregisterReceiver(callReceiver);
                broadcastManager = null;
                callReceiver = null;
            }
        }
        // Set window styles for fullscreen-window size.  Needs to be done before
        // adding content.
        APP.isCallShowing = true;
        APP.addActivity(this);

        // Keeps the screen on for the whole call and hides the navigation bar with sticky
        // immersive mode.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION// 隐藏底部导航栏
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
        if (Build.VERSION.SDK_INT > 21) {
            int statusColor = Color.parseColor("#80A6CC");
            getWindow().setStatusBarColor(statusColor);
        }

        // Portrait and landscape use separate layouts, and both must provide the same view ids
        // used below.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_call);
        } else {
            setContentView(R.layout.activity_call_land);
        }

        // android 实现透明状态栏和虚拟按键
        if (Build.VERSION.SDK_INT >= 21) {

            Window window = getWindow();
            // 清除半透明标志，改为自绘透明的状态栏和导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION|WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//透明
            window.setNavigationBarColor(Color.TRANSPARENT);//透明

        }

        // The handler and presenter must exist before initCallFragments, because showIncomingCall
        // posts the timeout and opens the picture socket.
        handler = new CallHandler(this);

        picPresenter = new PicSocketPresenter(this);

        //极光消息数据
        messageContent = null;
        // The payload is looked up first in the Intent data string and then in the "JMessageExtra"
        // extra.
        if (getIntent().getData() != null) {
            messageContent = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(messageContent)) {
            if (getIntent().getExtras() != null) {
                messageContent = getIntent().getExtras().getString("JMessageExtra");
            }
        }
        Log.w("CallActivity", "msg content is " + messageContent);
        // Only valid JSON is treated as a push payload. For example, plain Intent data such as a
        // room URI throws JSONException here, and the Intent branch below is used.
        if (messageContent != null) {
            try {
                Log.w("CallActivity", "extras content is " + new JSONObject(messageContent).optString("n_extras"));
            } catch (JSONException e) {
                //不是消息数据，按Intent参数处理
                messageContent = null;
            }
        }
        //为空则从Intent读取参数
        if (messageContent == null) {
            callIntent = getIntent();
            channel = callIntent.getStringExtra("channel");
            if (channel == null) {
                channel = "call";
            }
            if ("call".equals(channel)) {
                // Intent path: every field comes from extras. callType must be a numeric string
                // because Integer.valueOf parses it into peerType.
                p2pDirect = callIntent.getBooleanExtra("p2pdirect", false);
                isIniter = callIntent.getBooleanExtra("initer", false);
                callType = callIntent.getStringExtra("calltype");
                callId = callIntent.getStringExtra("callid");
                buildId = callIntent.getStringExtra("buildId");
                doorId = callIntent.getStringExtra("doorId");
                roomId = callIntent.getStringExtra("org.appspot.apprtc.ROOMID");
                videoReceive = callIntent.getBooleanExtra("org.appspot.apprtc.VIDEO_RECEIVE_CALL", true);
                // -12 marks that no door index was supplied.
                doorIndex = callIntent.getIntExtra("index", -12);
                monitor = callIntent.getBooleanExtra("ismonitor", false);
                peerType = Integer.valueOf(callType);
            } else if ("wechatCall".equals(channel)) {
                //微信呼叫
                doorId = callIntent.getStringExtra("did");
                roomId = callIntent.getStringExtra("roomid");
                isIniter = false;
                monitor = false;
            }
        } else {
            // Push path: the payload is read again from the same two places before parsing.
            Log.w("CallActivity", "不为空");
            messageContent = null;
            if (getIntent().getData() != null) {
                messageContent = getIntent().getData().toString();
            }
            if (TextUtils.isEmpty(messageContent)) {
                if (getIntent().getExtras() != null) {
                    messageContent = getIntent().getExtras().getString("JMessageExtra");
                }
            }
            Log.w("CallActivity", "msg content is " + messageContent);
            try {
                //获取extra信息
                Log.w("CallActivity", "进入try数据中了");
                // The push payload is nested three levels deep. The message holds "n_extras",
                // "n_extras" holds "p" (room id), "m" (channel) and "p2", and "p2" is another JSON
                // string holding the call fields. Any parse failure closes the screen.
                JSONObject jsonObject = new JSONObject(messageContent);
                String n_extras = jsonObject.optString("n_extras");
                Log.w("CallActivity", "extras content is " + n_extras);
                JSONObject jsonObjectSon = new JSONObject(n_extras);
                String p2 = jsonObjectSon.optString("p2");

                JSONObject jsonObjectSonP2 = new JSONObject(p2);
                // A non-empty "m" in n_extras overrides the channel; otherwise it defaults to
                // "call".
                String s_call_channel = jsonObjectSon.optString("m");
                if (!TextUtils.isEmpty(s_call_channel)) {
                    channel = s_call_channel;
                }
                if (channel == null) {
                    channel = "call";
                }
                if ("call".equals(channel)) {
                    p2pDirect = jsonObjectSonP2.optBoolean("p2pdirect", false);
                    isIniter = jsonObjectSonP2.optBoolean("initer", false);
                    callType = jsonObjectSonP2.optString("calltype");
                    callId = jsonObjectSonP2.optString("callid");
                    buildId = jsonObjectSonP2.optString("buildId");
                    doorId = jsonObjectSonP2.optString("doorId");
                    roomId = jsonObjectSon.optString("p");
                    videoReceive = jsonObjectSonP2.optBoolean("org.appspot.apprtc.VIDEO_RECEIVE_CALL", true);
                    doorIndex = jsonObjectSonP2.optInt("index", -12);
                    monitor = jsonObjectSonP2.optBoolean("ismonitor", false);
                    // The room URL is the server call address followed by the room id from "p" and
                    // "/1/ios". prepareRtcFragment uses it instead of Intent data.
                    callUrl = "http://" + ServerUrls.getRquestCallUrl() + jsonObjectSon.optString("p") + "/1/ios";
                    peerType = Integer.valueOf(callType);
                } else if ("wechatCall".equals(channel)) {
                    //微信呼叫
                    doorId = jsonObjectSonP2.optString("did");
                    roomId = jsonObjectSonP2.optString("roomid");
                    isIniter = false;
                    monitor = false;
                }
            } catch (JSONException | NumberFormatException e) {
                // For example, a payload without "calltype" makes optString return "",
                // Integer.valueOf("") throws NumberFormatException, and the screen closes before
                // any view or receiver is set up.
                finish();
                return;

            }
        }

        // Runs after all fields are parsed, because it reads isIniter, channel, callType and
        // roomId to choose the views and sounds.
        initCallFragments();
        registerCallReceiver();
        registerPhoneListener();

        tipsView = (TextView) findViewById(R.id.tips);
        // The callback shows throughput in KB by dividing bytes by 1024; for example, sendByte
        // 1536 shows as 1.50. The text is posted to the main thread because the callback may
        // arrive on another thread.
        TrafficMonitor.getI().start(new TrafficMonitor.TrafficCallback() {
            @Override
            public void callback(long sendByte, long recvByte) {
                Log.d("NetSsi", "检测当前网速:发送=" + sendByte + "B/接收=" + recvByte + "B");
                final String msg = String.format("发送%.2fKB/s 接收%.2fKB/s", sendByte * 1.0 / 1024, recvByte * 1.0 / 1024);
                runOnUiThread(() -> tipsView.setText(msg));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bell animation and the timer before releaseResources frees the recorder,
        // handler, receiver and presenter.
        if (bellAnimating) {
            bellView.clearAnimation();
            bellAnimating = false;
        }
        if (callTimer != null) {
            callTimer.stop();
        }
        if (snapshot != null) {
            snapshot = null;
        }
        releaseResources();
        unregisterPhoneListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed, because the method returns true after the switch, including keys
        // it does not handle.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                // rtcFragment exists only once a call is placed or answered; before that, back
                // simply closes the screen.
                if (rtcFragment != null) {
                    long currentTime = System.currentTimeMillis();
                    // For example, a press at 10,000 ms shows the toast; a press at 11,500 ms is
                    // within 2,000 ms, so it sends the un-call push and hangs up.
                    if (currentTime - lastBackPressTime > (2 * 1000)) {
                        showToast(getString(R.string.press_exit_telephone));
                        lastBackPressTime = currentTime;
                    } else {
                        //手动挂断
                        controlFragment.unCallPush(false);
                        rtcFragment.onCallHangUp();
                    }
                } else {
                    finish();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP://音量加
                // During a call the volume keys change the RTC audio level; while ringing they
                // only silence the ringtone.
                if (rtcFragment != null) {
                    rtcFragment.raiseAudio();
                } else {
                    silenceRingtone();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN://音量减
                if (rtcFragment != null) {
                    rtcFragment.lowAudio();
                } else {
                    silenceRingtone();
                }
                break;
        }
        return true;
    }

    @Override
    public void fullBusyToClose() {

    }

    /**
     * Page tracking for page_call begins in onResume and ends here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd("page_call");
        AnalyticsUtils.onPause(CallActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onPageStart("page_call");
        AnalyticsUtils.onResume(CallActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removes the notification with id 2 each time the screen becomes visible.
        NotificationManager notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notifyManager != null) {
            notifyManager.cancel(2);
        }
    }

    @Override
    public void onStatusChange(CallState state) {
        // CALL_BEGIN returns early, so only the caller updates its views and tells the control
        // fragment. Every other state shows its status text, stops the ringback and then reaches
        // changeStatus at the end.
        switch (state) {
            case CALL_BEGIN: //通话开始
                unloadSoundDuDu();
                if (isIniter) {
                    if (progressView != null) {
                        cancelMessages(1);
                        // A video call swaps the progress view for the video container. An
                        // audio-only call keeps the progress view, shows the voice line and starts
                        // the microphone volume meter.
                        if (videoReceive) {
                            progressView.setVisibility(View.GONE);
                            videoContainer.setVisibility(View.VISIBLE);
                            startCallTimer();
                        } else {
                            voiceLineView.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                            callContentView.setVisibility(View.GONE);
                            startCallTimer();
                            startVolumeMonitor();
                        }
                    }
                    tipsView.setVisibility(View.VISIBLE);
                    controlFragment.changeStatus(state);
                }
                return;
            // Busy, full, no room and nobody set the status text in the progress view (if it is
            // inflated) and stop the ringback.
            case CAll_BUSY:
                showCallStatus(getString(R.string.busy));
                unloadSoundDuDu();
                break;
            case CALL_IS_FULL:
                showCallStatus(getString(R.string.hava_calling));
                unloadSoundDuDu();
                break;
            case CALL_NOROOM:
                showCallStatus(getString(R.string.hanguped));
                unloadSoundDuDu();
                break;
            case CALL_NOBODY:
                showCallStatus(getString(R.string.nobody));
                unloadSoundDuDu();
                break;
            default:
                break;
        }
        if (CallState.CALL_BEGIN == state) {
            tipsView.setVisibility(View.VISIBLE);
        }
        controlFragment.changeStatus(state);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Traffic display and monitoring stop when the screen is no longer visible; the ringback
        // also stops here.
        tipsView.setVisibility(View.GONE);
        TrafficMonitor.getI().stop();
        unloadSoundDuDu();
    }

    @Override
    public void inCallStar(boolean isVideoCall, boolean isCalling) {
        // stopRingtone also removes the 65 s timeout, so an answered call is not closed by it.
        stopRingtone();
        // isCalling false means the user is answering now. The RTC fragment is created with the
        // chosen media and added to the video container, and the incoming view and bell are
        // hidden.
        if (!isCalling) {
            APP.isInCall = true;
            calling = true;
            videoCall = isVideoCall;
            prepareRtcFragment(isVideoCall);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(videoContainer.getId(), rtcFragment);

            ft.commit();
            if (isVideoCall) {
                videoContainer.setVisibility(View.VISIBLE);
                showAwaitConnectView();
            } else {
                showTalkbackView();
            }
            inCallView.setVisibility(View.GONE);
            bellView.setVisibility(View.GONE);
            if (bellAnimating) {
                bellView.clearAnimation();
                bellAnimating = false;
            }
        }
        // Closes the snapshot socket in both cases, but only for peer types "1" and "3", which are
        // the only ones that open it.
        togglePicWebSocket(false);
    }

    @Override
    public void finish() {
        // super.finish runs first, and the sounds, bell and global call flags are then reset.
        // Message handlers and broadcasts can call this more than once.
        super.finish();
        unloadSoundDuDu();
        stopRingtone();
        if (bellAnimating || bellView != null) {
            bellView.clearAnimation();
            bellAnimating = false;
        }
        APP.isCallShowing = false;
        APP.isInCall = false;//关闭呼叫页
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void initRoomSuccess() {
        // Community id, phone and token are read from the "app" preferences. The phone is
        // xtea-encrypted before being sent.
        String communityId = AppUtils.ReadSharedPerference("app", "community_id");
        String loginphone = AppUtils.ReadSharedPerference("app", "loginphone");
        String token = AppUtils.ReadSharedPerference("app", "token");
        // Only the caller asks the server to ring the other side; the callee does nothing here.
        // Either request failing hangs up the RTC fragment.
        if (isIniter) {
            // For example, community "88" calls the room "88-calladmin".
            String callRoomId = communityId + "-calladmin";
            if (!monitor) {
                int type = 0;
                nHttpClient.call(token, "", AppUtils.xteaEncrypt(loginphone), type, communityId, 2
                        , callRoomId
                        , new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {
                            @Override
                            public void success(CommonBean commonBean) {
                            }

                            @Override
                            public void faile() {
                                rtcFragment.onCallHangUp();
                            }
                        }));
            } else {
                //门口机序号未知时不发起监控呼叫
                if (doorIndex == -12) {
                    return;
                }
                String monitorType = "1";
                // For example, community "88", build_num "5" and index 2 give room "88-5-2" with
                // type 1. When buildId is "0", the room is "88-2" with type 3.
                String monitorRoomId = communityId + "-" + AppUtils.ReadSharedPerference("app", "build_num") + "-" + doorIndex;
                if ("0".equals(buildId)) {
                    monitorType = "3";
                    monitorRoomId = communityId + "-" + doorIndex;
                }
                nHttpClient.monitorCall(token, AppUtils.xteaEncrypt(loginphone), 0, doorId
                        , Integer.valueOf(monitorType), monitorRoomId, new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {
                            @Override
                            public void success(CommonBean commonBean) {
                                LogUtil2.d("callactivity", "发送请求");
                            }

                            @Override
                            public void faile() {
                                LogUtil2.d("callactivity", "failed");
                                rtcFragment.onCallHangUp();
                            }
                        }));
            }
        }
    }

    @Override
    public void handUp() {
        // Handles the finishcall broadcast. The RTC hang-up and resource release run only during a
        // call, but the ringtone and bell animation always stop.
        LogUtil2.i("CallActivity", "收到挂断广播 ------ " + (rtcFragment == null));
        if (rtcFragment != null) {
            if (videoCall) {
                AnalyticsUtils.onEvent(CallActivity.this, "btn_click_video_call_reject");
            } else {
                AnalyticsUtils.onEvent(CallActivity.this, "btn_click_voice_calls_reject");
            }
            rtcFragment.onCallHangUp();
            releaseResources();
        }
        if (ringPlayer != null && ringPlayer.isPlaying()) {
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
        if (bellAnimating) {
            bellView.clearAnimation();
            bellAnimating = false;
        }
    }

    public void openDoor() {
        // If the local database has no door record for callId, the permission check is skipped and
        // the door opens directly.
        List<Doors> doors = DBManager.getIntance().findDoorInfo(callId);
        if (doors.size() != 0) {
            String communityId = doors.get(0).getCommunityId();
            String build_id = doors.get(0).getBuild_id();
            List<CellBean> cells;
            // A build id of "0" means permissions are checked at community level; otherwise they
            // are checked for that community and building.
            if (build_id.equals("0")) {
                cells = DBManager.getIntance().findUserCellPermiess(communityId);
            } else {
                cells = DBManager.getIntance().findUserCellAndBuildPermiess(communityId, build_id);
            }
            if(cells==null||cells.size()==0){
                ToastUtils2.showToast(getString(R.string.short_alert_dataerror));
                return;
            }
            int size = cells.size();
            boolean havepermiss = false;
            // nowTime is today's yyyyMMdd as a number. A cell grants permission when its disable
            // flag is "0" or its disable date is still greater than today; a disable date equal to
            // today does not count.
            long nowTime = Long.valueOf(DateUtil.getNowString2yyyyMMdd());
            // The loop for several cells and the single-cell branch apply the same test. One
            // granting cell is enough.
            if (size > 1) {
                for (int i = 0; i < size; i++) {
                    if (cells.get(i).getDisable().equals("0") || nowTime < cells.get(i).getDisableDate()) {
                        havepermiss = true;
                    }
                }
            } else if (size == 1) {
                if (cells.get(0).getDisable().equals("0") || nowTime < cells.get(0).getDisableDate()) {
                    havepermiss = true;
                }
            }
            if (!havepermiss) {
                ToastUtils2.showToast(getString(R.string.privacy_alert));
                return;
            }
        }

        // Unlocking during a call goes through the RTC connection.
        if (rtcFragment != null) {
            rtcFragment.onOpenDoor();
        }
    }

    public void savePicture(YuvImage yuvImage) {

    }

    public void clickOpenDoor() {
        LogUtil2.i("callactivity", "点击开门 isCalling=" + calling);
        // Before answering, the door is opened by a request over the picture socket, and the
        // result arrives in picOpendoorStateCallBack. During a call, openDoor runs its own
        // permission check and unlocks through RTC.
        if (!calling) {
            // This permission check is the same as the one in openDoor: an empty cell list shows a
            // data error, and no granting cell shows the privacy alert.
            List<Doors> doors = DBManager.getIntance().findDoorInfo(callId);
            if (doors.size() != 0) {
                String communityId = doors.get(0).getCommunityId();
                String build_id = doors.get(0).getBuild_id();
                List<CellBean> cells;
                if (build_id.equals("0")) {
                    cells = DBManager.getIntance().findUserCellPermiess(communityId);
                } else {
                    cells = DBManager.getIntance().findUserCellAndBuildPermiess(communityId, build_id);
                }
                if(cells==null||cells.size()==0){
                    ToastUtils2.showToast(getString(R.string.short_alert_dataerror));
                    return;
                }
                int size = cells.size();
                boolean havepermiss = false;
                long nowTime = Long.valueOf(DateUtil.getNowString2yyyyMMdd());
                if (size > 1) {
                    for (int i = 0; i < size; i++) {
                        if (cells.get(i).getDisable().equals("0") || nowTime < cells.get(i).getDisableDate()) {
                            havepermiss = true;
                        }
                    }
                } else if (size == 1) {
                    if (cells.get(0).getDisable().equals("0") || nowTime < cells.get(0).getDisableDate()) {
                        havepermiss = true;
                    }
                }
                if (!havepermiss) {
                    ToastUtils2.showToast(getString(R.string.privacy_alert));
                    return;
                }
            }

            AnalyticsUtils.onEvent(CallActivity.this, "btn_click_call_open");

            picPresenter.requestPicOpendoor();
        } else {
            if (videoCall) {
                AnalyticsUtils.onEvent(CallActivity.this, "btn_click_video_call_unlock");
            } else {
                AnalyticsUtils.onEvent(CallActivity.this, "btn_click_voice_calls_unlock");
            }
            openDoor();
        }
    }

    @Override
    public void clickOpendoorStateCallback(boolean state) {
        // A failed state queues message 8, which suggests another way to open the door.
        if (!state) {
            sendMessageIfAbsent(8);
        }
    }

    public void setAudioEnable(boolean audio) {
    }

    public void switchScamera() {
    }

    @Override
    public void picOpendoorStateCallBack(boolean state) {
        // Success queues message 4, which shows a toast, closes the screen and opens MainActivity
        // if it is missing. Failure queues message 3, the snapshot failure path.
        if (state) {
            sendMessageIfAbsent(4);
        } else {
            sendMessageIfAbsent(3);
        }
    }

    @Override
    public void setUpPicWebScoketStateCallBack(boolean state) {
        // Once the socket is up, the snapshot URL is requested and later comes back through
        // backPicUrlCallback. A failed setup is handled like a failed snapshot.
        if (state) {
            picPresenter.requestGetPicUrl();
        } else {
            sendMessageIfAbsent(3);
        }
    }

    @Override
    public void closedPicWebSocket() {
        // A closed socket is handled like the ring timeout: the screen closes unless a call is in
        // progress.
        sendMessageIfAbsent(6);
    }

    /**
     * Stops playback if it is running and always releases the player. Once the field is null,
     * further calls do nothing.
     */
    public void unloadSoundDuDu() {
        if (bellPlayer != null) {
            if (bellPlayer.isPlaying()) {
                bellPlayer.stop();
            }
            bellPlayer.release();
            bellPlayer = null;
        }
    }

    private void togglePicWebSocket(boolean open) {
        if (picPresenter != null) {
            if (open) {
                picPresenter.setUpPicWebSocket(roomId);
            } else {
                // The close request is sent only for peer types "1" and "3", matching
                // showIncomingCall, which opens the socket only for those types.
                if ("1".equals(callType) || "3".equals(callType)) {
                    picPresenter.requestCloseWebSocket();
                }
            }
        }
    }

    private void showCallStatus(String statusText) {
        // Both branches write the text only when the progress view is inflated; the caller also
        // removes any queued message 1.
        if (isIniter) {
            if (progressView != null) {
                cancelMessages(1);
                if (callContentView != null) {
                    callContentView.setText(statusText);
                }
            }
        } else {
            if (progressView != null) {
                if (callContentView != null) {
                    callContentView.setText(statusText);
                }
            }
        }
    }

    private void clearHandlerMessages() {
        if (handler != null) {
            // A null token removes every pending message and callback of this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void startVolumeMonitor() {
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        // The microphone is recorded to a file so that getMaxAmplitude returns levels; message 10
        // polls them every 500 ms. The maximum length is 600,000 ms, which is ten minutes.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        File rootFile = new File(Environment.getExternalStorageDirectory().getPath(), "zzw.log");
        try {
            if (!rootFile.exists()) {
                rootFile.createNewFile();
            }
            recorder.setOutputFile(rootFile.getAbsolutePath());
            recorder.setMaxDuration(600000);
            recorder.prepare();
            recorder.start();
            sendDelayedMessageIfAbsent(10, 500);
        } catch (Exception e) {
            e.printStackTrace();
            random = new Random();
            sendDelayedMessageIfAbsent(11, 500);
        }
    }

    private void showTalkbackView() {
        // The stub can be inflated only once, so the null check skips the work when the stub is no
        // longer found. The timer starts at once because the talkback is already connected.
        progressStub = (ViewStub) findViewById(R.id.viewstub_call_manager_progress);
        if (progressStub != null) {
            progressView = progressStub.inflate();
            callContentView = (TextView) progressView.findViewById(R.id.tv_call_content);
            callTimer = (Chronometer) progressView.findViewById(R.id.loading_chronometer_time);
            callContentView.setText(R.string.voice_talkbacking);
            startCallTimer();
        }
    }

    private void registerCallReceiver() {
        // LocalBroadcastManager only delivers intents sent inside this app's process. Both actions
        // are handled by CallReceiver.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        callReceiver = new CallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.torrovia.smarthouse.callactivity_uncall");
        intentFilter.addAction("com.torrovia.smarthouse.callactivity_finishcall");
        broadcastManager.registerReceiver(callReceiver, intentFilter);
    }

    /**
     * 初始化通话及控制界面
     */
    @SuppressWarnings("ResourceType")
    private void initCallFragments() {
        // A caller gets the ringback and an RTC fragment straight away. A callee gets the bell,
        // the ringtone and the incoming view, and its RTC fragment is added later in inCallStar.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        bellView = findViewById(R.id.iv_call_bell);

        if (isIniter) {
            bellView.setVisibility(View.GONE);
            playBellSound();
            prepareRtcFragment(videoReceive);
            ft.add(videoContainer.getId(), rtcFragment);
        } else {
            bellView.setVisibility(View.VISIBLE);
            showIncomingCall();
        }

        controlFragment = new CallControlFragment();
        Bundle args = new Bundle();
        args.putString("channel", channel);
        // The call channel also passes callType, and peerType is parsed from it again. The
        // wechatCall channel has no callType, so it is never parsed there.
        if (channel == null || "call".equals(channel)) {
            args.putString("calltype", callType);
            args.putBoolean("initer", isIniter);
            args.putBoolean("monitor", monitor);
            args.putString("roomId", roomId);

            args.putString("doorId", doorId);
            peerType = Integer.valueOf(callType);
        } else if ("wechatCall".equals(channel)) {
            args.putBoolean("initer", isIniter);
            args.putBoolean("monitor", monitor);
            args.putString("doorId", doorId);
            args.putString("roomId", roomId);
        }
        controlFragment.setArguments(args);
        ft.add(R.id.fragment_control, controlFragment);
        // Both fragments are added in one commit, and the waiting view for the caller is inflated
        // after it.
        ft.commit();

        if (isIniter) {
            showAwaitConnectView();
        }
    }

    private void showAwaitConnectView() {
        // Inflates the progress stub in its waiting state: the loading animation shows, while the
        // voice line and timer stay hidden until CALL_BEGIN.
        progressStub = (ViewStub) findViewById(R.id.viewstub_call_manager_progress);
        if (progressStub != null) {
            progressView = progressStub.inflate();
            callContentView = (TextView) progressView.findViewById(R.id.tv_call_content);
            voiceLineView = (VoiceLineView) progressView.findViewById(R.id.vlv_viewstubcallloading_line);
            voiceLineView.setVisibility(View.GONE);
            loadingView = (CallLoadingView) progressView.findViewById(R.id.call_loading);
            loadingView.setVisibility(View.VISIBLE);
            callTimer = (Chronometer) progressView.findViewById(R.id.loading_chronometer_time);
            callTimer.setVisibility(View.GONE);
            callContentView.setText(R.string.await_connect);
        }
    }

    /**
     * 显示来电界面，显示来电人
     */
    private void showIncomingCall() {
        // Queues message 6 for 65 * 1000 = 65,000 ms. If the call is not answered by then, the
        // screen closes.
        playRingtone();
        handler.sendEmptyMessageDelayed(6, 65 * 1000);
        inCallStub = (ViewStub) findViewById(R.id.stub_incall);
        // After inflation, setVisibility on the stub hides the inflated incoming view until
        // message 5 delivers the snapshot URL and shows it.
        inCallView = inCallStub.inflate();
        inCallStub.setVisibility(View.GONE);
        RotationAnimator.playRotation(bellView, -20, 20, 400);
        bellAnimating = true;
        if (channel == null || "call".equals(channel)) {//内呼
            lookPicView = (ImageView) inCallView.findViewById(R.id.iv_showimage);
            nameView = (TextView) inCallView.findViewById(R.id.tv_viewstubincall_name);
            // The caller name comes from the "name" extra, or from "callname" in the push payload
            // followed by the getType label. A parse failure leaves the name empty.
            if (messageContent == null) {
                String name = callIntent.getStringExtra("name");
                nameView.setText(name);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(messageContent);
                    String n_extras = jsonObject.optString("n_extras");
                    Log.w("CallActivity", "extras content is " + n_extras);
                    JSONObject jsonObjectSon = new JSONObject(n_extras);
                    String p2 = jsonObjectSon.optString("p2");
                    JSONObject jsonObjectSonP2 = new JSONObject(p2);
                    String name = jsonObjectSonP2.optString("callname");
                    String nameString = name + getType(callType);
                    Log.w("CallActivity", "nameString " + nameString);
                    nameView.setText(nameString);
                } catch (JSONException e) {
                }
            }

            // Types "2" and "4" have no snapshot, so the image is hidden. Types "1" and "3" show a
            // spinner and open the picture socket that later delivers the snapshot URL. Type "0"
            // does neither.
            if ("2".equals(callType) || "4".equals(callType)) {
                lookPicView.setVisibility(View.GONE);
                lookPicView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if ("1".equals(callType) || "3".equals(callType)) {//梯口机、墙面机
                lookPicView.setScaleType(ImageView.ScaleType.FIT_XY);
                lookPicLoading = (ProgressBar) inCallView.findViewById(R.id.look_pic_loading);
                lookPicLoading.setVisibility(View.VISIBLE);

                togglePicWebSocket(true);
            }
        } else if ("wechatCall".equals(channel)) {//微信端呼叫渠道
        }
    }

    /**
     * 播放send_bell铃声
     */
    private void playBellSound() {
        // The raw resource URI plays the bundled send_bell sound in a loop while the caller waits.
        Uri sendbellUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.send_bell);
        bellPlayer = new MediaPlayer();
        try {
            bellPlayer.setDataSource(this, sendbellUri);
            bellPlayer.setLooping(true);
            bellPlayer.setAudioStreamType(Counter.count);
            // Preparation is asynchronous. The null check in onPrepared covers a player that
            // unloadSoundDuDu released before preparation completed.
            bellPlayer.prepareAsync();
            bellPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (bellPlayer != null && !bellPlayer.isPlaying()) {
                        bellPlayer.start();
                    }
                }
            });
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载来电截屏
     *
     * @param url
     */
    protected void loadLookPic(String url) {
        // Images are cached in memory and on disk, decoded as RGB_565 and stretched to the view. A
        // failure shows icon_look_quick_pic_fail.
        DisplayImageOptions imgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.icon_look_quick_pic_fail).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(url, lookPicView,
                imgOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (lookPicLoading != null) {
                            lookPicLoading.setVisibility(View.GONE);
                        }
                        // A failed load hides the spinner and queues message 3, which loads the
                        // failure drawable and shows a toast.
                        sendMessageIfAbsent(3);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (lookPicLoading != null) {
                            lookPicLoading.setVisibility(View.GONE);
                        }
                        // Keeps the bitmap so that an RTC fragment created later receives it. The
                        // open-door control is shown only for types "1" and "3".
                        snapshot = loadedImage;
                        ((ImageView) view).setImageBitmap(loadedImage);
                        if (controlFragment != null && ("1".equals(callType) || "3".equals(callType))) {
                            controlFragment.setOpendoorVisibility();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
    }

    private void prepareRtcFragment(boolean isReceivingVideo) {
        // Runs only once: the container and fragment are created together, so later calls keep the
        // first arguments.
        if (videoContainer == null && rtcFragment == null) {
            videoContainer = (FrameLayout) findViewById(R.id.fragment_video);
            rtcFragment = new CallRtcFragment();
            Bundle bundle = new Bundle();
            if (messageContent == null) {
                bundle.putBoolean("org.appspot.apprtc.VIDEO_RECEIVE_CALL", isReceivingVideo);
                bundle.putBoolean("org.appspot.apprtc.VIDEO_CAPTURE_CALL", callIntent.getBooleanExtra("org.appspot.apprtc.VIDEO_CAPTURE_CALL", true));
                String uriString = callIntent.getData().toString();
                String randomString = callIntent.getStringExtra("randomcode");
                // The room URI is the Intent data with the random code removed from its end. For
                // example, data ending in "room7abcd" with randomcode "abcd" becomes the same URI
                // ending in "room7".
                String roomUri = uriString.substring(0, uriString.length() - randomString.length());
                LogUtil2.i("CallActivity", roomUri);
                bundle.putString("roomUri", roomUri);
                bundle.putString("org.appspot.apprtc.ROOMID", roomId);
                bundle.putBoolean("initer", isIniter);
                bundle.putBoolean("audioEnable", true);
                bundle.putBoolean("enable_audio", callIntent.getBooleanExtra("enable_audio", true));
                bundle.putBoolean("p2pdirect", p2pDirect);
                bundle.putByteArray("snapshoot", BitmapUtil.bitmapToByte(snapshot));
                bundle.putInt("peerType", peerType);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(messageContent);
                    String n_extras = jsonObject.optString("n_extras");
                    Log.w("CallActivity", "extras content is " + n_extras);
                    bundle.putBoolean("org.appspot.apprtc.VIDEO_RECEIVE_CALL", isReceivingVideo);
                    // On the push path camera capture is off, audio is on, and callUrl replaces
                    // the Intent data.
                    bundle.putBoolean("org.appspot.apprtc.VIDEO_CAPTURE_CALL", false);
                    String uriString = callUrl;
                    LogUtil2.i("CallActivity", uriString);
                    bundle.putString("roomUri", uriString);
                    bundle.putString("org.appspot.apprtc.ROOMID", roomId);
                    bundle.putBoolean("initer", isIniter);
                    bundle.putBoolean("audioEnable", true);
                    bundle.putBoolean("enable_audio", true);
                    bundle.putBoolean("p2pdirect", p2pDirect);
                    bundle.putByteArray("snapshoot", BitmapUtil.bitmapToByte(snapshot));
                    bundle.putInt("peerType", peerType);
                } catch (JSONException e) {
                }
            }

            rtcFragment.setArguments(bundle);
        }
    }

    /**
     * Posts a message only when none with the same code is queued. For example, two snapshot
     * failures in a row produce a single toast.
     */
    private void sendMessageIfAbsent(int msgType) {
        if (handler != null && !handler.hasMessages(msgType)) {
            handler.sendEmptyMessage(msgType);
        }
    }

    private void releaseResources() {
        // Called from both onDestroy and handUp, so the recorder, handler and receiver are
        // null-checked and nulled to allow a second run.
        LogUtil2.i("CallActivity", "onDestroy");
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (broadcastManager != null && callReceiver != null) {
            broadcastManager.unregisterReceiver(callReceiver);
            broadcastManager = null;
            callReceiver = null;
        }

        // Ends the presenter's link to this screen before the activity is removed from the app's
        // list.
        picPresenter.detachView();

        APP.delActivity(this);
        // handler is already null here, so stopRingtone only stops the ringtone player.
        stopRingtone();
    }

    private void cancelMessages(int msgType) {
        if (handler != null && handler.hasMessages(msgType)) {
            handler.removeMessages(msgType);
        }
    }

    /**
     * Keeps at most one delayed message of each code queued, so the 500 ms volume tick cannot run
     * twice.
     */
    private void sendDelayedMessageIfAbsent(int msgType, int delayTime) {
        if (handler != null && !handler.hasMessages(msgType)) {
            handler.sendEmptyMessageDelayed(msgType, delayTime);
        }
    }

    /**
     * 通话结束处理类
     */
    private class CallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.torrovia.smarthouse.callactivity_uncall".equals(action)) {
                if (!isIniter) {
                    finish();
                    if (!AppUtils.isExsitMianActivity(CallActivity.this, MainActivity.class)) {
                        Intent intent_mainactivity = new Intent(CallActivity.this, MainActivity.class);
                        startActivity(intent_mainactivity);
                    }
                }
            } else if ("com.torrovia.smarthouse.callactivity_finishcall".equals(action)) {//挂断
                handUp();
            }
        }

    }

    /**
     * CallActivity 专属Handler，防止内存泄露
     */
    private static class CallHandler extends Handler {

        /**
         * Only a weak reference is kept, so a delayed message such as the 65 s timeout does not
         * keep a destroyed screen alive. Messages that arrive after collection are dropped.
         */
        private WeakReference<CallActivity> activityRef;

        public CallHandler(CallActivity callActivity) {
            activityRef = new WeakReference<CallActivity>(callActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Message codes: 3 is a snapshot failure, 4 a door opened before answering, 5 a
            // snapshot URL, 6 a ring timeout or closed socket, 7 to 9 are toasts, 10 a microphone
            // level tick and 11 a random level tick.
            switch (msg.what) {
                case 3:
                    activity.loadLookPic("drawable://" + R.drawable.icon_look_quick_pic_fail);
                    activity.showToast(activity.getString(R.string.request_snapshoot_fail));
                    if (APP.isInCall) {
                    }
                    break;
                case 4:
                    Toast.makeText(activity, R.string.opendoor_success, Toast.LENGTH_SHORT).show();
                    activity.finish();
                    if (!AppUtils.isExsitMianActivity(activity, MainActivity.class)) {
                        Intent intent_mainactivity = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent_mainactivity);
                    }
                    break;
                case 5://获取截屏成功的消息
                    // Shows the incoming view that showIncomingCall kept hidden, replaces the bell
                    // with the snapshot and stops its animation.
                    activity.inCallStub.setVisibility(View.VISIBLE);
                    activity.bellView.setVisibility(View.INVISIBLE);
                    activity.bellView.clearAnimation();
                    activity.bellAnimating = false;
                    activity.loadLookPic(msg.obj.toString());
                    break;
                case 6://来电超时
                    //不在通话中才关闭界面
                    if (!activity.calling) {
                        activity.finish();
                    }
                    break;
                case 7:
                    activity.showToast(activity.getString(R.string.opendoor_success));
                    break;
                case 8:
                    activity.showToast(activity.getString(R.string.other_method_opendoor));
                    break;
                case 9:
                    activity.showToast(msg.obj.toString());
                    break;
                case 10:
                    //音量
                    if (activity.recorder == null) {
                        break;
                    }
                    // Maximum amplitude divided by 100 is turned into decibels. For example,
                    // 10,000 gives ratio 100 and 40 dB, while 80 gives ratio 0.8 and stays at 0.
                    double ratio = activity.recorder.getMaxAmplitude() / 100.0;
                    double db = 0;// 分贝
                    if (ratio > 1) {
                        db = 20 * Math.log10(ratio);
                    }
                    activity.voiceLineView.setVolume((int) db);
                    // Schedules itself again every 500 ms until the handler's messages are cleared
                    // or the recorder is gone.
                    sendEmptyMessageDelayed(10, 500);
                    break;
                case 11:
                    if (activity.random == null) {
                        activity.random = new Random();
                    }
                    // Fallback meter: a random level from 0 to 79 every 500 ms, until the
                    // handler's messages are cleared.
                    activity.voiceLineView.setVolume(activity.random.nextInt(80));
                    sendEmptyMessageDelayed(11, 500);
                    break;
                default:
                    break;
            }
        }
    }

}
