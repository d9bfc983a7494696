/*
 * Shows the air-conditioner console inside the base appliance screen: an on and an off switch
 * mapped to keys 1 and 2, and six mode labels mapped to keys 3 through 8. After each learned-key
 * fetch, the base class calls allViewSetDefaultDrawable and then viewSetData, which highlights the
 * learned keys, shows their saved names and sets the matching buttonStatus flags. A click looks up
 * the key number, its name and whether its flag is set, and passes them to judgeValueOpenView,
 * which chooses between sending the key, the option dialog and the study screen.
 */
package com.garleno.zzwcamera.fragment.appliance_fragment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;
import com.garleno.zzwteccamera.model.ButtonStatus;

import java.util.ArrayList;

public class AirConditioningFragment extends AbsHomeApplicanceFragment implements View.OnClickListener {

    /**
     * Clickable containers for the two switches; ivOpen and ivClose below are only their images.
     */
    private LinearLayout llOpen;
    private LinearLayout llClose;
    private ImageView ivOpen;
    private ImageView ivClose;
    /**
     * Mode labels for keys 3 to 8. Their text is the key name sent with clicks, and viewSetData
     * may replace it with the saved name.
     */
    private TextView tvAirModel_3;
    private TextView tvAirModel_4;
    private TextView tvAirModel_5;
    private TextView tvAirModel_6;
    private TextView tvAirModel_7;
    private TextView tvAirModel_8;

    /**
     * 改变数字键盘的top drawable图片
     *
     * @param key_number
     */
    private void changTextViewDrawableTop(int key_number) {
        // Keys 1 and 2 only change a switch image; keys 3 to 8 pick a label and give it the
        // selected mode icon on top. Example: key 2 sets ivClose to the closed-switch image, and
        // key 6 gives tvAirModel_6 the selected icon.
        TextView tempTextView = null;
        int imageRes = -1;
        switch (key_number) {
            case 1:
                setSwitchDrawable2Colour(ivOpen, true);
                break;
            case 2:
                setSwitchDrawable2Colour(ivClose, false);
                break;
            case 3:
                tempTextView = tvAirModel_3;
                imageRes = R.mipmap.camera_air_model_select;
                break;
            case 4:
                tempTextView = tvAirModel_4;
                imageRes = R.mipmap.camera_air_model_select;
                break;
            case 5:
                tempTextView = tvAirModel_5;
                imageRes = R.mipmap.camera_air_model_select;
                break;
            case 6:
                tempTextView = tvAirModel_6;
                imageRes = R.mipmap.camera_air_model_select;
                break;
            case 7:
                tempTextView = tvAirModel_7;
                imageRes = R.mipmap.camera_air_model_select;
                break;
            case 8:
                tempTextView = tvAirModel_8;
                imageRes = R.mipmap.camera_air_model_select;
                break;
        }
        // Guards the label replacement, since the switch cases leave tempTextView null.
        if (key_number != 1 && key_number != 2)
            replaceSelectDrawable(tempTextView, imageRes);
    }

    @Override
    protected void allViewSetDefaultDrawable() {
        // One Drawable instance, with its bounds set once, serves all six labels; both switches go
        // back to the neutral switch image.
        Drawable drawable = getResources().getDrawable(R.mipmap.camera_air_model_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAirModel_3.setCompoundDrawables(null, drawable, null, null);
        tvAirModel_4.setCompoundDrawables(null, drawable, null, null);
        tvAirModel_5.setCompoundDrawables(null, drawable, null, null);
        tvAirModel_6.setCompoundDrawables(null, drawable, null, null);
        tvAirModel_7.setCompoundDrawables(null, drawable, null, null);
        tvAirModel_8.setCompoundDrawables(null, drawable, null, null);
        ivOpen.setBackgroundResource(R.mipmap.camera_switch_normal);
        ivClose.setBackgroundResource(R.mipmap.camera_switch_normal);
    }

    @Override
    int consoleLayoutId() {
        return R.layout.fragment_appliance_airconditioning;
    }

    @Override
    protected void homeApplianceInitView(View view) {
        //使用单独的布局view进行初始化
        llOpen = (LinearLayout) view.findViewById(R.id.ll_switch_open);
        // The fragment itself handles clicks for both switch containers and all six labels;
        // onClick tells them apart by view id.
        llOpen.setOnClickListener(this);
        llClose = (LinearLayout) view.findViewById(R.id.ll_switch_close);
        llClose.setOnClickListener(this);
        ivOpen = (ImageView) view.findViewById(R.id.iv_switch_open);
        ivClose = (ImageView) view.findViewById(R.id.iv_switch_close);

        tvAirModel_3 = (TextView) view.findViewById(R.id.tv_fragmentaircondition_model3);
        tvAirModel_4 = (TextView) view.findViewById(R.id.tv_fragmentaircondition_model4);
        tvAirModel_5 = (TextView) view.findViewById(R.id.tv_fragmentaircondition_model5);
        tvAirModel_6 = (TextView) view.findViewById(R.id.tv_fragmentaircondition_model6);
        tvAirModel_7 = (TextView) view.findViewById(R.id.tv_fragmentaircondition_model7);
        tvAirModel_8 = (TextView) view.findViewById(R.id.tv_fragmentaircondition_model8);
        tvAirModel_3.setOnClickListener(this);
        tvAirModel_4.setOnClickListener(this);
        tvAirModel_5.setOnClickListener(this);
        tvAirModel_6.setOnClickListener(this);
        tvAirModel_7.setOnClickListener(this);
        tvAirModel_8.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Mode keys keep this icon; the switch cases below replace it with the switch study icon
        // before it reaches judgeValueOpenView.
        studyBigIcon = R.mipmap.air_condition_bigicon;

        // A click can come before the first fetch has created buttonStatus, so an empty instance
        // is made here to keep the getters below usable.
        if (buttonStatus == null) {
            buttonStatus = new ButtonStatus();
        }


        // Switch keys leave is_air_condition and key_scence_name empty, while mode keys send the
        // "air_condition" marker and the label's trimmed text. Example: tapping the fourth label
        // gives keyNumber 4, that label's text, and isAir_status_4 as the learned flag.
        String is_air_condition = "";
        int keyNumber = -1;
        String key_scence_name = "";
        boolean isStatusOn = false;
        switch (v.getId()) {
            case R.id.ll_switch_open:
                keyNumber = 1;
                isStatusOn = buttonStatus.isStatus_open();
                studyBigIcon = R.mipmap.camera_switch_study;
                break;
            case R.id.ll_switch_close:
                keyNumber = 2;
                isStatusOn = buttonStatus.isStatus_close();
                studyBigIcon = R.mipmap.camera_switch_study;
                break;
            case R.id.tv_fragmentaircondition_model3:
                keyNumber = 3;
                is_air_condition = "air_condition";
                key_scence_name = tvAirModel_3.getText().toString().trim();
                isStatusOn = buttonStatus.isAir_status_3();
                break;
            case R.id.tv_fragmentaircondition_model4:
                keyNumber = 4;
                is_air_condition = "air_condition";
                key_scence_name = tvAirModel_4.getText().toString().trim();
                isStatusOn = buttonStatus.isAir_status_4();
                break;
            case R.id.tv_fragmentaircondition_model5:
                keyNumber = 5;
                is_air_condition = "air_condition";
                key_scence_name = tvAirModel_5.getText().toString().trim();
                isStatusOn = buttonStatus.isAir_status_5();
                break;
            case R.id.tv_fragmentaircondition_model6:
                keyNumber = 6;
                is_air_condition = "air_condition";
                key_scence_name = tvAirModel_6.getText().toString().trim();
                isStatusOn = buttonStatus.isAir_status_6();
                break;
            case R.id.tv_fragmentaircondition_model7:
                keyNumber = 7;
                is_air_condition = "air_condition";
                key_scence_name = tvAirModel_7.getText().toString().trim();
                isStatusOn = buttonStatus.isAir_status_7();
                break;
            case R.id.tv_fragmentaircondition_model8:
                keyNumber = 8;
                is_air_condition = "air_condition";
                key_scence_name = tvAirModel_8.getText().toString().trim();
                isStatusOn = buttonStatus.isAir_status_8();
                break;
        }
        //判断开关的值去更改界面或启动下一个界面
        judgeValueOpenView(keyNumber, is_air_condition, key_scence_name, isStatusOn);
    }

    @Override
    protected void viewSetData(ArrayList<SDKCommonDef.ApplianceScenceKeySceneInfo> key_scences) {
        // Called right after the reset and with a fresh buttonStatus, so each listed key is marked
        // once; key numbers outside 1 to 8 match no case and are skipped.
        int size = key_scences.size();
        for (int i = 0; i < size; i++) {
            String key_scence_name = key_scences.get(i).key_scence_name;
            switch (key_scences.get(i).key_number) {
                case 1:
                    //先将展示的Drawable设置为选中
                    changTextViewDrawableTop(1);
                    buttonStatus.setStatus_open(true);
                    break;
                case 2:
                    //先将展示的Drawable设置为选中
                    changTextViewDrawableTop(2);
                    buttonStatus.setStatus_close(true);
                    break;
                case 3:
                    //先将展示的Drawable设置为选中
                    changTextViewDrawableTop(3);
                    // An empty saved name keeps the label's current text rather than blanking it.
                    if (!TextUtils.isEmpty(key_scence_name))
                        tvAirModel_3.setText(key_scence_name);
                    buttonStatus.setAir_status_3(true);
                    break;
                case 4:
                    //先将展示的Drawable设置为选中
                    changTextViewDrawableTop(4);
                    if (!TextUtils.isEmpty(key_scence_name))
                        tvAirModel_4.setText(key_scence_name);
                    buttonStatus.setAir_status_4(true);
                    break;
                case 5:
                    //先将展示的Drawable设置为选中
                    changTextViewDrawableTop(5);
                    if (!TextUtils.isEmpty(key_scence_name))
                        tvAirModel_5.setText(key_scence_name);
                    buttonStatus.setAir_status_5(true);
                    break;
                case 6:
                    //先将展示的Drawable设置为选中
                    changTextViewDrawableTop(6);
                    if (!TextUtils.isEmpty(key_scence_name))
                        tvAirModel_6.setText(key_scence_name);
                    buttonStatus.setAir_status_6(true);
                    break;
                case 7:
                    //先将展示的Drawable设置为选中
                    changTextViewDrawableTop(7);
                    if (!TextUtils.isEmpty(key_scence_name))
                        tvAirModel_7.setText(key_scence_name);
                    buttonStatus.setAir_status_7(true);
                    break;
                case 8:
                    //先将展示的Drawable设置为选中
                    changTextViewDrawableTop(8);
                    if (!TextUtils.isEmpty(key_scence_name))
                        tvAirModel_8.setText(key_scence_name);
                    buttonStatus.setAir_status_8(true);
                    break;
            }
        }
    }

    @Override
    int setHomeApplianceBigIcon() {
        // Header icon for this console, set as the background by the base class in baseInitView.
        return R.mipmap.air_condition_big_icon;
    }
}
