/*
 * Shows the door-open feedback dialog in one of three modes chosen by the "type" argument: an
 * animated step check, a success panel, or a failure panel. initViews reads the mode and either
 * shows a result at once or starts a StepHandler loop. In that loop each MSG_STEP calls
 * runCheckStep, which updates one check row and posts the next step a second later until the
 * countdown ends in the failure panel. Both result panels hint at turning on Bluetooth or the
 * network, then may switch Bluetooth off. onDestroy clears queued messages so no step or dismiss
 * runs after the fragment is gone.
 */
package com.torrovia.doorbellphone.fragment;

import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.SmartDoorActivity;
import com.torrovia.doorbellphone.util.AppUtils;

import java.lang.ref.WeakReference;

import net.calvetra.smarthome.R;

/**
 * 开门反馈
 * 1 步骤检查
 * 2 成功了
 * 3 失败了
 */

public class OpenBackDialogFragment extends DialogFragment implements View.OnClickListener {

    private LinearLayout checkLayout, resultLayout, buttonLayout;
    private ImageView animImage, openImage;
    private TextView checkBleText, analyzeText, netText, sendOrderText, openDoorText,
            successText, describeText, openBleNetText, otherText;

    /**
     * Set by isBluetoothEnabled and only read by disableBluetooth, so it stays null until a
     * Bluetooth check has run.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Defaults to the failure mode when the argument is missing or empty.
     */
    private String type = "3";

    /**
     * Counts down once per MSG_STEP. Values 5 to 2 each update the UI, 1 only reschedules, and 0
     * shows failure, so the check lasts about five seconds.
     */
    private int remainingSteps = 5;

    /**
     * Null before onCreateView and after onDestroy; sendDelayedMessage posts nothing while it is
     * null.
     */
    private StepHandler handler;

    private static int MSG_STEP = 1;
    private static int MSG_DISMISS = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Created before initViews, because the step and success modes post messages from inside
        // it.
        handler = new StepHandler(this);

        View view = inflater.inflate(R.layout.fragment_open_back, container, false);

        initViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Drops pending MSG_STEP or MSG_DISMISS messages so that runCheckStep or a dismiss
            // cannot run after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void initViews(View view) {
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);

        resultLayout = (LinearLayout) view.findViewById(R.id.ll_fragmentopenback_result);
        buttonLayout = (LinearLayout) view.findViewById(R.id.ll_fragmentopenback_btn);
        openImage = (ImageView) view.findViewById(R.id.iv_fragmentopenback_open);
        successText = (TextView) view.findViewById(R.id.tv_fragmentopenback_success);
        describeText = (TextView) view.findViewById(R.id.tv_fragmentopenback_describe);
        openBleNetText = (TextView) view.findViewById(R.id.tv_fragmentopenback_open_ble_net);
        otherText = (TextView) view.findViewById(R.id.tv_fragmentopenback_other);
        view.findViewById(R.id.tv_fragmentopenback_cancle).setOnClickListener(this);
        view.findViewById(R.id.tv_fragmentopenback_smartdoor).setOnClickListener(this);

        checkLayout = (LinearLayout) view.findViewById(R.id.ll_framentopenback_check);
        animImage = (ImageView) view.findViewById(R.id.iv_fragmentopenback_anim);
        checkBleText = (TextView) view.findViewById(R.id.tv_fragmentopenback_checkble);
        analyzeText = (TextView) view.findViewById(R.id.tv_fragmentopenback_analyze);
        netText = (TextView) view.findViewById(R.id.tv_fragmentopenback_net);
        sendOrderText = (TextView) view.findViewById(R.id.tv_fragmentopenback_sendorder);
        openDoorText = (TextView) view.findViewById(R.id.tv_fragmentopenback_opendooring);

        // Requires getArguments() to be non-null, so the dialog must be created with an arguments
        // Bundle.
        String t = getArguments().getString("type");

        if (!TextUtils.isEmpty(t))
            type = t;

        if ("1".equals(type)) {
            //步骤检查
            sendDelayedMessage(MSG_STEP, 0);
        } else if ("2".equals(type)) {
            //成功
            showSuccess();
            // The success panel closes itself after two seconds through StepHandler.
            sendDelayedMessage(MSG_DISMISS, 2000);
        } else { //失败
            // Shown at once without the step animation; this also covers any unrecognised type
            // value.
            showFailure();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fragmentopenback_cancle:
                // dismissAllowingStateLoss still closes the dialog when the host's state has
                // already been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.tv_fragmentopenback_smartdoor:
                startActivity(new Intent(getActivity(), SmartDoorActivity.class));
                dismissAllowingStateLoss();
                break;
        }
    }

    private boolean isBluetoothEnabled() {
        // Refetches the default adapter on every call and stores it for disableBluetooth; a device
        // without Bluetooth gives null and counts as disabled.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        }

        return false;
    }

    /**
     * 关闭蓝牙
     */
    private void disableBluetooth() {
        if (bluetoothAdapter != null) {
            // Acts only when the app-wide APP.closeBluetoothAfterOpen flag is set, and it skips an
            // adapter that is already off.
            if (APP.closeBluetoothAfterOpen && bluetoothAdapter.isEnabled())
                bluetoothAdapter.disable();
        }
    }

    /**
     * 显示成功结果
     */
    private void showSuccess() {
        checkLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        openImage.setVisibility(View.VISIBLE);
        successText.setVisibility(View.VISIBLE);

        //如果支持蓝牙且蓝牙没有打开
        if (!isBluetoothEnabled() && AppUtils.canSendBle() && !"0".equals(AppUtils.ReadSharedPerference("app", "use_bluetooth"))) {
            describeText.setVisibility(View.VISIBLE);
        }
        disableBluetooth();
    }

    private void sendDelayedMessage(int what, long delay) {
        if (handler != null) {
            // Skips the post if a message with the same what is still queued, so no second step
            // chain can start. Inside handleMessage the current message has already left the
            // queue, so the next step still gets posted.
            if (!handler.hasMessages(what)) {
                handler.sendEmptyMessageDelayed(what, delay);
            }
        }
    }

    /**
     * 步骤   简单判断了几个地方
     */
    private void runCheckStep() {
        if (remainingSteps > 0) {
            switch (remainingSteps) {
                case 5:
                    // Spins the image once per second around its own centre until showFailure
                    // clears it.
                    RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(1000);
                    rotateAnimation.setRepeatCount(Animation.INFINITE);
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    animImage.setAnimation(rotateAnimation);
                    rotateAnimation.start();

                    checkBleText.setTextColor(Color.parseColor("#333333"));

                    break;
                case 4:
                    // The same BLE test as in the result panels: the device can send BLE and the
                    // "use_bluetooth" preference is not "0".
                    if (AppUtils.canSendBle() && !"0".equals(AppUtils.ReadSharedPerference("app", "use_bluetooth"))) {
                        checkBleText.setTextColor(Color.parseColor("#999999"));
                        checkBleText.setText("是否支持BLE : 支持");
                    } else {
                        checkBleText.setTextColor(Color.RED);
                        checkBleText.setText("是否支持BLE : 不支持");
                    }
                    netText.setTextColor(Color.parseColor("#333333"));
                    break;
                case 3:
                    if (AppUtils.isNetConneted(getActivity())) {
                        netText.setTextColor(Color.parseColor("#999999"));
                        netText.setText("是否联网 : 已联网");
                    } else {
                        netText.setTextColor(Color.RED);
                        netText.setText("是否联网 : 未联网");
                    }
                    sendOrderText.setTextColor(Color.parseColor("#333333"));
                    break;
                case 2:
                    sendOrderText.setTextColor(Color.parseColor("#999999"));
                    openDoorText.setTextColor(Color.parseColor("#333333"));
                    break;
            }

            // Posts the next step before decrementing, so the later call sees remainingSteps one
            // lower; at 0 it stops posting and shows failure.
            sendDelayedMessage(MSG_STEP, 1000);
            remainingSteps--;
        } else {
            showFailure();
        }
    }

    private void showFailure() {
        checkLayout.setVisibility(View.GONE);
        animImage.clearAnimation();
        resultLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        //什么都没有打开的
        if (!isBluetoothEnabled() && !AppUtils.isNetConneted(getActivity())) {
            if (AppUtils.canSendBle() && !"0".equals(AppUtils.ReadSharedPerference("app", "use_bluetooth"))) {
                openBleNetText.setVisibility(View.VISIBLE);
                describeText.setVisibility(View.VISIBLE);
            } else {
                openBleNetText.setVisibility(View.VISIBLE);
                openBleNetText.setText("请打开网络");
            }
        } else if (!isBluetoothEnabled() && AppUtils.isNetConneted(getActivity())) { //只有网络开着
            if (AppUtils.canSendBle() && !"0".equals(AppUtils.ReadSharedPerference("app", "use_bluetooth"))) {
                describeText.setVisibility(View.VISIBLE);
                otherText.setVisibility(View.VISIBLE);
            } else {
                otherText.setVisibility(View.VISIBLE);
            }
        } else { //蓝牙已打开，不显示 “打开蓝牙”
            otherText.setVisibility(View.VISIBLE);
        }
        disableBluetooth();
    }

    /**
     * Static with a weak reference, so queued messages do not keep a closed fragment in memory;
     * messages that arrive after it has been collected are ignored.
     */
    private static class StepHandler extends Handler {
        WeakReference<OpenBackDialogFragment> fragmentRef;

        public StepHandler(OpenBackDialogFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            OpenBackDialogFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (msg.what == MSG_STEP) {
                    fragment.runCheckStep();
                } else if (msg.what == MSG_DISMISS) {
                    fragment.dismissAllowingStateLoss();
                }
            }
        }
    }
}
