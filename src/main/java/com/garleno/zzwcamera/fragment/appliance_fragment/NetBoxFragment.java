/*
 * Drives the network-box remote screen. The open and close rows go through onClick as keys 1 and
 * 2. A Pie widget carries four more keys through processClickEvent: volume up 3, volume down 4,
 * home 5 and back 7. Each path reads the key's learned flag from the shared buttonStatus, sets the
 * large study icon and calls judgeValueOpenView. viewSetData marks stored keys as learned by flag
 * and selected image, and allViewSetDefaultDrawable restores the normal images.
 */
package com.garleno.zzwcamera.fragment.appliance_fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvivik.SDKCommonDef;
import com.garleno.com.zzwcamera.diywidget.Pie;
import com.garleno.zzwcamear.R;
import com.garleno.zzwteccamera.model.ButtonStatus;

import java.util.ArrayList;

/**
 * @ClassName: NetBoxFragment
 * @Description: 网络盒子界面
 */

public class NetBoxFragment extends AbsHomeApplicanceFragment implements View.OnClickListener {

    private LinearLayout llOpen;
    private LinearLayout llClose;
    private ImageView ivOpen;
    private ImageView ivClose;
    private Pie pie;


    /**
     * There is no branch for index 0, so index 0 or any index outside 1 to 4 passes keyNumber -1
     * and isKeyLearned false, with studyBigIcon left unchanged. Index 2 gives back (key 7, right
     * image) and index 4 gives home (key 5, left image).
     */
    private void processClickEvent(int which) {
        int keyNumber = -1;
        boolean isKeyLearned = false;
        if (buttonStatus == null)
            buttonStatus = new ButtonStatus();
        if (which == 3) {
            keyNumber = 4;
            isKeyLearned = buttonStatus.isSound_sub();
            studyBigIcon = R.mipmap.homeappliance_sound_sub_big;
        } else if (which == 2) {
            keyNumber = 7;
            isKeyLearned = buttonStatus.isBack_status();
            studyBigIcon = R.mipmap.homeappliance_back_big;
        } else if (which == 1) {
            keyNumber = 3;
            isKeyLearned = buttonStatus.isSound_add();
            studyBigIcon = R.mipmap.homeappliance_sound_add_big;
        } else if (which == 4) {
            keyNumber = 5;
            isKeyLearned = buttonStatus.isHome();
            studyBigIcon = R.mipmap.homeappliance_home_big;
        }
        judgeValueOpenView(keyNumber, "", "", isKeyLearned);
    }

    @Override
    int consoleLayoutId() {
        return R.layout.fragment_appliance_netbox;
    }

    @Override
    protected void homeApplianceInitView(View rootView) {
        // Only the two switch rows use onClick, and every other key comes from the pie listener.
        llOpen = (LinearLayout) rootView.findViewById(R.id.ll_switch_open);
        llOpen.setOnClickListener(this);
        llClose = (LinearLayout) rootView.findViewById(R.id.ll_switch_close);
        llClose.setOnClickListener(this);

        ivOpen = (ImageView) rootView.findViewById(R.id.iv_switch_open);
        ivClose = (ImageView) rootView.findViewById(R.id.iv_switch_close);


        pie = (Pie) rootView.findViewById(R.id.pie_homeappliance_netbox);
        pie.setPieOnclickListener(new Pie.OnClickListener() {
            @Override
            public void onClickListener(int which) {
                processClickEvent(which);
            }
        });
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Any view other than the two switch rows leaves keyNumber at -1 and isKeyLearned false.
        int keyNumber = -1;
        boolean isKeyLearned = false;
        if (buttonStatus == null)
            buttonStatus = new ButtonStatus();
        if (viewId == R.id.ll_switch_open) {
            keyNumber = 1;
            isKeyLearned = buttonStatus.isStatus_open();
            studyBigIcon = R.mipmap.camera_switch_study;
        } else if (viewId == R.id.ll_switch_close) {
            keyNumber = 2;
            isKeyLearned = buttonStatus.isStatus_close();
            studyBigIcon = R.mipmap.camera_switch_study;
        }
        judgeValueOpenView(keyNumber, "", "", isKeyLearned);
    }


    @Override
    int setHomeApplianceBigIcon() {
        return R.mipmap.camera_netbox_bigicon;
    }

    @Override
    protected void allViewSetDefaultDrawable() {
        // Sets no center image, which fits the four keys handled in processClickEvent. The
        // buttonStatus flags are left as they are.
        pie.setLeftDrwable(R.mipmap.homeappliance_home_normal);
        pie.setRightDrwable(R.mipmap.homeappliance_back_normal);
        pie.setTopDrwable(R.mipmap.homeappliance_sound_add_normal);
        pie.setBottomDrwable(R.mipmap.homeappliance_sound_sub_normal);
        ivOpen.setBackgroundResource(R.mipmap.camera_switch_normal);
        ivClose.setBackgroundResource(R.mipmap.camera_switch_normal);
    }

    @Override
    protected void viewSetData(
            ArrayList<SDKCommonDef.ApplianceScenceKeySceneInfo> resultList) {
        // Recognises key numbers 1, 2, 3, 4, 5 and 7, and skips 6 and any other value. Flags are
        // only set to true here, and an empty list changes nothing.
        for (int i = 0, size = resultList.size(); i < size; i++) {
            String key_scence_name = resultList.get(i).key_scence_name;
            int key_number = resultList.get(i).key_number;
            switch (key_number) {
                case 1:
                    buttonStatus.setStatus_open(true);
                    setSwitchDrawable2Colour(ivOpen, true);
                    break;
                case 2:
                    buttonStatus.setStatus_close(true);
                    setSwitchDrawable2Colour(ivClose, false);
                    break;
                case 3:
                    buttonStatus.setSound_add(true);
                    pie.setTopDrwable(R.mipmap.homeappliance_sound_add__select);
                    break;
                case 4:
                    buttonStatus.setSound_sub(true);
                    pie.setBottomDrwable(R.mipmap.homeappliance_sound_sub__select);
                    break;
                case 5:
                    buttonStatus.setHome(true);
                    pie.setLeftDrwable(R.mipmap.homeappliance_home_select);
                    break;
                case 7:
                    pie.setRightDrwable(R.mipmap.homeappliance_back_select);
                    buttonStatus.setBack_status(true);
                    break;
            }
        }
    }

}
