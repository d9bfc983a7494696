/*
 * Runs a two-step password recovery screen: the user enters a phone number and asks for an SMS
 * code, then submits the code, and on success the screen either closes (first-login case) or shows
 * a FragmentSetNewPsw in place of the verify layout. A CountdownHandler holding a weak reference
 * to the activity ticks once per second, reading and decrementing the shared countdown field and
 * re-enabling the resend text at zero. setNewPswFragment also acts as the mode flag: non-null
 * means the reset step is showing, and updateTitle, onClick and onKeyDown branch on it. onCreate
 * must create the handler before initFromIntent, because the message helpers do nothing while it
 * is null.
 */
package com.torrovia.doorbellphone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.fragment.FragmentSetNewPsw;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.SimpleTextWatcher;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.lang.ref.WeakReference;

import net.calvetra.smarthome.R;

public class ActivityForgetPSW extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    private Button checkButton;
    private TextView getCodeText;
    private EditText phoneEdit;
    private EditText codeEdit;
    private FrameLayout newPswContainer;
    private ImageView clearPhoneImage;
    private ImageView clearCodeImage;
    private LinearLayout verifyLayout;
    private FragmentSetNewPsw setNewPswFragment;
    private boolean isFirstLogin;
    private CountdownHandler handler;
    private LoadingDialog loadingDialog;
    private int countdown = 60;

    // Counts the resend button down once per second
    private static class CountdownHandler extends Handler {
        /**
         * Weak so that a queued delayed tick does not keep a finished activity alive; a cleared
         * reference makes the tick a no-op.
         */
        private WeakReference<ActivityForgetPSW> activityRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityForgetPSW activity = activityRef.get();
            // Only message code 1 drives the countdown; any other code is ignored.
            if (activity != null && msg.what == 1) {
                // Trace from 60: shows "60" plus the seconds suffix, sets 59 and schedules the
                // next tick; at 1 it shows "1", sets 0 and schedules once more; that last tick
                // finds 0 and restores color, text and the enabled state, so the user sees 60 down
                // to 1.
                if (activity.countdown > 0) {
                    activity.setGetCodeText(activity.countdown + activity.getString(R.string.second));
                    activity.countdown--;
                    activity.scheduleCountdownTick(1);
                } else {
                    activity.getCodeText.setTextColor(activity.getResources().getColor(R.color.c2c80ff));
                    activity.setGetCodeText(activity.getString(R.string.get_verify_code));
                    activity.setGetCodeEnabled(true);
                }
            }
        }

        private CountdownHandler(ActivityForgetPSW activity) {
            activityRef = new WeakReference<>(activity);
        }
    }


    private void initViews() {
        Button backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        titleText = findViewById(R.id.tv_title);
        updateTitle();
        phoneEdit = findViewById(R.id.et_activityforgetpsw_phone);
        // Caps the phone field at 15 characters; the minimum of 8 is checked only when a code is
        // requested.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        getCodeText = findViewById(R.id.tv_activityforgetpsw_getnum);
        getCodeText.setOnClickListener(this);
        checkButton = findViewById(R.id.btn_activityforgetpsw_check);
        checkButton.setOnClickListener(this);
        // Starts disabled; the code watcher below enables it once the code has at least 4
        // characters.
        checkButton.setEnabled(false);
        codeEdit = findViewById(R.id.et_activityforgetpsw_num);
        newPswContainer = findViewById(R.id.fl_setnew_psw);
        clearPhoneImage = findViewById(R.id.iv_activityforgetpsw_clear_phone);
        clearCodeImage = findViewById(R.id.iv_activityforgetpsw_clear_num);
        clearPhoneImage.setOnClickListener(this);
        clearCodeImage.setOnClickListener(this);
        clearPhoneImage.setVisibility(View.GONE);
        clearCodeImage.setVisibility(View.GONE);
        AppUtils.setHintTextSize(phoneEdit, getString(R.string.please_input_phone_num));
        AppUtils.setHintTextSize(codeEdit, getString(R.string.message_verify_code));
        verifyLayout = findViewById(R.id.ll_activityforgetpsw);
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length() != 0) {
                    clearPhoneImage.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneImage.setVisibility(View.GONE);
                }
            }
        });
        codeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // "123" keeps the button gray and disabled; "1234" enables it and swaps in the
                // normal background.
                if (s.length() > 3) {
                    clearCodeImage.setVisibility(View.VISIBLE);
                    checkButton.setEnabled(true);
                    checkButton.setBackgroundResource(R.drawable.btn_login_selector_normal);
                } else {
                    clearCodeImage.setVisibility(View.GONE);
                    checkButton.setEnabled(false);
                    checkButton.setBackgroundResource(R.drawable.btn_gray_noclick);
                }
            }
        });
    }

    private void requestVerifyCode() {
        // Disabled before validation so repeated taps cannot send parallel requests; every early
        // return and the failure callback re-enable it, while success leaves it disabled until the
        // countdown reaches zero.
        setGetCodeEnabled(false);
        final String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.please_input_true_num));
            setGetCodeEnabled(true);
            return;
        }

        // A trimmed number of 7 characters such as "1234567" is rejected here, with the same toast
        // as an empty number.
        if (phone.length() < 8) {
            setGetCodeEnabled(true);
            showToast(getString(R.string.please_input_true_num));
            return;
        }
        showLoading();
        nHttpClient.getMSGCheck(phone, new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {
            @Override
            public void faile() {
                showToast(getString(R.string.verify_erroe_check_num));
                setGetCodeEnabled(true);
                dismissLoading();
            }

            @Override
            public void success(CommonBean data) {
                // Reset before starting so a second request counts down from the full 60 rather
                // than from wherever the last run stopped.
                countdown = 60;
                getCodeText.setTextColor(getResources().getColor(R.color.gray_text));
                sendCountdownMessage(1);
                dismissLoading();
            }
        }));
    }

    /**
     * Reads the "loginphone" and "isFirstLogin" extras; a non-empty phone is prefilled and the
     * countdown starts at once with the resend text disabled, without calling getMSGCheck here.
     */
    private void initFromIntent() {
        String phone = null;
        if (getIntent() != null) {
            phone = getIntent().getStringExtra("loginphone");
            isFirstLogin = getIntent().getBooleanExtra("isFirstLogin", false);
        }
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            countdown = 60;
            getCodeText.setTextColor(getResources().getColor(R.color.gray_text));
            sendCountdownMessage(1);
            setGetCodeEnabled(false);
        }
    }

    /**
     * Only toggles clickability; the text color is set separately by the callers and the handler.
     */
    private void setGetCodeEnabled(boolean enabled) {
        getCodeText.setEnabled(enabled);
    }

    /**
     * Sends the first tick immediately; it is skipped while a message with the same code is
     * queued, so starting twice cannot make two countdowns run at double speed.
     */
    private void sendCountdownMessage(int what) {
        if (handler != null && !handler.hasMessages(what)) {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * Back is handled in priority order: close the loading dialog, then close the fragment's
     * ptIsShow popup, then drop the reset fragment; only on the verify step does it open
     * ActivityLogin and finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isLoadingShowing()) {
                dismissLoading();
                return true;
            }
            if (setNewPswFragment != null) {
                if (setNewPswFragment.ptIsShow()) {
                    setNewPswFragment.dissMissPt();
                    return true;
                }
                removeNewPswFragment();
                return true;
            } else {
                Intent intent = new Intent(ActivityForgetPSW.this, ActivityLogin.class);
                startActivity(intent);
                finish();
            }
        }
        // Reached from the login branch as well, so the default back handling still runs after
        // finish().
        return super.onKeyDown(keyCode, event);
    }

    private boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    private void showToast(String message) {
        ToastUtils2.showToast(message);
    }

    /**
     * Builds a fresh fragment carrying the phone under the "phone" key, swaps visibility of the
     * two layouts and updates the title after the field is assigned, so it reads reset_psw.
     */
    private void showSetNewPsw(String phone) {
        if (setNewPswFragment != null) {
            setNewPswFragment = null;
        }
        setNewPswFragment = new FragmentSetNewPsw();
        Bundle data = new Bundle();
        data.putString("phone", phone);
        setNewPswFragment.setArguments(data);
        verifyLayout.setVisibility(View.GONE);
        newPswContainer.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_setnew_psw, setNewPswFragment);
        transaction.commit();
        updateTitle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);
        // Created before initFromIntent, which may start the countdown through this handler.
        handler = new CountdownHandler(this);
        initViews();
        initFromIntent();
    }

    /**
     * Queues the next tick one second later, with the same duplicate guard as
     * sendCountdownMessage.
     */
    private void scheduleCountdownTick(int what) {
        if (handler != null && !handler.hasMessages(what)) {
            handler.sendEmptyMessageDelayed(what, 1000L);
        }
    }

    private void setGetCodeText(String text) {
        getCodeText.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (setNewPswFragment != null) {
                    removeNewPswFragment();
                } else {
                    Intent intent = new Intent(ActivityForgetPSW.this, ActivityLogin.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tv_activityforgetpsw_getnum:
                requestVerifyCode();
                break;
            case R.id.btn_activityforgetpsw_check:
                AnalyticsUtils.onEvent(this, "btn_click_unable_login_sms_confirm");
                submitCheckCode();
                break;
            case R.id.iv_activityforgetpsw_clear_phone:
                phoneEdit.setText("");
                break;
            case R.id.iv_activityforgetpsw_clear_num:
                codeEdit.setText("");
                break;
        }
    }

    /**
     * Reverses showSetNewPsw; the field is nulled before updateTitle so the title returns to
     * message_verify.
     */
    private void removeNewPswFragment() {
        if (setNewPswFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(setNewPswFragment);
            transaction.commit();
            setNewPswFragment = null;
            verifyLayout.setVisibility(View.VISIBLE);
            newPswContainer.setVisibility(View.GONE);
            updateTitle();
        }
    }

    private void updateTitle() {
        if (setNewPswFragment == null) {
            titleText.setText(R.string.message_verify);
        } else {
            titleText.setText(R.string.reset_psw);
        }
    }

    /**
     * Both trimmed fields must be non-empty; the watcher already requires at least 4 code
     * characters to enable the button that calls this.
     */
    private void submitCheckCode() {
        final String verifyCode = codeEdit.getText().toString().trim();
        final String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode)) {
            showToast(getString(R.string.please_input_full));
            return;
        }
        showLoading();
        JSONObject body = new JSONObject();
        body.put("v", 2);
        body.put("phone", phone);
        body.put("number", verifyCode);
        // The failure path only closes the dialog and shows no toast of its own; success closes it
        // and then picks the next step.
        nHttpClient.checkMSG(phone, verifyCode, new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {
            @Override
            public void faile() {
                dismissLoading();
            }

            @Override
            public void success(CommonBean data) {
                dismissLoading();
                // A first-login caller gets a plain finish() with no reset step; otherwise the
                // verified phone goes to the new-password fragment.
                if (isFirstLogin) {
                    finish();
                } else {
                    showSetNewPsw(phone);
                }
            }
        }));
    }

    /**
     * Nulling after dismiss keeps isLoadingShowing false and lets showLoading build a new dialog.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Dismisses any earlier dialog first so only one is ever tracked in loadingDialog.
     */
    private void showLoading() {
        dismissLoading();
        loadingDialog = LoadingDialog.with(this)
                .loadingDescText(getString(R.string.awaiting))
                .show();
    }

    /**
     * The null token removes every pending tick, and a null handler turns both message helpers
     * into no-ops for late callbacks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        dismissLoading();
    }
}
