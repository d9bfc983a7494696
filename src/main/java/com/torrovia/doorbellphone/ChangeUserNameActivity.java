/*
 * Edits the user's display name. The field is prefilled from the stored preference. Saving trims
 * the input, rejects it if it is empty, and sends it with the stored token through
 * nHttpClient.updateUserName. The save button stays disabled while the request runs and is enabled
 * again on either outcome. Only a successful save changes local state and closes the screen.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import net.calvetra.smarthome.R;

/**
 * Changes the user's name (user/updateName). On success the name is stored in "name" and returned
 * to MainActivity as "newname" (request code 21).
 */
public class ChangeUserNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_name);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.change_user_name);
        Button backBtn = (Button) findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.et_changeusername_name);
        String name = readPreference("name");
        // readPreference returns "none" for a missing key, so the field is left blank rather than
        // showing that word.
        if (!"none".equals(name)) {
            nameEdit.setText(name);
        }
        saveButton = (Button) findViewById(R.id.btn_changeusername_save);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_changeusername_save) {
            // The input is trimmed, so a name of only spaces counts as empty and is rejected
            // below.
            final String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils2.showToast(getString(R.string.input_user_name));
                return;
            }
            // Disabled so that repeated taps cannot send several requests at once; both callbacks
            // turn it back on.
            saveButton.setEnabled(false);
            nHttpClient.updateUserName(name, readPreference("token"),
                    new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {
                        @Override
                        public void faile() {
                            saveButton.setEnabled(true);
                        }

                        @Override
                        public void success(CommonBean commonBean) {
                            saveButton.setEnabled(true);
                            // The name is stored only after the server accepts it, so a failure
                            // keeps the old local name.
                            savePreference("name", name);
                            Intent data = new Intent();
                            data.putExtra("newname", name);
                            // RESULT_OK with the extra lets the calling screen show the new name
                            // without reading the preference again.
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }));
        }
    }
}
