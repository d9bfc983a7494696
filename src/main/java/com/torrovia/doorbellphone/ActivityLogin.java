/*
 * Runs the phone-number login screen. onCreate sets up the views and fills in any saved phone
 * number and XTEA-decrypted password. attemptLogin checks the input and privacy consent, then
 * startLogin shows a loading dialog and passes the work to LoginPresenter, which reports back
 * through the LoginCallback methods. On success, initpush registers pushInitListener with
 * PushManager; that listener reports the push registration id and starts the community config sync
 * through communityListener. Both listeners post code 1 or 200 to handler, which closes the dialog
 * and then either re-enables the login button or opens MainActivity. The login button's clickable
 * flag is cleared while a login is in flight and set again on each failure path.
 */
package com.torrovia.doorbellphone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.torrovia.doorbellphone.callback.LoginCallback;
import com.torrovia.doorbellphone.presenter.LoginPresenter;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.CommunityConfigSync;
import com.torrovia.doorbellphone.util.CustomDialog;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.PushManager;
import com.torrovia.doorbellphone.util.SimpleTextWatcher;
import com.torrovia.doorbellphone.util.StatusBarUtil;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.ResultCallback;
import com.torrovia.doorbellphone.callback.HttpResultCallback;

import net.calvetra.smarthome.R;

import permissions.dispatcher.PermissionRequest;

public class ActivityLogin extends BaseActivity implements LoginCallback, View.OnClickListener,
        TextView.OnEditorActionListener {

    /**
     * Input and icon views are looked up once in onCreate and used by the text watchers, onClick
     * and attemptLogin.
     */
    private EditText accountInput;
    private EditText pswInput;
    private ImageView showPswIcon;
    private Button loginButton;
    private ImageView clearAccountIcon;
    private ImageView clearPswIcon;

    /**
     * True while the password is masked; it starts true to match the PasswordTransformationMethod
     * set in onCreate.
     */
    private boolean pswHidden = true;
    /**
     * Set to false on every onCreate and changed only by the privacy button; attemptLogin refuses
     * to log in while it is false, and the stored click_privacy value is only logged, never read
     * back into it.
     */
    private boolean privacyAgreed = false;
    private Button privacyButton;
    /**
     * Trimmed account from the latest attempt, kept so checkNum can pass it on to the verification
     * screen.
     */
    private String phoneNumber;
    private LoginPresenter loginController;
    /**
     * Created by startLogin and set back to null by dismissLoadingDialog, so a non-null, showing
     * dialog means a login result is still awaited.
     */
    private LoadingDialog loadingDialog;
    private CustomDialog rationaleDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        setContentView(R.layout.activity_welcome);
        loginController = new LoginPresenter(this);
        showPswIcon = (ImageView) findViewById(R.id.iv_loginactivity_isshowpwd);
        showPswIcon.setOnClickListener(this);
        accountInput = (EditText) findViewById(R.id.et_activitylogin_account);
        // Digits only, capped at 15 characters by the filter; attemptLogin adds a minimum of 8.
        accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        pswInput = (EditText) findViewById(R.id.et_activitylogin_psw);
        pswInput.setOnEditorActionListener(this);
        pswInput.setInputType(InputType.TYPE_CLASS_TEXT);
        loginButton = (Button) findViewById(R.id.btn_activitylogin_login);
        loginButton.setOnClickListener(this);
        TextView forgetPswButton = (TextView) findViewById(R.id.tv_activitylogin_forgetpsw);
        forgetPswButton.setOnClickListener(this);
        forgetPswButton.setText(R.string.login_fail);
        privacyButton = (Button) findViewById(R.id.bt_activitylogin_bottom);
        privacyButton.setOnClickListener(this);
        privacyAgreed = false;
        privacyButton.setBackgroundResource(R.drawable.login_read);
        // Stored values are compared with "none" below to decide whether anything was saved.
        final String loginPhoneNum = readPreference("loginphone");
        final String loginPsw = readPreference("pws");
        // The decrypted password is used only when the stored value is not "none".
        final String loginPswDe = AppUtils.xteaDecrypt(loginPsw);

        clearAccountIcon = (ImageView) findViewById(R.id.iv_activitylogin_clear_account);
        clearAccountIcon.setOnClickListener(this);
        clearPswIcon = (ImageView) findViewById(R.id.iv_activitylogin_clearpsw);
        clearPswIcon.setOnClickListener(this);
        TextView selfRegistration = (TextView) findViewById(R.id.tv_activitylogin_self_registration);
        selfRegistration.setOnClickListener(this);
        selfRegistration.setText(R.string.self_registration);
        showPswIcon.setAlpha(0.5f);
        pswInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        setupPrivacyText();
        setStatusBarTranslucent();
        AppUtils.setHintTextSize(accountInput, getString(R.string.input_phone_num));
        // Prefilling happens before the text watchers are attached, so the clear icons' visibility
        // is set by hand here.
        if (loginPhoneNum.equals("none")) {
            clearAccountIcon.setVisibility(View.GONE);
        } else {
            clearAccountIcon.setVisibility(View.VISIBLE);
            accountInput.setText(loginPhoneNum);
        }

        AppUtils.setHintTextSize(pswInput, getString(R.string.input_psw));
        if ("none".equals(loginPsw)) {
            clearPswIcon.setVisibility(View.GONE);
        } else {
            clearPswIcon.setVisibility(View.VISIBLE);
            pswInput.setText(loginPswDe);
        }

        // Keeps each clear icon visible exactly while its field holds text, including when the
        // icon itself empties the field.
        accountInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    clearAccountIcon.setVisibility(View.VISIBLE);
                } else {
                    clearAccountIcon.setVisibility(View.GONE);
                }
            }
        });
        pswInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    clearPswIcon.setVisibility(View.VISIBLE);
                } else {
                    clearPswIcon.setVisibility(View.GONE);
                }
            }
        });

        // Storage permission is requested once the views exist; the result comes back through
        // onRequestPermissionsResult.
        LoginPermissions.requestLoginStoragePermission(this);
    }

    /**
     * Created with the activity, so its callback runs on the UI thread. The push and community
     * listeners reach the UI only through the what codes: 1 means the door list or config step
     * failed, and 200 means every step succeeded. Any message closes the loading dialog first.
     */
    private Handler handler = new Handler(msg -> {
        dismissLoadingDialog();
        switch (msg.what) {
            case 1:
                //获取门列表失败
                LogUtil2.i("ActivityLogin", "获取门列表有失败的信息,登录失败");
                ToastUtils2.showToast(getString(R.string.offline_engineer_dealing));
                // Re-arms the button so the user can retry after a failure.
                loginButton.setClickable(true);
                break;
            case 200:
                jumpToMain();
                break;
        }
        return false;
    });

    /**
     * Clearing the reference after dismissal lets startLogin build a fresh dialog on the next
     * attempt.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * finish() takes the login screen off the back stack once MainActivity is started.
     */
    private void jumpToMain() {
        LogUtil2.i("ActivityLogin", "跳转到maiactivty");
        Intent intent = new Intent(ActivityLogin.this, MainActivity.class);
        intent.putExtra("pagenum", 0);
        intent.putExtra("isLoginIn", true);
        startActivity(intent);
        finish();
    }

    /**
     * 尝试登录 如果有错误 该提示的提示
     */
    private void attemptLogin() {
        // 获取表单输入
        if (!loginButton.isClickable()) {
            // A cleared clickable flag means a login is already in flight (it is cleared near the
            // end of this method), so repeat taps and IME Done are ignored.
            return;
        }
        // Both values are trimmed, so input that is only whitespace counts as empty.
        phoneNumber = accountInput.getText().toString().trim();
        String psw = pswInput.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils2.showToast(getString(R.string.input_phone_num));
            return;
        }

        if (TextUtils.isEmpty(psw)) {
            ToastUtils2.showToast(getString(R.string.input_psw));
            return;
        }

        loginButton.setClickable(true);

        // A short number reuses the enter-phone-number toast; together with the 15-character
        // filter, 8 to 15 digits pass.
        if (phoneNumber.length() < 8) {
            ToastUtils2.showToast(getString(R.string.input_phone_num));
            return;
        }

        LogUtil2.i("登录", "登录CLICK_PRIVACY" + AppUtils.ReadSharedPerference("app", "click_privacy"));
        // Consent is checked last, so empty or short input is reported before the privacy prompt.
        if (privacyAgreed == false) {
            ToastUtils2.showToast(getString(R.string.login_read_privacy));
            return;
        }
        // Only the XTEA-encrypted password is passed on to the login request.
        String pswEn = AppUtils.xteaEncrypt(psw);
        // Cleared before the request starts; logFail, checkNum and handler code 1 set it back.
        loginButton.setClickable(false);
        loginWithCredentials(phoneNumber, pswEn);
    }


    /**
     * 设置底部隐私和用户协议的文字，隐私和用户协议可点击
     */

    private void setupPrivacyText() {
        final TextView privacyTextView = findViewById(R.id.tv_activitylogin_privacy);
        String text;
        String privacyString;
        String userString;
        String andText;
        // The language is chosen by whether the localized login_bottom_privacy string contains any
        // CJK ideograph, not by the locale; both sentences are hard-coded here.
        if (isChinese(getString(R.string.login_bottom_privacy))) {
            text = "我已阅读并同意";
            privacyString = "《隐私政策》";
            andText = "和";
            userString = "《用户协议》";
        } else {
            text = "I have read and agree to the";
            privacyString = "\"Privacy Policy\"";
            andText = " and ";
            userString = "\"User Agreement\"";
        }
        String textAll = text + privacyString + andText + userString;
        SpannableStringBuilder spannable = new SpannableStringBuilder(textAll);

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_blue));
                ds.setUnderlineText(true);
                privacyTextView.postInvalidate();
            }

            @Override
            public void onClick(View widget) {
                Intent i = new Intent(ActivityLogin.this, PrivacyAgreementActivity.class);
                startActivity(i);
            }
        };
        spannable.setSpan(clickableSpan, text.length(), text.length() + privacyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_blue));
                ds.setUnderlineText(true);
                privacyTextView.postInvalidate();
            }

            @Override
            public void onClick(View widget) {
                Intent i = new Intent(ActivityLogin.this, UserProcotolActivity.class);
                startActivity(i);
            }
        };
        spannable.setSpan(clickableSpan2, text.length() + privacyString.length() + andText.length(), textAll.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyTextView.setText(spannable);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
        // taps.
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns true at the first character in the CJK range; null or empty text gives false.
     */
    public boolean isChinese(String text) {
        if (text == null) {
            return false;
        }
        char[] chars = text.toCharArray();
        for (char aChar : chars) {
            if (isChinese(aChar)) {
                return true;
            }
        }
        return false;
    }

    public boolean isChinese(char c) {
        // 0x4E00 to 0x9FA5 is the CJK Unified Ideographs block up to U+9FA5, so Chinese
        // punctuation and later extension characters do not count.
        if (c >= 0x4e00 && c <= 0x9fa5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * LoginCallback path used when the presenter asks for phone verification. ActivityForgetPSW
     * opens over this screen with the attempted number and isFirstLogin set, and the login button
     * is re-armed for a later attempt.
     */
    @Override
    public void checkNum() {
        dismissLoadingDialog();
        LogUtil2.i("xin", "验证手机号");
        Intent intent = new Intent(ActivityLogin.this, ActivityForgetPSW.class);
        intent.putExtra("loginphone", phoneNumber);
        intent.putExtra("isFirstLogin", true);
        startActivity(intent);
        loginButton.setClickable(true);
    }

    public void getMulti() {
        // Opens the soft keyboard on the account field.
        showIME(accountInput);
    }

    /**
     * Second stage after a successful login. When push init finishes, the registration id is
     * reported without waiting for its result and the community config sync starts; the sync's
     * outcome, not the report's, decides between codes 200 and 1.
     */
    private PushManager.PushInitListener pushInitListener = new PushManager.PushInitListener() {
        @Override
        public void onInitPushFinish(int errcode) {
            resetJpushAliasInfo();
            CommunityConfigSync.getInstance().getAllCommunityConfig(communityListener);
        }

        @Override
        public void onGetDoorHaveFail() {
            sendHandlerMessage(1);
        }
    };

    /**
     * Final stage: maps the config sync outcome onto the handler codes.
     */
    private ResultCallback communityListener = new ResultCallback() {
        @Override
        public void faile() {
            sendHandlerMessage(1);
        }

        @Override
        public void success() {
            sendHandlerMessage(200);
        }
    };

    /**
     * The loading dialog stays up here; only the handler closes it once the final result arrives.
     */
    @Override
    public void loginSuccess() {
        initpush();
    }

    public void initpush() {
        PushManager pushManager = PushManager.getInstance();
        // The listener is registered before initPush is called so the finish callback has a
        // receiver.
        pushManager.addInitPushFinishLisenter(pushInitListener);
        pushManager.initPush();
    }

    /**
     * Presenter failure path: closes the dialog and re-arms the button; no navigation happens.
     */
    @Override
    public void logFail() {
        dismissLoadingDialog();
        loginButton.setClickable(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activitylogin_clear_account:
                accountInput.setText("");
                break;
            case R.id.iv_activitylogin_clearpsw:
                pswInput.setText("");
                break;
            case R.id.tv_activitylogin_self_registration:
                Intent intent = new Intent(this, SelfRegisterWeb.class);
                intent.putExtra("title", getString(R.string.self_registration));
                startActivity(intent);
                break;
            case R.id.iv_loginactivity_isshowpwd:
                // While the password is visible the icon is fully opaque, and while it is masked
                // it is half transparent; its selected state mirrors pswHidden.
                pswHidden = !pswHidden;
                if (!pswHidden) {
                    showPswIcon.setAlpha(1.0f);
                    pswInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    showPswIcon.setAlpha(0.5f);
                    pswInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                showPswIcon.setSelected(pswHidden);
                break;
            case R.id.bt_activitylogin_bottom:
                // The choice is stored under app/click_privacy ("1" agreed, "0" not) before the
                // flag is flipped.
                if (!privacyAgreed) {
                    privacyButton.setBackgroundResource(R.drawable.login_read_select);
                    AppUtils.SharedPerferencesCreat("app", "click_privacy", "1");
                } else {
                    privacyButton.setBackgroundResource(R.drawable.login_read);
                    AppUtils.SharedPerferencesCreat("app", "click_privacy", "0");
                }
                privacyAgreed = !privacyAgreed;
                break;
            case R.id.tv_activitylogin_forgetpsw:
                AnalyticsUtils.onEvent(this, "btn_click_unable_login");
                startActivity(new Intent(ActivityLogin.this,
                        ActivityForgetPSW.class));
                // Unlike the other links, this one closes the login screen.
                finish();
                break;
            case R.id.tv_activitylogin_privacy:
                startActivity(new Intent(ActivityLogin.this,
                        PrivacyAgreementActivity.class));
                break;
            case R.id.btn_activitylogin_login:
                attemptLogin();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            attemptLogin();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all queued handler messages means no late 1 or 200 acts on a destroyed screen;
        // PushManager is released and both listener fields are dropped.
        dismissLoadingDialog();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        PushManager.getInstance().release();
        if (communityListener != null) {
            communityListener = null;
        }
        if (pushInitListener != null) {
            pushInitListener = null;
        }
    }

    /**
     * 重新绑定pushid 和 用户账号
     */
    public void resetJpushAliasInfo() {
        final String token = readPreference("token");
        final String loginPhone = readPreference("loginphone");
        String registrationId = JPushInterface.getRegistrationID(ActivityLogin.this);
        LogUtil2.i("ActivityLogin", "push-上报RegistrationId" + registrationId);
        // Nothing is reported unless the registration id, token and phone are all non-empty.
        if (TextUtils.isEmpty(registrationId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(loginPhone)) {
            return;
        }
        // Both outcomes are only logged; login proceeds whatever the report returns.
        nHttpClient.reportRegistrationIdWithAlias(token, registrationId, loginPhone, new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {
            @Override
            public void faile() {
                LogUtil2.i("ActivityLogin", "push-上报RegistrationId和Alias成功");
            }

            @Override
            public void success(CommonBean basebean) {
                LogUtil2.i("ActivityLogin", "push-上报RegistrationId和Alias成功");
            }
        }));
    }

    private void loginWithCredentials(String phoneNumber, String password) {
        // Four random characters followed by System.currentTimeMillis(); it is saved as randnum
        // and also sent with the login request.
        String randomstr = AppUtils.randomString(4) + System.currentTimeMillis();
        savePreference("randnum", randomstr);
        String pushId = readXPreference("RegistrationID");
        if ("none".equals(pushId)) {

        }
        startLogin(phoneNumber, password, randomstr);
    }


    /**
     * 设置顶部状态栏透明
     */
    protected void setStatusBarTranslucent() {
        // FLAG_TRANSLUCENT_STATUS is added only on API 23 (M) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    public void onComplete() {
    }

    private void startLogin(String account, String password, String randomNumber) {
        loadingDialog = LoadingDialog.with(this)
                .loadingDescText(getString(R.string.awaiting))
                .show();
        // Outside taps cannot close the dialog, so it stays until dismissLoadingDialog runs on a
        // result.
        loadingDialog.setCanceledOnTouchOutside(false);
        loginController.beginLogin(this, account, password, randomNumber);
    }

    private void sendHandlerMessage(int what) {
        // Skipping a code that is already queued folds repeated callbacks into one message, so one
        // failure gives one toast and success gives one navigation.
        if (handler != null && !handler.hasMessages(what)) {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * 存储权限被拒绝时仅提示用户
     */
    public void onNeverAskAgainWriteExternalStorage() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_WRITE_EXTERNAL_STORAGE));
    }

    public void onPermissionDeniedWriteExternalStorage() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_WRITE_EXTERNAL_STORAGE));
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the request code and grant results to LoginPermissions together with this
        // activity.
        LoginPermissions.onLoginStoragePermissionResult(this, requestCode, grantResults);
    }

    /**
     * 告知用户为何要存储权限
     */
    public void onShowRationaleWriteExternalStorage(final PermissionRequest request) {
        // Built on the first call and shown again on later calls; OK proceeds with the request and
        // Cancel cancels it, and each then closes the dialog.
        if (rationaleDialog == null) {
            rationaleDialog = new CustomDialog(this);
            final View textEntryView = rationaleDialog
                    .createView(R.layout.layout_my_dialog2);
            TextView tvTitle = (TextView) textEntryView.findViewById(R.id.tv_title);
            TextView tvCancel = (TextView) textEntryView.findViewById(R.id.tv_cancel);
            TextView tvLine = (TextView) textEntryView.findViewById(R.id.tv_line);
            TextView tvOk = (TextView) textEntryView.findViewById(R.id.tv_ok);
            tvLine.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);

            tvTitle.setText(R.string.ShowRationale_WRITE_EXTERNAL_STORAGE);
            tvOk.setText(com.garleno.zzwcamear.R.string.next);
            tvCancel.setText(R.string.cancel);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request.proceed();
                    rationaleDialog.dismiss();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request.cancel();
                    rationaleDialog.dismiss();
                }
            });
        }
        rationaleDialog.show();
    }
}
