/*
 * Drives the in-call control panel of a doorbell call and reports answer and hang-up events to the
 * host activity, which must implement HangUpListener and CallEventListener. Depending on the
 * initiator flag, it inflates either a lone hang-up button or an answer panel with hang-up,
 * open-door and video buttons. The call channel from the arguments decides how answering works. On
 * the plain call channel it goes through the microphone permission flow in AudioPermissionHelper;
 * on the wechatCall channel a server request hands the call to a WeChat mini program. Call state
 * changes come in through changeStatus and are posted to a CallHandler, which marks busy calls and
 * closes them, or sends the uncall request.
 */
package com.torrovia.doorbellphone.apprtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovia.doorbellphone.MainActivity;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.CustomDialog;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.diywidget.dialog.ConfirmDialog2;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.fragment.BaseFragment;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.WechatCallAppletsBean;
import com.torrovia.smarthouse.zzw.commonlib.thread.ThreadPools;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.CallEventListener;
import com.torrovia.doorbellphone.callback.HttpResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.call.CallState;
import app.call.HangUpListener;

import java.lang.ref.WeakReference;

import net.calvetra.smarthome.R;
import net.calvetra.smarthome.wxapi.WXEntryActivity;

import permissions.dispatcher.PermissionRequest;

public class CallControlFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach from the host activity; every hang-up path ends in handUp on it.
     */
    private HangUpListener handUpListener;

    private ViewStub incallStub;
    private ConfirmDialog2 permissionDialog;
    private LoadingDialog loadingDialog;
    /**
     * Created in onCreateView, so changeStatus has to wait until the view exists.
     */
    private CallHandler handler;


    private Animation answerAnimation;
    /**
     * Set by answerCall; once true, the answer-panel hang-up only calls handUp instead of also
     * finishing the activity.
     */
    private boolean answered;

    private TextView hangUpView;
    private RelativeLayout videoLayout;
    private TextView videoText;
    private RelativeLayout openDoorLayout;
    private TextView openDoorText;
    private CallEventListener callStatusListener;
    private String callType;
    private String doorId;
    private String roomId;
    private String callChannel;

    private CustomDialog notifyDialog;
    private View dialogView;
    private TextView dialogTitle;
    private TextView dialogOkText;
    private TextView dialogCancelText;
    private TextView dialogLineText;
    /**
     * Read from the arguments in onCreate; decides which stub onCreateView inflates and whether
     * unCallPush contacts the server at all.
     */
    boolean isIniter;
    /**
     * When true, sendUnCall reports doorId as the door; otherwise it sends the stored community id
     * in that position.
     */
    boolean isMonitor;
    /**
     * Set by CallHandler for busy, full, no-room and no-body states, which makes the initiator's
     * hang-up skip the uncall request.
     */
    private boolean isBusy = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view ;
        // Orientation only picks the layout file; both are searched for the same stub ids, and a
        // missing stub is simply skipped.
        if(getActivity().getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT)
        {
            view= inflater.inflate(R.layout.fragment_call_control, container, false); //竖屏
        }else {
            view = inflater.inflate(R.layout.fragment_call_control_land, container, false); //横屏
        }
        handler = new CallHandler(this);
         // An initiator gets only a single hang-up button, so the answer-panel fields stay null
         // and setOpendoorVisibility has to null-check them.
         if (isIniter){
             incallStub = view.findViewById(R.id.viewstub_call_manager_hungup);
             if (incallStub != null) {
                 View inflate = incallStub.inflate();
                 TextView hangUpByInitiator = inflate.findViewById(R.id.tv_hungup);
                 hangUpByInitiator.setOnClickListener(this);
             }
         }else{
        incallStub = view.findViewById(R.id.viewstub_incall);
        if (incallStub != null) {
            View inflate = incallStub.inflate();
            initViews(inflate);
        }
    }
        return view;
    }




    /**
     * Key 0 reports a video call and 1 an audio call to the activity; any other key only hides the
     * video button and marks the call answered. It is reached with 0 through getAudioPer once the
     * microphone permission is granted.
     */
    public void answerCall(int key) {
        videoLayout.setVisibility(View.GONE);
        switch (key) {
           case 0: //video call
                if (null != callStatusListener) {
                    callStatusListener.inCallStar(true, false);
                }
                break;
            case 1: //audio call
                if (null != callStatusListener) {
                    callStatusListener.inCallStar(false, false);
                }
                break;
        }
        answered = true;
        answerAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.ani_rotate_answercall);
        answerAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * 根据通话状态向处理器发送消息
     *
     * @param state 状态
     */
    public void changeStatus(CallState state) {
        // CALL_BEGIN becomes what 2, which leads to an uncall of type 1. The four busy-type states
        // become what 1. Every other state sends nothing.
        Message message=new Message();
        switch (state) {

            case CALL_BEGIN:
                message.what=2;
                handler.sendMessage(message);
                break;

            case CAll_BUSY:
            case CALL_IS_FULL:
            case CALL_NOROOM:
            case CALL_NOBODY:
                message.what=1;
                handler.sendMessage(message);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement both listener interfaces; otherwise attaching fails with a
        // ClassCastException naming the activity.
        try {
            handUpListener = (HangUpListener) activity;
            callStatusListener = (CallEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement callStatusListerner");
        }
    }

    @Override
    public void onClick(View view) {
        Intent mIntent;
        switch (view.getId()) {
            case R.id.tv_hungup: {
                Log.v("CDL", "isBusy : " + isBusy);
                // The uncall request is skipped once CallHandler has seen a busy-type state;
                // handUp runs either way.
                if (!isBusy) {
                    unCallPush(false);
                }
                handUpListener.handUp();
            }
            break;
            case R.id.tv_viewstubincall_hangup: {
                // Before the call is answered, declining also starts MainActivity when AppUtils
                // reports it absent and then finishes this activity. The isAdded check keeps
                // getActivity from being used on a detached fragment.
                if (answered ) {
                    handUpListener.handUp();
                    return;
                }
                if (isAdded()) {
                    boolean exsitMianActivity = AppUtils.isExsitMianActivity(getActivity(), MainActivity.class);
                    if (!exsitMianActivity) {
                        mIntent = new Intent(getActivity(), MainActivity.class);
                        startActivity(mIntent);
                    }
                    handUpListener.handUp();
                    getActivity().finish();
                }
            }
            break;
            case R.id.tv_viewstubincall_opendoor: {
                CallActivity activity = (CallActivity) getActivity();
                if (activity != null) {
                    activity.clickOpenDoor();
                }
            }
            break;
            case R.id.tv_viewstubincall_vedio: {
                // A null channel is treated like "call". The open-door button is shown unless
                // callType is "2", and answering waits for the microphone permission, which ends
                // in answerCall(0).
                if (callChannel==null||"call".equals(callChannel)){ //原来的信令方式
                    if (!"2".equals(callType)) {
                        openDoorLayout.setVisibility(View.VISIBLE);
                    }

                    AudioPermissionHelper.requestAudioPermission(this);
                }else if ("wechatCall".equals(callChannel)){ //微信呼叫
                 // Kept in the field so that showDialog's dismissLoadingDialog can close it when
                 // WeChat is not installed.
                 loadingDialog=LoadingDialog.with(getActivity()).loadingDescText(getString(R.string.dealing)).show();
                 // The request runs on the shared thread pool scheduler and delivers on the main
                 // thread, so both callbacks may touch views and start activities.
                 nHttpClient.getWechatCallApplets(readPref("token"),doorId,roomId)
                         .subscribeOn(ThreadPools.getScheduler())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(new Consumer<WechatCallAppletsBean>() {
                             @Override
                             public void accept(WechatCallAppletsBean bean) throws Exception {
                                 // Error code 0 means success; any other code only closes the
                                 // loading dialog and toasts the server's message.
                                 if (bean.getError()==0){  //无错误
                                     //判断是否安装微信
                                     boolean installWechat=AppUtils.isAppInstalled(getActivity(),"com.tencent.mm");
                                     // The app id, applet id and path from the response go to
                                     // WXEntryActivity. The activity then reports a video answer
                                     // marked as the WeChat route and finishes itself.
                                     if (installWechat){ //安装微信
                                         Intent intent=new Intent(getActivity(), WXEntryActivity.class);
                                         intent.putExtra("appid",bean.getAppid());
                                         intent.putExtra("appletsId",bean.getAppletsId());
                                         intent.putExtra("appletsPath",bean.getAppletsPath());
                                         startActivity(intent);
                                         loadingDialog.dismiss();
                                         if (callStatusListener != null) {
                                             callStatusListener.inCallStar(true, true);
                                         }
                                         getActivity().finish();
                                     }else { //未安装微信
                                         // Posted through the handler as what 3 instead of being
                                         // shown inline; the resulting dialog offers the WeChat
                                         // market page.
                                         Message message=new Message();
                                         message.what=3;
                                         handler.sendMessage(message);
                                     }
                                 }else {
                                     loadingDialog.dismiss();
                                     ToastUtils2.showToast(bean.getErrormsg());//错误信息
                                 }
                             }
                         },new Consumer<Throwable>(){

                             @Override
                             public void accept(Throwable throwable) throws Exception {
                                 // A failed request only closes the loading dialog and leaves the
                                 // answer panel as it was.
                                 loadingDialog.dismiss();
                             }
                         });
                }
                break;

        }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel selects which argument keys are read: roomId only for wechatCall, callType
        // only for "call" or a missing channel. Any other channel value leaves every field at its
        // default.
        callChannel = getArguments().getString("channel"); //获取呼叫方式
        if (callChannel==null||"call".equals(callChannel)){
            isIniter = getArguments().getBoolean("initer");
            isMonitor = getArguments().getBoolean("monitor");
         doorId = getArguments().getString("doorId");
         callType=getArguments().getString("calltype");
        }else if ("wechatCall".equals(callChannel)){
            isIniter = getArguments().getBoolean("initer");
            isMonitor = getArguments().getBoolean("monitor");
            doorId = getArguments().getString("doorId");
            roomId = getArguments().getString("roomId");
            
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The helper acts only on request code 5 and ignores every other code.
        AudioPermissionHelper.handleAudioPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Called by the helper once RECORD_AUDIO is granted; answers as a video call.
     */
    public void getAudioPer() {
        answerCall(0);
    }

    /**
     * Built on the first call and reused afterwards, so its buttons stay bound to the request
     * passed the first time. Next asks the system again, and Cancel reports a denial through the
     * request.
     */
    public void onShowRationaleAudio(PermissionRequest request) {
        if (null==rationaleDialog) {
            rationaleDialog = new CustomDialog(getContext());
            View v = rationaleDialog.createView(R.layout.layout_my_dialog2);
            TextView notifyDialogTitle = (TextView) v.findViewById(R.id.tv_title);
            TextView dialogCancelText = (TextView) v.findViewById(R.id.tv_cancel);
            TextView dialogLineText = (TextView) v.findViewById(R.id.tv_line);
            TextView dialogOkText = (TextView) v.findViewById(R.id.tv_ok);
            dialogLineText.setVisibility(View.VISIBLE);
            dialogCancelText.setVisibility(View.VISIBLE);

            notifyDialogTitle.setText(R.string.ShowRationale_AUDIO);
            dialogOkText.setText(com.garleno.zzwcamear.R.string.next);
            dialogCancelText.setText(R.string.cancel);
            dialogOkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request.proceed();
                    rationaleDialog.dismiss();
                }
            });
            dialogCancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request.cancel();
                    rationaleDialog.dismiss();
                }
            });

        }
        rationaleDialog.show();
    }
    private CustomDialog rationaleDialog;

    public void onPermissionDeniedAudio() {
        ToastUtils2.showToast(getString(R.string.reject_mic));
    }


    /**
     * Reached when RECORD_AUDIO was denied with never-ask-again, so the settings dialog is the
     * remaining way to grant it.
     */
    public void onNeverAskAgainAudio() {
        showPermissionSettingsDialog();
        ToastUtils2.showToast(getString(R.string.reject_mic));
    }

    /**
     * Null-checked because the open-door layout exists only when the answer panel was inflated,
     * which is not the case for an initiator.
     */
    public void setOpendoorVisibility() {
        if (openDoorLayout != null) {
            openDoorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the initiator notifies the server: true sends type 1 and false sends type 0. Example:
     * CALL_BEGIN arrives, CallHandler calls this with true, and sendUnCall(1) runs.
     */
    public void unCallPush(boolean callBegun) {
        if (isIniter){
            if (callBegun){
                sendUnCall(1);
            }else {
                sendUnCall(0);
            }
        }
    }



    /**
     * The field is nulled only if the dialog was showing, so a dialog already dismissed by the
     * WeChat callbacks keeps its reference.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * Built at most once while it is open; dismissPermissionDialog nulls it on either button so it can be
     * built again.
     */
    private void showPermissionSettingsDialog() {
        if (permissionDialog == null) {
            permissionDialog = ConfirmDialog2.with(getActivity())
                    .setRightText(getString(R.string.setting))
                    .setLeftText(getString(R.string.cancel))
                    .setContent(getString(R.string.please_open_call_permission)).onRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissPermissionDialog();
                            // Opens the system list of installed applications, where the
                            // microphone permission can be granted.
                            Intent mIntent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                            startActivity(mIntent);
                        }
                    }).onLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissPermissionDialog();
                        }
                    }).show();
        }
    }

    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    // 跳转到应用市场中对应APP的详情界面
    private void launchAppDetail(
            String appPkg,
            String marketPkg) {
        try {
            // An empty app package returns without opening anything.
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With an empty market package nothing is set, so any app that handles market links
            // may open the page.
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);

            // NEW_TASK opens the market in its own task. If no app can handle the link, the
            // exception from startActivity is caught and printed below.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 显示对话框
    private void showDialog(
            String title,
            String okText,
            String cancelText
    ){
        // 先要取消可能存在的正在加载中的对话框
        dismissLoadingDialog();

        // A new dialog and view are built on every call and overwrite the shared dialog fields.
        notifyDialog = new CustomDialog(getActivity());
        dialogView = notifyDialog.createView(getActivity(),R.layout.layout_my_dialog);

        dialogTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        dialogOkText = (TextView) dialogView.findViewById(R.id.tv_ok);
        dialogCancelText = (TextView) dialogView.findViewById(R.id.tv_cancel);
        dialogLineText = (TextView) dialogView.findViewById(R.id.tv_line);


        dialogTitle.setText(title);
        dialogOkText.setText(okText);
        // A non-null cancel text selects the two-button form, whose OK opens the WeChat market
        // page; null gives a single OK that only dismisses.
        if (cancelText!=null){ //显示取消按钮
            dialogLineText.setVisibility(View.VISIBLE);
            dialogCancelText.setVisibility(View.VISIBLE);
            dialogCancelText.setText(cancelText);

            dialogOkText.setOnClickListener(view->{
                // 跳转到微信下载界面
                launchAppDetail("com.tencent.mm", "");

                notifyDialog.dismiss();

            });
            dialogCancelText.setOnClickListener(view->{
                notifyDialog.dismiss();

            });
            notifyDialog.show();
        }else{ //不显示取消按钮
            dialogOkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyDialog.dismiss();

                }
            });
            notifyDialog.show();
        }
    }
    private void initViews(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Only answer-panel views are looked up here, so these fields are filled only when the
        // fragment is not the initiator.
        hangUpView = (TextView) view.findViewById(R.id.tv_viewstubincall_hangup);
        videoLayout = (RelativeLayout) view.findViewById(R.id.rl_viewstubincall_vedio);
        videoText = (TextView) view.findViewById(R.id.tv_viewstubincall_vedio);
        openDoorLayout = (RelativeLayout) view.findViewById(R.id.rl_viewstubincall_opendoor);
        openDoorText = (TextView) view.findViewById(R.id.tv_viewstubincall_opendoor);

        // All three buttons route to onClick, which dispatches on the view id.
        hangUpView.setOnClickListener(this);
        openDoorText.setOnClickListener(this);
        videoText.setOnClickListener(this);
    }

    private void sendUnCall(int type) {
        if (isAdded()){
            try {
                // callType has to be numeric. When it is null (it is never read on the wechatCall
                // channel) or not a number, parseInt throws; the catch logs it and no request is
                // sent.
                int callTpe =Integer.parseInt( callType);
                String room = roomId;
                String communityId = AppUtils.ReadSharedPerference("app", "community_id");
                // A monitoring session names the door itself; otherwise the community id from
                // preferences fills that slot.
                String doorId1 = isMonitor ? doorId : communityId;
                String token = AppUtils.ReadSharedPerference("app", "token");
                // Both callbacks only log the outcome, and nothing is retried.
                nHttpClient.doorbellUnCall(token, doorId1, callTpe, type,room, new HttpResultCallback() {
                    @Override
                    public void success(CommonBean response) {
                        LogUtil2.i("callcontrolfragment", "挂断成功");
                    }

                    @Override
                    public void faile() {
                        LogUtil2.i("callcontrolfragment", "挂断失败");
                    }
                });
            } catch (Exception e) {
                Log.e("callcontrolfragment", "uncall request not sent", e);
            }
        }
    }

    private class CallHandler extends Handler{
        /**
         * When this reference has been cleared, handleMessage drops the message.
         */
        WeakReference<CallControlFragment> fragmentRef;

        public CallHandler(CallControlFragment callmanagerfragment){
            fragmentRef=new WeakReference<>(callmanagerfragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CallControlFragment callControlfragment = fragmentRef.get();
            if (callControlfragment!=null){
                // Codes 1 (busy-type state) and 2 (call begun) come from changeStatus, and 3
                // (WeChat not installed) from the video button's server callback.
                switch (msg.what){
                    case 1:
                    callControlfragment.isBusy = true;
                    // isBusy is set before closing so that a later initiator hang-up skips the
                    // uncall request.
                    callControlfragment.callStatusListener.fullBusyToClose();
                    break;
                    case 2:
                        callControlfragment.unCallPush(true);
                        break;
                    case 3:
                        showDialog(getString(R.string.dj_property_dialog_no_wechat_title),getString(R.string.dj_property_dialog_no_wechat_download),getString(R.string.cancel));
                        break;
                }

            }
        }
    }
}
