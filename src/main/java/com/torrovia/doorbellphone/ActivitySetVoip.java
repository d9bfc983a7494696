/*
 * Screen for turning call transfer on or off and for opening the page that edits the transfer
 * number. Each resume fetches the current state from the server, decrypts the number, caches it
 * under "call_number" and sets the switch and number row to match. Flipping the switch sends a
 * number, encrypted, with an on or off flag, and shows a loading dialog until the server answers.
 * The cached number links the two flows, because the switch handler reads whatever the last load
 * stored.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.diywidget.ShSwitchView;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetCellCallPhoneBean;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import net.calvetra.smarthome.R;

public class ActivitySetVoip extends BaseActivity implements ShSwitchView.SwitchStateListener,
        View.OnClickListener {

    private TextView phoneText;
    private ShSwitchView switchView;
    private RelativeLayout callTransferLayout;
    private LoadingDialog loadingDialog;
    private String phoneNumber;

    /**
     * Nulls the dialog after dismissing it, so a later call finds nothing to dismiss and does
     * nothing.
     */
    private void mDismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_activitysetvoip:
                AnalyticsUtils.onEvent(ActivitySetVoip.this, "btn_click_call_transfer_set");
                // The transfer number is edited on another screen, and onResume reloads the state
                // when the user returns, so the new number appears here.
                startActivity(new Intent(ActivitySetVoip.this, SetTurnPhoneActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_voip);
        // 界面标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.call_transfer);
        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phoneText = (TextView) findViewById(R.id.tv_activitysetvoip_phone);
        switchView = (ShSwitchView) findViewById(R.id.ssv_activitysetvoip_switch);
        switchView.setOnSwitchStateChangeListener(ActivitySetVoip.this);
        callTransferLayout = (RelativeLayout) findViewById(R.id.rv_activitysetvoip);
        callTransferLayout.setOnClickListener(ActivitySetVoip.this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
        AnalyticsUtils.onPageEnd("page_index_DM_call_transfer_set");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
        AnalyticsUtils.onPageStart("page_index_DM_call_transfer_set");
        // 加载呼叫转移状态和号码
        loadCallTransferState();
    }

    @Override
    public void onSwitchStateChange(boolean isOn) {
        LogUtil2.i("ActivitySetVoip", "更改switchbutton 状态 isOn=" + isOn);
        // Example: if the cached value is empty or "none", the login phone becomes the number
        // sent, so turning transfer on without a saved number targets the account's own phone.
        phoneNumber = AppUtils.ReadSharedPerference("app", "call_number");
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.equals("none")) {
            phoneNumber = AppUtils.ReadSharedPerference("app", "loginphone");
        }
        if (isOn) {
            // 这里要调用api 设置呼叫转移设置
            setCallTransfer(phoneNumber, 1);
            // The row's visibility changes at once, before the server answers, not inside the
            // request callbacks.
            callTransferLayout.setVisibility(View.VISIBLE);

        } else {
            AnalyticsUtils.onEvent(ActivitySetVoip.this, "btn_click_call_transfer_off");
            // 这里需要调用api 设置呼叫转移关闭
            LogUtil2.i("ActivitySetVoip", "隐藏 状态 phone=" + phoneNumber);
            setCallTransfer(phoneNumber, 0);
            callTransferLayout.setVisibility(View.GONE);
        }
    }

    private void setCallTransfer(final String phone, int iscancall) {
        // token and cell_id come from stored preferences. iscancall is 1 for on and 0 for off.
        String token = readPreference("token");
        String cellId = readPreference("cell_id");
        // Each call replaces loadingDialog with a new dialog, and both callbacks dismiss it
        // through mDismiss.
        loadingDialog = LoadingDialog.with(ActivitySetVoip.this).loadingDescText
                (getString(R.string.awaiting)).show();
        // The number is sent encrypted with AppUtils.xteaEncrypt, and loadCallTransferState
        // reverses this with xteaDecrypt.
        nHttpClient.setCallphone(token, cellId, iscancall, AppUtils.xteaEncrypt(phone),
                new NHttpResponseHandlerCallBack(ActivitySetVoip.this, new HttpResultCallback() {
                    @Override
                    public void faile() {
                        mDismiss();
                    }

                    @Override
                    public void success(CommonBean commonBean) {
                        mDismiss();
                        // Only a successful reply updates the number shown on screen.
                        phoneText.setText(phone);
                    }
                }));
    }

    private void loadCallTransferState() {
        String token = readPreference("token");
        String cellId = readPreference("cell_id");
        // No loading dialog is shown here and the failure callback does nothing, so on failure the
        // screen keeps what it already displays.
        nHttpClient.getCallphone(token, cellId, new NHttpResponseHandlerCallBack
                (ActivitySetVoip.this, new HttpResultCallback() {

            @Override
            public void faile() {
            }

            @Override
            public void success(CommonBean commonBean) {
                GetCellCallPhoneBean bean = (GetCellCallPhoneBean) commonBean;
                String cancall = bean.getCancall();
                String phone = bean.getCallphone();
                String callPhone = AppUtils.xteaDecrypt(phone);
                // Cached so that onSwitchStateChange sends this number the next time the switch is
                // flipped.
                AppUtils.SharedPerferencesCreat("app", "call_number", callPhone);
                // Transfer counts as on only for the exact string "1". Any other value, including
                // null, takes the off branch.
                if ("1".equals(cancall)) {
                    //开通呼叫转移功能
                    phoneText.setText(callPhone);
                    // Sets the switch to the server's state. The number text is set in both
                    // branches.
                    switchView.setOnNoExeListen(true);
                    callTransferLayout.setVisibility(View.VISIBLE);

                } else {
                    //没有开通呼叫转移功能
                    switchView.setOnNoExeListen(false);
                    callTransferLayout.setVisibility(View.GONE);
                    phoneText.setText(callPhone);
                }
            }
        }));
    }


}
