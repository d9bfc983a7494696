/*
 * Builds one control page for several appliance kinds, changing key meanings and icons on the
 * inherited appliancetype value. Type 2 turns the pie's side edges into home and back, and type 6
 * adds a centre exit control and shows an extra row. Pie taps go through processClickEvent, while
 * the power switches and the five playback buttons go through onClick. Both paths end in
 * judgeValueOpenView with a key number and a buttonStatus flag. viewSetData marks saved keys in
 * buttonStatus and swaps their icons to the selected images, and allViewSetDefaultDrawable
 * restores the normal ones using the same type checks.
 */
package com.garleno.zzwcamera.fragment.appliance_fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvivik.SDKCommonDef;
import com.garleno.com.zzwcamera.diywidget.Pie;
import com.garleno.zzwcamear.R;
import com.garleno.zzwteccamera.model.ButtonStatus;

import java.util.ArrayList;

/** 
 *@class_name:TV_STB_DVD_NetBoxFragment
 *@func:control page shared by TV, set-top box, DVD and network box
*/
public class TV_STB_DVD_NetBoxFragment extends AbsHomeApplicanceFragment implements View.OnClickListener {

	private Pie pie;// click the edges to control the various functions of the box 
	private LinearLayout llOpen;//switch open button
	private LinearLayout llClose;//switch close button
	private ImageView ivOpen;//switch open icon
	private ImageView ivClose;//switch close icon
	private ImageButton ibPlay;//play button
	private ImageButton ibSuspend;//suspend button
	private ImageButton ibStop;//stop button
	private ImageButton ibLast;//previous button
	private ImageButton ibNext;//next button

	// maps a pie focus to its key number and whether that key already has a code;
	// appliance type 2 is the network box, 6 the DVD
	private void processClickEvent(int event_id) {
		// Created on first use so the flag getters below never run on null.
		if (null == buttonStatus) {
			buttonStatus = new ButtonStatus();
		}
		// Kept as -1 and false when the focus has no key for the current type, for example focus 0
		// when the type is not 6.
		int keyNumber = -1;
		boolean isHasCode = false;

		if (1 == event_id) {
			keyNumber = 3;
			isHasCode = buttonStatus.isSound_add();
			studyBigIcon = R.mipmap.homeappliance_sound_add_big;
		} else if (4 == event_id) {
			// For every type except 2, the left edge sends key 5 with the next flag. Type 2 also
			// sends key 5 but reads the home flag and shows the home icon, so one key number
			// serves both meanings.
			if (appliancetype != 2) {
				keyNumber = 5;
				isHasCode = buttonStatus.isNext();
				studyBigIcon = R.mipmap.homeappliance_fast_rewind_big;
			} else {
				keyNumber = 5;
				isHasCode = buttonStatus.isHome();
				studyBigIcon = R.mipmap.homeappliance_home_big;
			}
		} else if (2 == event_id) {
			// For types other than 2, the right edge sends key 6 with the last flag. Type 2 sends
			// key 7 with the back flag; viewSetData tells key 7 apart by type.
			if (appliancetype != 2) {
				keyNumber = 6;
				isHasCode = buttonStatus.isLast();
				studyBigIcon = R.mipmap.homeappliance_fast_forward_big;
			} else {
				keyNumber = 7;
				isHasCode = buttonStatus.isBack_status();
				studyBigIcon = R.mipmap.homeappliance_back_big;
			}
		} else if (3 == event_id) {
			keyNumber = 4;
			isHasCode = buttonStatus.isSound_sub();
			studyBigIcon = R.mipmap.homeappliance_sound_sub_big;
		} else if (0 == event_id) {
			if (appliancetype == 6) {
				keyNumber = 7;
				isHasCode = buttonStatus.isExit();
				studyBigIcon = R.mipmap.homeappliance_exit_big;
			}
		}

		// studyBigIcon, set in the branch above, is an inherited field and keeps its value after
		// this returns.
		judgeValueOpenView(keyNumber, "", "", isHasCode);
	}

	/**
	 * Uses the same type tests as processClickEvent so each edge shows the image of the key it
	 * sends. The centre image is set only for type 6, and the five playback buttons always get
	 * their normal images.
	 */
	@Override
	protected void allViewSetDefaultDrawable() {
		if (appliancetype == 2) {
			pie.setLeftDrwable(R.mipmap.homeappliance_home_normal);
			pie.setRightDrwable(R.mipmap.homeappliance_back_normal);
		} else {
			pie.setLeftDrwable(R.mipmap.homeappliance_fast_rewind_normal);
			pie.setRightDrwable(R.mipmap.homeappliance_fast_forward_normal);
		}

		pie.setTopDrwable(R.mipmap.homeappliance_sound_add_normal);
		pie.setBottomDrwable(R.mipmap.homeappliance_sound_sub_normal);
		if (appliancetype == 6) {
			pie.setCenterDrwable(R.mipmap.homeappliance_exit_normal);
		}

		ivOpen.setBackgroundResource(R.mipmap.camera_switch_normal);
		ivClose.setBackgroundResource(R.mipmap.camera_switch_normal);

		ibPlay.setImageResource(R.mipmap.homeappliance_play_normal);
		ibSuspend.setImageResource(R.mipmap.homeappliance_suspend_normal);
		ibStop.setImageResource(R.mipmap.homeappliance_stop_normal);
		ibLast.setImageResource(R.mipmap.homeappliance_last_normal);
		ibNext.setImageResource(R.mipmap.homeappliance_next_normal);
	}

	/**
	 * The layout must hold the switch, pie and playback button ids, since homeApplianceInitView
	 * uses each looked-up view directly.
	 */
	@Override
	int consoleLayoutId() {
		return R.layout.fragment_appliance_dvd;
	}

	@Override
	protected void homeApplianceInitView(View view) {
		llOpen = (LinearLayout) view.findViewById(R.id.ll_switch_open);
		// This row is shown only when appliancetype is 6, the same type that gets the centre exit
		// icon. appliancetype is read here, so it must already be set when the views are built.
		LinearLayout llExit = (LinearLayout) view.findViewById(R.id.ll_fragmentappliancedvd_show);
		if (appliancetype == 6) {
			llExit.setVisibility(View.VISIBLE);
		} else {
			llExit.setVisibility(View.GONE);
		}

		llOpen.setOnClickListener(this);
		llClose = (LinearLayout) view.findViewById(R.id.ll_switch_close);
		llClose.setOnClickListener(this);
		ivOpen = (ImageView) view.findViewById(R.id.iv_switch_open);
		ivClose = (ImageView) view.findViewById(R.id.iv_switch_close);
		pie = (Pie) view.findViewById(R.id.pie_homeappliance_netbox);

		ibPlay = (ImageButton) view.findViewById(R.id.ib_fragmentappliancedvd_play);
		ibSuspend = (ImageButton) view.findViewById(R.id.ib_fragmentappliancedvd_suspend);
		ibStop = (ImageButton) view.findViewById(R.id.ib_fragmentappliancedvd_stop);
		ibLast = (ImageButton) view.findViewById(R.id.ib_fragmentappliancedvd_last);
		ibNext = (ImageButton) view.findViewById(R.id.ib_fragmentappliancedvd_next);

		// All five playback buttons share this fragment as listener, and onClick tells them apart
		// by view id.
		ibPlay.setOnClickListener(this);
		ibSuspend.setOnClickListener(this);
		ibStop.setOnClickListener(this);
		ibLast.setOnClickListener(this);
		ibNext.setOnClickListener(this);

		pie.setPieOnclickListener(new Pie.OnClickListener() {
			@Override
			public void onClickListener(int focus) {
				processClickEvent(focus);
			}
		});
	}

	/**
	 * Switches send keys 1 and 2, and the playback buttons send keys 8 to 12. Last and next read
	 * the fast_rewind and fast_forward flags, which viewSetData sets for keys 11 and 12.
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
			isHasCode = buttonStatus.isStatus_open();
			studyBigIcon = R.mipmap.camera_switch_study;
		} else if (id == R.id.ll_switch_close) {
			keyNumber = 2;
			isHasCode = buttonStatus.isStatus_close();
			studyBigIcon = R.mipmap.camera_switch_study;
		} else if (id == R.id.ib_fragmentappliancedvd_play) {
			keyNumber = 8;
			isHasCode = buttonStatus.isPlay();
			studyBigIcon = R.mipmap.homeappliance_play_big;
		} else if (id == R.id.ib_fragmentappliancedvd_suspend) {
			keyNumber = 9;
			isHasCode = buttonStatus.isSuspend();
			studyBigIcon = R.mipmap.homeappliance_suspend_big;
		} else if (id == R.id.ib_fragmentappliancedvd_stop) {
			keyNumber = 10;
			isHasCode = buttonStatus.isStop();
			studyBigIcon = R.mipmap.homeappliance_stop_big;
		} else if (id == R.id.ib_fragmentappliancedvd_last) {
			keyNumber = 11;
			isHasCode = buttonStatus.isFast_rewind();
			studyBigIcon = R.mipmap.homeappliance_last_big;
		} else if (id == R.id.ib_fragmentappliancedvd_next) {
			keyNumber = 12;
			isHasCode = buttonStatus.isFast_forward();
			studyBigIcon = R.mipmap.homeappliance_next_big;
		}

		judgeValueOpenView(keyNumber, "", "", isHasCode);
	}

	/**
	 * Picks the big image by type: 6, 0, 1 and 2 each have their own image. Any other value, such
	 * as 3, falls through to the network box image.
	 */
	@Override
	int setHomeApplianceBigIcon() {
		if (appliancetype == 6) {
			return R.mipmap.camera_dvd_bigicon;
		} else if (appliancetype == 0) {
			return R.mipmap.camera_tv_bigicon;
		} else if (appliancetype == 1) {
			return R.mipmap.camera_stb_bigicon;
		} else if (appliancetype == 2) {
			return R.mipmap.camera_netbox_bigicon;
		}
		return R.mipmap.camera_netbox_bigicon;
	}

	/**
	 * Walks the saved keys, setting each one's buttonStatus flag and selected image. Unknown
	 * numbers are ignored and an empty list leaves every icon as it is.
	 */
	@Override
	protected void viewSetData(ArrayList<SDKCommonDef.ApplianceScenceKeySceneInfo> scence_list) {
		int scence_size = scence_list.size();

		for (int i = 0; i < scence_size; i++) {
			int keyNumber = scence_list.get(i).key_number;
			switch (keyNumber) {
			case 3:
				buttonStatus.setSound_add(true);
				pie.setTopDrwable(R.mipmap.homeappliance_sound_add__select);
				break;
			case 4:
				buttonStatus.setSound_sub(true);
				pie.setBottomDrwable(R.mipmap.homeappliance_sound_sub__select);
				break;
			// Key 5 is home on the left edge for type 2 and next on the left edge otherwise,
			// mirroring the left-edge branch in processClickEvent.
			case 5:
				if (appliancetype == 2) {
					buttonStatus.setHome(true);
					pie.setLeftDrwable(R.mipmap.homeappliance_home_select);
				} else {
					buttonStatus.setNext(true);
					pie.setLeftDrwable(R.mipmap.homeappliance_fast_rewind_select);
				}
				break;
			case 6:
				buttonStatus.setLast(true);
				pie.setRightDrwable(R.mipmap.homeappliance_fast_forward_select);
				break;
			// Key 7 is back on the right edge for type 2. For every other type it lights the
			// centre exit image and sets the exit flag.
			case 7:
				if (appliancetype == 2) {
					pie.setRightDrwable(R.mipmap.homeappliance_back_select);
					buttonStatus.setBack_status(true);
				} else {
					pie.setCenterDrwable(R.mipmap.homeappliance_exit_select);
					buttonStatus.setExit(true);
				}
				break;
			case 8:
				ibPlay.setImageResource(R.mipmap.homeappliance_play_select);
				buttonStatus.setPlay(true);
				break;
			case 9:
				ibSuspend.setImageResource(R.mipmap.homeappliance_suspend_select);
				buttonStatus.setSuspend(true);
				break;
			case 10:
				ibStop.setImageResource(R.mipmap.homeappliance_stop_select);
				buttonStatus.setStop(true);
				break;
			// Keys 11 and 12 light the last and next buttons and set the fast_rewind and
			// fast_forward flags that onClick reads for them.
			case 11:
				buttonStatus.setFast_rewind(true);
				ibLast.setImageResource(R.mipmap.homeappliance_last_select);
				break;
			case 12:
				ibNext.setImageResource(R.mipmap.homeappliance_next_select);
				buttonStatus.setFast_forward(true);
				break;
			// Open and close switches pass true and false respectively to
			// setSwitchDrawable2Colour.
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
