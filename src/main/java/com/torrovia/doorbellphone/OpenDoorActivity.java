/*
 * Shows the stored door-opening password, lets the user toggle whether it is masked, and opens
 * UpdateOpenDoorPsw to change it. The password is read from the "app" preferences and decrypted
 * unless it is six characters long. A new password comes back through onActivityResult. Analytics
 * page start and end are paired in onResume and onPause.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.diywidget.MShowAndHidePassword;

import net.calvetra.smarthome.R;

/**
 * 开门密码界面类
 */
public class OpenDoorActivity extends BaseActivity implements View.OnClickListener {

    private MShowAndHidePassword msahpActivityOpenDoor;//密码的View
    private ImageView ivActivityOpenDestroyEye;//密码可见性切换的View
    /**
     * Starts false, so the password is shown in clear text until the eye icon is first tapped.
     */
    private boolean passwordMasked = false;// 密码明暗文切换状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_door);

        initView();
    }

    /**
     * 展示密码
     * @param psw 密码，为空时显示占位符
     */
    private void showPassword(String psw){
        try {
            // Null or empty shows six dashes, the same length as a plain stored password.
            // Exceptions from the view are swallowed, so a bad value leaves the previous display.
            if(TextUtils.isEmpty(psw)){
                msahpActivityOpenDoor.setPassword("------");
            }else{
                msahpActivityOpenDoor.setPassword(psw);
            }
        }catch (Exception e){

        }
    }

    private void initView() {
        Button back = (Button) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.open_door_psw);
        msahpActivityOpenDoor = (MShowAndHidePassword) findViewById(R.id.msahp_activityopendoor);
        String psw = AppUtils.ReadSharedPerference("app","openpsw");
        if(psw.length()!=6){
            //长度不为6时视为加密过的密码
            psw = AppUtils.xteaDecrypt(psw);
        }
        showPassword(psw);

        ivActivityOpenDestroyEye = (ImageView) findViewById(R.id.iv_activityopendoor_eye);
        ivActivityOpenDestroyEye.setOnClickListener(this);
        findViewById(R.id.btn_activityopendoor_update).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 118 updates the display. It is matched on the result code, not on
        // request code 119, and the new password is read from the "newPsw" extra.
        if (resultCode == 118) {
            if (data != null){
                String newPassword = data.getStringExtra("newPsw");
                showPassword(newPassword);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page under the same name that onResume started, so each visible
        // period is timed.
        AnalyticsUtils.onPause(this);
        AnalyticsUtils.onPageEnd("page_index_DM_open_pwd");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
        AnalyticsUtils.onPageStart("page_index_DM_open_pwd");
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_activityopendoor_eye) {//密码明暗文转换
            // Each tap flips the flag and passes it to the view and the icon: first tap true
            // (cipher on, icon selected), second tap false again.
            passwordMasked = !passwordMasked;
            msahpActivityOpenDoor.setCipherEnable(passwordMasked);

            ivActivityOpenDestroyEye.setSelected(passwordMasked);
        } else if (vId == R.id.btn_activityopendoor_update) {//修改密码
            AnalyticsUtils.onEvent(this,"btn_click_unlock_pwd_edit");
            Intent intent = new Intent(this, UpdateOpenDoorPsw.class);
            // The result returns through onActivityResult, which redraws the password when the
            // editor sends result code 118.
            startActivityForResult(intent, 119);
        } else if (vId == R.id.btn_back) {
            finish();
        }
    }
}
