/*
 * Drives the amplifier remote screen, where five controls each stand for a fixed key number: open
 * 1, close 2, volume up 3, volume down 4 and mute 5. homeApplianceInitView binds the views and
 * sends every click to onClick. onClick turns the pressed view into its key number, the learned
 * flag read from the shared buttonStatus, and a large study icon, then hands them to
 * judgeValueOpenView. viewSetData goes the other way: for each stored key record it swaps the
 * matching control to its selected image and sets its flag. allViewSetDefaultDrawable puts every
 * control back to its normal image.
 */
package com.garleno.zzwcamera.fragment.appliance_fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;
import com.garleno.zzwteccamera.model.ButtonStatus;

import java.util.ArrayList;

/**
 * @ClassName: AmplifierFragment
 * @Description: 功放
 */
public class AmplifierFragment extends AbsHomeApplicanceFragment implements View.OnClickListener {

    /**
     * The open and close rows are the click targets, while the images inside them (ivOpen,
     * ivClose) are what gets redrawn.
     */
    private LinearLayout llOpen;
    private LinearLayout llClose;
    private ImageButton ibSub;
    private ImageButton ibSound_off;
    private ImageButton ibAdd;
    private ImageView ivOpen;
    private ImageView ivClose;


    /**
     * 通过keyNumber 值这些按键图标
     */
    private void changTextViewDrawableTop(int keyNumber) {
        // Draws key keyNumber as learned, and any number outside 1 to 5 changes nothing. Keys 1
        // and 2 go through setSwitchDrawable2Colour, with true for open and false for close. Keys
        // 3 to 5 replace the image button's resource directly.
        switch (keyNumber) {
            case 1:// 打开
                setSwitchDrawable2Colour(ivOpen, true);
                break;
            case 2:// 关闭
                setSwitchDrawable2Colour(ivClose, false);
                break;
            case 3:// 音量加
                ibAdd.setImageResource(R.mipmap.homeappliance_sound_add__select);
                break;
            case 4:// 音量减
                ibSub.setImageResource(R.mipmap.homeappliance_sound_sub__select);
                break;
            case 5:// 静音
                ibSound_off.setImageResource(R.mipmap.homeappliance_sound_off_select);
                break;
        }
    }


    @Override
    int consoleLayoutId() {
        return R.layout.fragment_appliance_amplifier;
    }

    @Override
    protected void homeApplianceInitView(View rootView) {
        // Must run before any click, allViewSetDefaultDrawable or viewSetData call, because those
        // methods dereference the view fields assigned here.
        llOpen = (LinearLayout) rootView.findViewById(R.id.ll_switch_open);
        llOpen.setOnClickListener(this);
        llClose = (LinearLayout) rootView.findViewById(R.id.ll_switch_close);
        llClose.setOnClickListener(this);
        ibSub = (ImageButton) rootView.findViewById(R.id.ib_fragmentamplifier_sub);
        ibSound_off = (ImageButton) rootView.findViewById(R.id.ib_fragmentamplifier_soundoff);
        ibAdd = (ImageButton) rootView.findViewById(R.id.ib_fragmentamplifier_add);
        ibSub.setOnClickListener(this);
        ibSound_off.setOnClickListener(this);
        ibAdd.setOnClickListener(this);

        ivOpen = (ImageView) rootView.findViewById(R.id.iv_switch_open);
        ivClose = (ImageView) rootView.findViewById(R.id.iv_switch_close);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // If the id matches no branch, keyNumber stays -1, isKeyLearned stays false and studyBigIcon
        // keeps the icon from the previous click.
        boolean isKeyLearned = false;
        int keyNumber = -1;
        // Created lazily so that the flag getters below always have an object to read.
        if (buttonStatus == null)
            buttonStatus = new ButtonStatus();
        // The key numbers here match viewSetData's switch. For example, pressing
        // ib_fragmentamplifier_sub gives keyNumber 4 and reads isSound_sub(), the flag that a
        // stored record with key_number 4 sets.
        if (viewId == R.id.ll_switch_open) {// 打开
            keyNumber = 1;
            isKeyLearned = buttonStatus.isStatus_open();
            studyBigIcon = R.mipmap.camera_switch_study;
        } else if (viewId == R.id.ll_switch_close) {// 关闭
            keyNumber = 2;
            isKeyLearned = buttonStatus.isStatus_close();
            studyBigIcon = R.mipmap.camera_switch_study;
        } else if (viewId == R.id.ib_fragmentamplifier_sub) {// 音量减
            keyNumber = 4;
            isKeyLearned = buttonStatus.isSound_sub();
            studyBigIcon = R.mipmap.homeappliance_sound_sub_big;
        } else if (viewId == R.id.ib_fragmentamplifier_soundoff) {// 静音
            keyNumber = 5;
            isKeyLearned = buttonStatus.isSound_off();
            studyBigIcon = R.mipmap.homeappliance_sound_off_bigicon;
        } else if (viewId == R.id.ib_fragmentamplifier_add) {// 加音量
            keyNumber = 3;
            isKeyLearned = buttonStatus.isSound_add();
            studyBigIcon = R.mipmap.homeappliance_sound_add_big;
        }
        // By this point studyBigIcon has already been set on the shared field for the same key
        // that keyNumber names.
        judgeValueOpenView(keyNumber, "", "", isKeyLearned);
    }


    @Override
    int setHomeApplianceBigIcon() {
        return R.mipmap.camera_amplifiler_bigicon;
    }

    @Override
    protected void allViewSetDefaultDrawable() {
        // Resets images only and leaves the learned flags in buttonStatus untouched.
        ibSub.setImageResource(R.mipmap.homeappliance_sound_sub_normal);
        ibSound_off.setImageResource(R.mipmap.homeappliance_sound_off_normal);
        ibAdd.setImageResource(R.mipmap.homeappliance_sound_add_normal);

        ivOpen.setBackgroundResource(R.mipmap.camera_switch_normal);
        ivClose.setBackgroundResource(R.mipmap.camera_switch_normal);
    }

    @Override
    protected void viewSetData(
            ArrayList<SDKCommonDef.ApplianceScenceKeySceneInfo> resultList) {
        // Each entry's key_number selects one control. A number outside 1 to 5 is skipped, a
        // repeated number applies the same image and flag again, and an empty list changes
        // nothing. Flags are only ever set to true here.
        for (int i = 0, size = resultList.size(); i < size; i++) {
            String key_scence_name = resultList.get(i).key_scence_name;
            int key_number = resultList.get(i).key_number;
            switch (key_number) {
                case 1:
                    changTextViewDrawableTop(1);
                    buttonStatus.setStatus_open(true);
                    break;
                case 2:
                    changTextViewDrawableTop(2);
                    buttonStatus.setStatus_close(true);
                    break;
                case 3:
                    changTextViewDrawableTop(3);
                    buttonStatus.setSound_add(true);
                    break;
                case 4:
                    changTextViewDrawableTop(4);
                    buttonStatus.setSound_sub(true);
                    break;
                case 5:
                    changTextViewDrawableTop(5);
                    buttonStatus.setSound_off(true);
                    break;
            }
        }
    }

}
