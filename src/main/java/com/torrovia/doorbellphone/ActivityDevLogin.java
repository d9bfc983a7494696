/*
 * Device login entry: the user types a device code of letters and digits, and codes of five or
 * more characters are handed to ActivityBandDevice. That screen also gets a flag set for codes of
 * 12 or more characters, and this screen then finishes.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovia.doorbellphone.diywidget.ActionProcessButton;
import com.torrovia.doorbellphone.diywidget.CustomToast;

import net.calvetra.smarthome.R;

public class ActivityDevLogin extends BaseActivity {
    private ActionProcessButton loginButton;
    private EditText inputField;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_login);
        TextView textViewTitle = (TextView) findViewById(R.id.tv_title);
        textViewTitle.setText(R.string.gateway_login);
        inputField=(EditText)findViewById(R.id.et_activitydevlogin_input_num);
        // Only ASCII letters and digits can be typed, so the code has no spaces or symbols.
        inputField.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        loginButton=(ActionProcessButton)findViewById(R.id.but_change);
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String numDev=inputField.getText().toString();
                // Empty input or four or fewer characters only shows a toast. For example, "abcd"
                // is rejected and "abcde" goes on.
                if (TextUtils.isEmpty(numDev)||numDev.length()<=4){
                    CustomToast.makeText(ActivityDevLogin.this,getString(R.string.input_complete),Toast.LENGTH_SHORT).show();
                }else {
                    // The button is disabled and put into progress so it can't be tapped again
                    // while the next screen starts.
                    loginButton.setEnabled(false);
                    loginButton.setProgress(1);
                    Intent intent=new Intent(ActivityDevLogin.this,ActivityBandDevice.class);
                    // Length alone sets the flag: a 12-character code gives isQR true, and an
                    // 11-character code gives false.
                    if (numDev.length()>=12) {
                        intent.putExtra("isQR", true);
                    }else {
                        intent.putExtra("isQR", false);
                    }
                    intent.putExtra("code",numDev);
                    startActivity(intent);
                    // Finishing removes this screen, so back from the binding screen doesn't
                    // return here.
                    finish();
                }
            }
        });
    }
}
