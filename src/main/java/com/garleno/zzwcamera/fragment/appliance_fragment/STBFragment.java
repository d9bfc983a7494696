/*
 * Builds the set-top box control page on top of the base appliance fragment. homeApplianceInitView
 * binds the two power switch rows and the pie. Pie taps go to processClickEvent and switch taps go
 * to onClick. Each handler turns the tapped control into a key number plus a flag read from
 * buttonStatus, then passes both to the inherited judgeValueOpenView. viewSetData reads the list
 * of saved keys, sets those flags and swaps the matching icons to their selected images.
 * allViewSetDefaultDrawable puts all six icons back to normal.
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
 *@class_name:STBFragment
 *@func:control page of a set-top box
*/
public class STBFragment extends AbsHomeApplicanceFragment implements View.OnClickListener {

	private Pie pie;// click the edges to control the various functions of the box 
	private LinearLayout llOpen;//switch open button
	private LinearLayout llClose;//switch close button
	private ImageView ivOpen;//switch open icon
	private ImageView ivClose;//switch close icon

	// maps a pie focus to its key number and whether that key already has a code
	private void processClickEvent(int event_id) {
		// Creates the shared status holder on first use so the getters below never run on null.
		if (null == buttonStatus) {
			buttonStatus = new ButtonStatus();
		}
		// If the focus is none of 1 to 4, these stay at -1 and false, and judgeValueOpenView is
		// still called with them.
		int keyNumber = -1;
		boolean isHasCode = false;

		// Focus values match the pie edges whose images viewSetData changes: 1 is top (key 3), 2
		// is right (key 11), 3 is bottom (key 4) and 4 is left (key 12). For example, focus 4
		// sends key 12 together with the fast_rewind flag.
		if (1 == event_id) {
			keyNumber = 3;
			isHasCode = buttonStatus.isSound_add();
			studyBigIcon = R.mipmap.homeappliance_sound_add_big;
		} else if (4 == event_id) {
			keyNumber = 12;
			isHasCode = buttonStatus.isFast_rewind();
			studyBigIcon = R.mipmap.homeappliance_fast_rewind_big;
		} else if (2 == event_id) {
			keyNumber = 11;
			isHasCode = buttonStatus.isFast_forward();
			studyBigIcon = R.mipmap.homeappliance_fast_forward_big;
		} else if (3 == event_id) {
			keyNumber = 4;
			isHasCode = buttonStatus.isSound_sub();
			studyBigIcon = R.mipmap.homeappliance_sound_sub_big;
		}

		// Both name arguments are passed empty. studyBigIcon is an inherited field, so the image
		// chosen above stays on the fragment after this method returns.
		judgeValueOpenView(keyNumber, "", "", isHasCode);
	}

	/**
	 * Resets the four pie edges and both switch icons to their unselected images, undoing what
	 * viewSetData selected.
	 */
	@Override
	protected void allViewSetDefaultDrawable() {
		pie.setLeftDrwable(R.mipmap.homeappliance_fast_rewind_normal);
		pie.setRightDrwable(R.mipmap.homeappliance_fast_forward_normal);
		pie.setTopDrwable(R.mipmap.homeappliance_sound_add_normal);
		pie.setBottomDrwable(R.mipmap.homeappliance_sound_sub_normal);

		ivOpen.setBackgroundResource(R.mipmap.camera_switch_normal);
		ivClose.setBackgroundResource(R.mipmap.camera_switch_normal);
	}

	/**
	 * homeApplianceInitView looks up the switch and pie ids in this layout and calls methods on
	 * the results, so the layout has to contain them.
	 */
	@Override
	int consoleLayoutId() {
		return R.layout.fragment_appliance_netbox;
	}

	@Override
	protected void homeApplianceInitView(View view) {
		llOpen = (LinearLayout) view.findViewById(R.id.ll_switch_open);
		llOpen.setOnClickListener(this);
		llClose = (LinearLayout) view.findViewById(R.id.ll_switch_close);
		llClose.setOnClickListener(this);
		ivOpen = (ImageView) view.findViewById(R.id.iv_switch_open);
		ivClose = (ImageView) view.findViewById(R.id.iv_switch_close);

		pie = (Pie) view.findViewById(R.id.pie_homeappliance_netbox);
		// The pie reports the tapped region as a focus number, which processClickEvent turns into
		// a key.
		pie.setPieOnclickListener(new Pie.OnClickListener() {

			@Override
			public void onClickListener(int focus) {
				processClickEvent(focus);
			}
		});
	}

	/**
	 * Handles only the two switch rows. Both share the switch study icon and differ in key number
	 * (1 or 2) and in which flag is read.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		int keyNumber = -1;
		boolean isHasCode = false;
		if (null == buttonStatus) {
			buttonStatus = new ButtonStatus();
		}

		if (id == R.id.ll_switch_open) {
			keyNumber = 1;
			studyBigIcon = R.mipmap.camera_switch_study;
			isHasCode = buttonStatus.isStatus_open();
		} else if (id == R.id.ll_switch_close) {
			keyNumber = 2;
			studyBigIcon = R.mipmap.camera_switch_study;
			isHasCode = buttonStatus.isStatus_close();
		}

		judgeValueOpenView(keyNumber, "", "", isHasCode);
	}

	@Override
	int setHomeApplianceBigIcon() {
		return R.mipmap.camera_stb_bigicon;
	}

	/**
	 * Takes the saved keys. For each key number it sets the matching buttonStatus flag and
	 * selected image. Numbers other than 1 to 4, 11 and 12 are skipped, a repeated entry just sets
	 * the same flag again, and an empty list changes nothing.
	 */
	@Override
	protected void viewSetData(ArrayList<SDKCommonDef.ApplianceScenceKeySceneInfo> scence_list) {
		int scence_size = scence_list.size();

		for (int i = 0; i < scence_size; i++) {
			String name = scence_list.get(i).key_scence_name;
			int keyNumber = scence_list.get(i).key_number;
			// Case numbers are the ones processClickEvent and onClick send, so a saved key lights
			// the control that produced it; for example, key 12 lights the left edge tapped as
			// focus 4.
			switch (keyNumber) {
			case 12:
				buttonStatus.setFast_rewind(true);
				pie.setLeftDrwable(R.mipmap.homeappliance_fast_rewind_select);
				break;
			case 11:
				pie.setRightDrwable(R.mipmap.homeappliance_fast_forward_select);
				buttonStatus.setFast_forward(true);
				break;
			case 4:
				buttonStatus.setSound_sub(true);
				pie.setBottomDrwable(R.mipmap.homeappliance_sound_sub__select);
				break;
			case 3:
				buttonStatus.setSound_add(true);
				pie.setTopDrwable(R.mipmap.homeappliance_sound_add__select);
				break;
			// The switches go through setSwitchDrawable2Colour instead of a fixed image, with true
			// for the open icon and false for the close icon.
			case 1:
				buttonStatus.setStatus_open(true);
				setSwitchDrawable2Colour(ivOpen, true);
				break;
			case 2:
				buttonStatus.setStatus_close(true);
				setSwitchDrawable2Colour(ivClose, false);
				break;

			default:
				break;
			}
		}
	}

}
