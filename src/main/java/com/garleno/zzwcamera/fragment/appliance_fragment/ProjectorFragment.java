/*
 * Drives the projector remote screen, which has five plain controls. The open and close rows are
 * keys 1 and 2, and image buttons cover volume down (4), back (7) and volume up (3). onClick maps
 * the pressed view to its key number, reads the learned flag from the shared buttonStatus, sets
 * the large study icon and calls judgeValueOpenView. viewSetData marks stored keys as learned by
 * swapping in selected images and setting flags. allViewSetDefaultDrawable resets every image to
 * normal.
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
 * @ClassName: ProjectorFragment
 * @Description: 投影仪
 */
public class ProjectorFragment extends AbsHomeApplicanceFragment implements View.OnClickListener {

    private LinearLayout llOpen;
    private LinearLayout llClose;
    private ImageButton ibSub;
    private ImageButton ibBack;
    private ImageButton ibAdd;
    private ImageView ivOpen;
    private ImageView ivClose;

    @Override
    int consoleLayoutId() {
        return R.layout.fragment_appliance_projector;
    }

    @Override
    protected void homeApplianceInitView(View rootView) {
        // Must run before the other view methods, which dereference the fields assigned here.
        // Every control, including both switch rows, routes its clicks to onClick.
        llOpen = (LinearLayout) rootView.findViewById(R.id.ll_switch_open);
        llOpen.setOnClickListener(this);
        llClose = (LinearLayout) rootView.findViewById(R.id.ll_switch_close);
        llClose.setOnClickListener(this);
        ibSub = (ImageButton) rootView.findViewById(R.id.ib_fragmentprojector_sub);
        ibBack = (ImageButton) rootView.findViewById(R.id.ib_fragmentprojector_back);
        ibAdd = (ImageButton) rootView.findViewById(R.id.ib_fragmentprojector_add);
        ibSub.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        ibAdd.setOnClickListener(this);

        ivOpen = (ImageView) rootView.findViewById(R.id.iv_switch_open);
        ivClose = (ImageView) rootView.findViewById(R.id.iv_switch_close);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        boolean isKeyLearned = false;
        // Creating buttonStatus lazily lets the flag getters below run even if no key data has
        // been loaded yet.
        if (buttonStatus == null)
            buttonStatus = new ButtonStatus();
        // Stays -1 for any view not listed below, with isKeyLearned left false.
        int keyNumber = -1;
        if (viewId == R.id.ll_switch_open) {
            keyNumber = 1;
            isKeyLearned = buttonStatus.isStatus_open();
            studyBigIcon = R.mipmap.camera_switch_study;
        } else if (viewId == R.id.ll_switch_close) {
            keyNumber = 2;
            isKeyLearned = buttonStatus.isStatus_close();
            studyBigIcon = R.mipmap.camera_switch_study;
        } else if (viewId == R.id.ib_fragmentprojector_sub) {
            keyNumber = 4;
            isKeyLearned = buttonStatus.isSound_sub();
            studyBigIcon = R.mipmap.homeappliance_sound_sub_big;
        } else if (viewId == R.id.ib_fragmentprojector_back) {
            // Back uses key 7, the same number NetBoxFragment gives its back key, and viewSetData
            // below redraws this button for key 7.
            keyNumber = 7;
            isKeyLearned = buttonStatus.isBack_status();
            studyBigIcon = R.mipmap.homeappliance_back_big;
        } else if (viewId == R.id.ib_fragmentprojector_add) {
            keyNumber = 3;
            isKeyLearned = buttonStatus.isSound_add();
            studyBigIcon = R.mipmap.homeappliance_sound_add_big;
        }
        // isKeyLearned carries the current flag for the pressed key; both text arguments are always
        // empty on this screen.
        judgeValueOpenView(keyNumber, "", "", isKeyLearned);
    }


    @Override
    int setHomeApplianceBigIcon() {
        return R.mipmap.camera_projector_bigicon;
    }

    @Override
    protected void allViewSetDefaultDrawable() {
        ibSub.setImageResource(R.mipmap.homeappliance_sound_sub_normal);
        ibBack.setImageResource(R.mipmap.homeappliance_back_normal);
        ibAdd.setImageResource(R.mipmap.homeappliance_sound_add_normal);
        ivOpen.setBackgroundResource(R.mipmap.camera_switch_normal);
        ivClose.setBackgroundResource(R.mipmap.camera_switch_normal);
    }

    @Override
    protected void viewSetData(
            ArrayList<SDKCommonDef.ApplianceScenceKeySceneInfo> resultList) {
        // Only key numbers 1, 2, 3, 4 and 7 change anything, and 5, 6 and any other value are
        // ignored. A duplicate record repeats the same image and flag update, and flags are only
        // ever set to true here.
        for (int i = 0, size = resultList.size(); i < size; i++) {
            String key_scence_name = resultList.get(i).key_scence_name;
            int key_number = resultList.get(i).key_number;
            switch (key_number) {
                case 1:
                    setSwitchDrawable2Colour(ivOpen, true);
                    buttonStatus.setStatus_open(true);
                    break;
                case 2:
                    setSwitchDrawable2Colour(ivClose, false);
                    buttonStatus.setStatus_close(true);
                    break;
                case 3:
                    ibAdd.setImageResource(R.mipmap.homeappliance_sound_add__select);
                    buttonStatus.setSound_add(true);
                    break;
                case 4:
                    ibSub.setImageResource(R.mipmap.homeappliance_sound_sub__select);
                    buttonStatus.setSound_sub(true);
                    break;
                case 7:
                    ibBack.setImageResource(R.mipmap.homeappliance_back_select);
                    buttonStatus.setBack_status(true);
                    break;
            }
        }
    }

}
