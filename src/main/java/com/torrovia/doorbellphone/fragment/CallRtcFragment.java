/*
 * Runs one video-intercom call screen. onCreateView creates a CallHandler, then initView shows an
 * optional snapshot and initRtc builds and starts the RTC connection from the fragment arguments.
 * The connection's callbacks (status, remote messages, close) mostly do not touch the views
 * themselves; they post numbered messages to CallHandler. In that handler, codes 1 and 3 close the
 * call, codes 4 to 8 update the status views, and code 9 checks that a called side actually got
 * connected. The closing and connected flags are shared between those callbacks and the handler,
 * and each handler path that ends the call goes through closeCall, which disconnects and finishes
 * the host activity.
 */
package com.torrovia.doorbellphone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torrovia.doorbellphone.MainActivity;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.diywidget.dialog.SingleButtonDialog;

import com.torrovia.doorbellphone.callback.PicCallbackListener;

import java.lang.ref.WeakReference;

import app.call.CallState;
import app.call.WebSocketListener;
import app.call2.AppRtcCallManager;
import app.call2.CallConfig;
import app.call2.CallController;

import net.calvetra.smarthome.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.zzwtec.SurfaceViewRenderer;

/**
 * 视频对讲的展示和交互
 */
public class CallRtcFragment extends BaseFragment {
    private ImageView bgImage;
    private TextView statusText;
    private Chronometer callTimer;
    private org.webrtc.zzwtec.SurfaceViewRenderer remoteVideo;
    /**
     * Host activity, cast in onAttach; it receives call-state changes and finish requests, and is
     * cleared in onDestroy.
     */
    private PicCallbackListener callStatusListener;

    /**
     * Read from the "initer" argument; only the initiator reports initRoomSuccess, and only a
     * non-initiator gets the 10-second connect check.
     */
    private boolean initiator = false;
    private CallController rtcClient;
    /**
     * Set once a hang-up or a handler close begins; while it is true, logAndToast stops logging.
     */
    private boolean closing;
    private int peerType;
    /**
     * Set by any status callback; if it is still false when message 9 runs, the call is closed.
     */
    private boolean connected;
    /**
     * Created in onCreateView before initRtc runs, because initRtc may already schedule the
     * connect check. It is set to null in onDestroy, which turns scheduleTimeout and cancelTimeout
     * into no-ops.
     */
    private CallHandler handler;
    private SingleButtonDialog errorDialog;

    public CallRtcFragment() {
    }

    /**
     * Does nothing unless the fragment is attached and the client exists. The MainActivity check
     * is taken before the host is finished, and MainActivity is started only when that check
     * returned false.
     */
    private void closeCall() {
        if (isAdded()) {
            if (rtcClient != null) {
                rtcClient.disconnect();
                if (callStatusListener != null) {
                    boolean isExist = AppUtils.isExsitMianActivity(getActivity(), MainActivity.class);
                    callStatusListener.finishActivity();
                    if (!isExist) {
                        startActivity(new Intent(getActivity(), MainActivity.class));
                    }
                }
            }
        }
    }

    /**
     * Reads the call setup from the arguments and builds the client with the remote renderer that
     * initView already looked up. The listener is attached before startConnect is called, so
     * callbacks from the connection attempt reach it.
     */
    private void initRtc() {
        peerType = getArguments().getInt("peerType");
        initiator = getArguments().getBoolean("initer", false);
        AppRtcCallManager.ConnectionBuilder builder = new AppRtcCallManager.ConnectionBuilder()
                .setDefaultIniter(initiator)
                .setDelaultVideoCallReceiveEnabled(getArguments().getBoolean("org.appspot.apprtc.VIDEO_RECEIVE_CALL", true))
                .setDelaultVideoCallSendEnable(getArguments().getBoolean("org.appspot.apprtc.VIDEO_CAPTURE_CALL", true))
                .setDelaultRemoteRender(remoteVideo)
                .setDelaultCameraType(getArguments().getInt("cameraType", CallConfig.mode))
                .setDelaultRoomUri(Uri.parse(getArguments().getString("roomUri")))
                .setDelaultRoomId(getArguments().getString("org.appspot.apprtc.ROOMID"))
                .setDelaultP2pdirect(getArguments().getBoolean("p2pdirect"))
                .setDelaultCameraType(getArguments().getInt("cameraType", 0));
        // Peer types 1 and 3 turn remote mirroring off; any other type keeps the builder's own
        // setting.
        if (1 == peerType || 3 == peerType) {
            builder.setRemoteVideoMirror(false);
        }
        rtcClient = builder.build();

        // Apart from handleChannelError, which uses runOnUiThread, each callback only logs or
        // posts a message to handler, so view changes run on the thread that created handler in
        // onCreateView.
        rtcClient.setDelaultStateListener(new WebSocketListener() {
            @Override
            public void logAndToast(String msg) {
                if (!closing) {
                    LogUtil2.i("callrtcfragment", msg);
                }
            }

            @Override
            public void onClose() {
                // Message 1 with zero delay closes the call on the handler's next turn; if one is
                // already queued, nothing is added.
                LogUtil2.i("CallRtcFragment", "收到关闭");
                //房间关闭
                scheduleTimeout(1, 0);
            }

            @Override
            public void onError(int number) {
                handleChannelError(number);
            }

            @Override
            public void onMessage(String message) {
                handleRemoteMessage(message);
            }

            @Override
            public void onStatusChange(CallState status) {
                handleStatusChange(status);
            }

            @Override
            public void onWebSocketOpen() {
                // Only the calling side reports that the room is ready.
                if (initiator && callStatusListener != null) {
                    callStatusListener.initRoomSuccess();
                }
            }
        });
        // A called side that sees no status change within 10000 ms is closed by message 9;
        // handleStatusChange cancels that check.
        if (!initiator) {
            connected = false;
            scheduleTimeout(9, 10000);
        }
        rtcClient.startConnect(getActivity());
        // The snapshot background stays visible until CALL_BEGIN hides it in showCallBegin.
        bgImage.setVisibility(View.VISIBLE);
    }

    private void initView(View v) {
        bgImage = (ImageView) v.findViewById(R.id.img_bg);
        statusText = (TextView) v.findViewById(R.id.tv_status);
        callTimer = (Chronometer) v.findViewById(com.cmcm.cmgame.R.id.chronometer);
        remoteVideo = (SurfaceViewRenderer) v.findViewById(R.id.remote_video_view);


        // Optional still image passed in the arguments; a missing or undecodable array leaves the
        // layout's own background.
        byte[] snapshot = getArguments().getByteArray("snapshoot");

        if (snapshot != null) {
            Bitmap mBitmap = BitmapFactory.decodeByteArray(snapshot, 0,
                    snapshot.length);
            if (mBitmap != null) {
                bgImage.setImageBitmap(mBitmap);
            }
        }
        // Reset before initRtc so that callbacks from the new connection are logged.
        closing = false;
        initRtc();
    }

    private void showToast(String str) {
        if (isAdded()) {
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Forwards to the client; this is a no-op until initRtc has built it.
     */
    public void lowAudio() {
        if (rtcClient != null) {
            rtcClient.lowAudio();
        }
    }

    /**
     * The host must implement PicCallbackListener; otherwise attaching fails with a
     * ClassCastException naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callStatusListener = (PicCallbackListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement callStatusListerner");
        }

    }

    /**
     * Marks the call as closing and tells the peer with a JSON object whose type is bye, the same
     * form handleRemoteMessage treats as a remote hang-up. The close itself comes from message 3
     * after 3000 ms and is queued even when nothing was sent. An earlier message 1, such as one
     * from onClose, ends the call sooner.
     */
    public void onCallHangUp() {
        if (isAdded() && rtcClient != null) {
            closing = true;
            JSONObject bye = new JSONObject();
            try {
                bye.put("type", "bye");
                rtcClient.sendMessageToOther(bye.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //3秒后自动关闭链接
        scheduleTimeout(3, 3000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The handler must exist before initView, because initRtc may schedule the connect check.
        View v = inflater.inflate(R.layout.fragment_call, container, false);
        handler = new CallHandler(this);
        initView(v);
        return v;

    }

    @Override
    public void onDestroy() {
        // Dropping all pending messages stops delayed closes and status updates from running after
        // destruction. Nulling handler also makes any later scheduleTimeout call do nothing.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (rtcClient != null) {
            rtcClient.disconnect();
        }
        callStatusListener = null;
    }

    /**
     * Sends the same token twice, once as the type of a JSON object and once as a bare string.
     * Nothing is sent unless the fragment is attached and has a client.
     */
    public void onOpenDoor() {
        if (isAdded() && rtcClient != null) {
            JSONObject open = new JSONObject();
            try {
                open.put("type", "malimalihome");
                rtcClient.sendMessageToOther(open.toString());
                rtcClient.sendMessageToOther("malimalihome");
                LogUtil2.i("CallRtcFragment", "onOpenDoor " + open.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same guard as lowAudio.
     */
    public void raiseAudio() {
        if (rtcClient != null) {
            rtcClient.raiseAudio();
        }
    }

    /**
     * Each show method updates the status views, reports the matching CallState to the host, then
     * arranges the end of the call. Busy closes after 3000 ms, full and hung-up close after 10000
     * ms, and nobody goes through onCallHangUp.
     */
    protected void showBusy() {

        statusText.setVisibility(View.VISIBLE);

        statusText.setText(R.string.busy);
        callTimer.setVisibility(View.GONE);

        if (callStatusListener != null) {
            callStatusListener.onStatusChange(CallState.CAll_BUSY);
        }

        scheduleTimeout(3, 3000);

    }

    protected void showFull() {
        callTimer.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.hava_calling);
        if (callStatusListener != null) {
            callStatusListener.onStatusChange(CallState.CALL_IS_FULL);
        }

        scheduleTimeout(3, 10000);
    }

    protected void showNobody() {
        statusText.setText(R.string.nobody);
        statusText.setVisibility(View.VISIBLE);

        callTimer.setVisibility(View.GONE);

        bgImage.setVisibility(View.VISIBLE);

        if (callStatusListener != null) {
            callStatusListener.onStatusChange(CallState.CALL_NOBODY);
        }

        // Sends bye to the peer and queues message 3 for 3000 ms later.
        onCallHangUp();


    }

    protected void showHungUp() {
        callTimer.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.hanguped);
        if (callStatusListener != null) {
            // CALL_NOROOM is reported here because message 7 is posted for that status in
            // handleStatusChange.
            callStatusListener.onStatusChange(CallState.CALL_NOROOM);
        }
        scheduleTimeout(3, 10000);


    }

    protected void showCallBegin() {
        // The snapshot and the status text give way to the running call timer.
        bgImage.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        callTimer.setVisibility(View.VISIBLE);
        callTimer.start();
        if (callStatusListener != null) {
            callStatusListener.onStatusChange(CallState.CALL_BEGIN);
        }


    }

    /**
     * Only codes 1 and 2 are handled. The dialog is built on the UI thread and its button closes
     * the call; when the fragment is detached, message 1 is queued instead.
     */
    private void handleChannelError(int code) {
        switch (code) {
            case 1:
            case 2:
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            errorDialog = SingleButtonDialog.with(getActivity())
                                    .setBtnText(getString(R.string._close))
                                    .setContent(getString(R.string.apprtclib_channel_error))
                                    .onClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            errorDialog.dismiss();
                                            closeCall();
                                        }
                                    }).show();
                        }
                    });
                } else {
                    //直接关闭界面
                    scheduleTimeout(1, 0);
                }
                break;
        }
    }

    /**
     * The peer ends the call either with the bare string malimalibye or with JSON whose type is
     * bye; both queue an immediate close. Text that is not JSON is dropped by the empty catch.
     */
    private void handleRemoteMessage(String message) {
        if (message.equals("malimalibye")) {
            scheduleTimeout(1, 0);
        } else {
            try {
                com.alibaba.fastjson.JSONObject backJson = JSON
                        .parseObject(message);
                String type = backJson.getString("type");
                if (type != null && type.equals("bye")) {
                    LogUtil2.i("CallRtcFragment", "bye，收到挂断");
                    scheduleTimeout(1, 0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Any status proves the connection is up, so the 10-second check (message 9) is cancelled
     * first. Each handled status then becomes a zero-delay message whose handler case calls the
     * matching show method; for example, CALL_BEGIN posts 4, which runs showCallBegin.
     */
    private void handleStatusChange(CallState status) {
        connected = true;
        cancelTimeout(9);
        switch (status) {
            case CALL_NOROOM:
                scheduleTimeout(7, 0);
                break;
            case CALL_BEGIN:
                scheduleTimeout(4, 0);
                break;
            case CALL_NOBODY:
                scheduleTimeout(5, 0);
                break;
            case CAll_BUSY:
                scheduleTimeout(6, 0);
                break;
            case CALL_IS_FULL:
                scheduleTimeout(8, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Removes pending messages with that code; does nothing when none is queued or handler is
     * gone.
     */
    private void cancelTimeout(int wath) {
        if (handler != null && handler.hasMessages(wath)) {
            handler.removeMessages(wath);
        }
    }

    /**
     * Queues a message only if none with the same code is pending, so repeated requests do not
     * stack. For example, a second scheduleTimeout(3, 3000) within those 3000 ms is ignored and
     * the first deadline stands.
     */
    private void scheduleTimeout(int wath, long delay) {
        if (handler != null && !handler.hasMessages(wath)) {
            handler.sendEmptyMessageDelayed(wath, delay);
        }
    }

    /**
     * Runs on the thread that executed onCreateView. The weak reference lets a fragment with
     * delayed messages (up to 10000 ms) be collected, in which case those messages are ignored.
     */
    private static class CallHandler extends Handler {

        private WeakReference<CallRtcFragment> fragmentRef;

        public CallHandler(CallRtcFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CallRtcFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1:
                        //延迟关闭房间
                        Log.i("CallRtcFragment", "handler close");
                        // closing is set first so logAndToast stops logging during teardown.
                        fragment.closing = true;
                        fragment.closeCall();
                        break;
                    // Expects msg.obj to carry the text to show.
                    case 2:
                        //显示toast
                        fragment.showToast(msg.obj.toString());
                        break;
                    case 3:
                        //关闭界面
                        fragment.closeCall();
                        break;
                    case 4:
                        fragment.showCallBegin();
                        break;
                    case 5:
                        fragment.showNobody();
                        break;
                    case 6:
                        fragment.showBusy();
                        break;
                    case 7:
                        fragment.showHungUp();
                        break;
                    case 8:
                        fragment.showFull();
                        break;
                    case 9://检查是否连上
                        // Acts only if no status arrived in time; closeCall does nothing if the
                        // fragment is detached by then.
                        if (!fragment.connected) {
                            LogUtil2.e("CallRtcFragment", "check connect status fail prepare close");
                            if (fragment.isAdded()) {
                                Toast.makeText(fragment.getActivity(), R.string.connect_error, Toast.LENGTH_LONG).show();
                            }
                            fragment.closeCall();
                        }
                        break;
                }
            }
        }
    }
}
