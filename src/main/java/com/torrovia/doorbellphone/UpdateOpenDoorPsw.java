/*
 * Lets the user replace the door-unlock password. The confirm button is enabled only while exactly
 * six characters are typed. submitPassword sends the old password and the new one, both passed
 * through AppUtils.xteaEncrypt, to the server with the token and type "2". On success it saves the
 * new password as typed under "openpsw" and returns it to the caller with result code 118. The
 * token and stored password are read once in onCreate.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.SimpleTextWatcher;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import net.calvetra.smarthome.R;

public class UpdateOpenDoorPsw extends BaseActivity implements View.OnClickListener {

    private EditText passwordEdit;
    private Button confirmButton;
    private String token;
    /**
     * Current password read from preferences in initData. submitPassword may overwrite this field
     * with its encrypted form.
     */
    private String openPsw;
    private ImageView eyeButton;

    /**
     * 密码是否隐藏
     */
    private boolean passwordHidden = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_open_door_psw);
        // initView must run first, because initData sets the hint on passwordEdit, which initView
        // binds.
        initView();
        initData();

    }

    private void initData() {
        token = AppUtils.ReadSharedPerference("app", "token");
        openPsw = AppUtils.ReadSharedPerference("app", "openpsw");
        AppUtils.setHintTextSize(passwordEdit, getString(R.string.input_opendoor_psw));
    }

    private void initView() {
        passwordEdit = (EditText) findViewById(R.id.et_activityupdatepsw);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        eyeButton = (ImageView) findViewById(R.id.iv_activityupdatepsw_eye);
        eyeButton.setOnClickListener(this);
        ImageView clearButton = (ImageView) findViewById(R.id.iv_activityupdatepsw_clear);
        clearButton.setOnClickListener(this);
        titleView.setText(R.string.update_opendoor);
        Button backButton = (Button) findViewById(R.id.btn_back);
        confirmButton = (Button) findViewById(R.id.btn_activityupdateopendoorpsw);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Stays disabled until the watcher below sees exactly six characters.
        confirmButton.setEnabled(false);

        passwordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Exactly six characters enable confirm and show the clear icon. Any other length,
                // e.g. 5 or 7, greys the button and hides the icon.
                if (s.length() == 6) {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundResource(R.drawable.btn_login_selector_normal);
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundResource(R.drawable.btn_gray_noclick);
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_activityupdateopendoorpsw:
                submitPassword();
                break;
            case R.id.iv_activityupdatepsw_clear:
                // Clearing fires the watcher with length 0, which disables confirm and hides this
                // icon again.
                passwordEdit.setText("");
                break;
            case R.id.iv_activityupdatepsw_eye:
                // The flag starts false, so the first tap masks the text and selects the eye icon,
                // and the next tap shows the text again.
                passwordHidden = !passwordHidden;
                if (passwordHidden) {
                    //设置EditText文本为隐藏的
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    //设置EditText文本为可见的
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                eyeButton.setSelected(passwordHidden);
                break;
        }

    }

    private void submitPassword() {
        AnalyticsUtils.onEvent(UpdateOpenDoorPsw.this, "btn_click_unlock_pwd_edit_confirm");
        final String psw = passwordEdit.getText().toString().trim();

        // Text that trims to nothing, such as six spaces, passes the length check on the button
        // but is stopped here.
        if (TextUtils.isEmpty(psw)) {
            ToastUtils2.showToast(getString(R.string.input_psw));
            return;
        }

        //如果为旧的六位密码则先加密再传给后台，否则直接上传
        if (openPsw.length() == 6) {
            // The field itself is replaced, so any later submit in this activity starts from the
            // encrypted value.
            openPsw = AppUtils.xteaEncrypt(openPsw);
        }

        // The old password is sent as held in openPsw and the new one is encrypted here. The copy
        // saved locally on success stays unencrypted.
        nHttpClient.updatePsw(token, "2", openPsw, AppUtils.xteaEncrypt(psw), new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {
            @Override
            public void success(CommonBean responseString) {
                AppUtils.SharedPerferencesCreat("app", "openpsw", psw);
                Intent intent = new Intent();
                intent.putExtra("newPsw", psw);
                // Result code 118 with the newPsw extra gives the new password back to the
                // activity that started this screen.
                setResult(118, intent);
                finish();
            }

            // A failed request leaves the screen open and changes nothing locally.
            @Override
            public void faile() {

            }
        }));
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
        AnalyticsUtils.onPageEnd("page_index_DM_open_pwd_update");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
        AnalyticsUtils.onPageStart("page_index_DM_open_pwd_update");
        // Raises the keyboard for the password field each time the screen resumes.
        showIME(passwordEdit);
    }
}
