/*
 * Edits the number that calls are transferred to. The field starts from the stored "call_number"
 * preference. Saving trims the input, rejects it if empty, and disables the button. It then sends
 * the token, cell_id, the flag 1 and the number encrypted by AppUtils.xteaEncrypt through
 * nHttpClient.setCallphone. On success the number as typed is stored back and the screen closes;
 * on failure only the button is enabled again.
 */
package com.torrovia.doorbellphone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import net.calvetra.smarthome.R;

/**
 * Edits the call-transfer number (user/setCellCallPhone, transfer on). ActivitySetVoip reloads
 * the state from the server when it resumes.
 */
public class SetTurnPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_turn_phone);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.call_transfer);
        Button backBtn = (Button) findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_setturnphone_phone);
        String phone = readPreference("call_number");
        // "none" marks a missing preference, so nothing is prefilled in that case.
        if (!"none".equals(phone)) {
            phoneEdit.setText(phone);
        }
        saveButton = (Button) findViewById(R.id.btn_setturnphone_save);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_setturnphone_save) {
            // The input is trimmed, so a field of only spaces is rejected as empty below.
            final String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils2.showToast(getString(R.string.input_phone));
                return;
            }
            // Disabled so that repeated taps cannot send overlapping requests; both callbacks
            // enable it again.
            saveButton.setEnabled(false);
            // The number goes to the server encrypted, while the preference written on success
            // keeps it as typed.
            nHttpClient.setCallphone(readPreference("token"), readPreference("cell_id"), 1,
                    AppUtils.xteaEncrypt(phone),
                    new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {
                        @Override
                        public void faile() {
                            saveButton.setEnabled(true);
                        }

                        @Override
                        public void success(CommonBean commonBean) {
                            saveButton.setEnabled(true);
                            // Written only on success, so a failed request keeps the previously
                            // stored number.
                            savePreference("call_number", phone);
                            finish();
                        }
                    }));
        }
    }
}
