/*
 * Runs the settings screen. onViewCreated binds the version, address and auto-open switch and
 * reads the token, and onResume refreshes the name, house role, address and cache size from
 * preferences. Taps open other screens or start an update check. That check compares the installed
 * version code with the server's app list and stores a newer entry's appid.
 */
package com.torrovia.doorbellphone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import com.torrovia.doorbellphone.AcitvityMyHouse;
import com.torrovia.doorbellphone.ActivityNotic;
import com.torrovia.doorbellphone.autoopen.openDoorService;
import com.torrovia.doorbellphone.diywidget.ShSwitchView;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetAppInfoBean;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.CacheUtils;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.util.ThreadUtils;

import java.util.List;

import net.calvetra.smarthome.R;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Shared instance handed out by getInstance; onDestroy clears it, so the next call builds a
	 * new fragment.
	 */
	private static SettingFragment instance;
	private String token;
	private String cacheSize;
	private TextView versionText;
	private TextView addressText;
	private android.app.Activity activity;

	public static SettingFragment getInstance() {
		if (instance == null) {
			instance = new SettingFragment();
		}
		return instance;
	}

	public SettingFragment() {
		// Gives every instance a non-null arguments Bundle.
		setArguments(new Bundle());
	}

	private void initView(View v) {
		v.findViewById(R.id.but_update).setOnClickListener(this);
		v.findViewById(R.id.but_exit).setOnClickListener(this);
		v.findViewById(R.id.but_login_psw).setOnClickListener(this);
		v.findViewById(R.id.but_notic).setOnClickListener(this);
		v.findViewById(R.id.but_housemy).setOnClickListener(this);
		v.findViewById(R.id.rl_info).setOnClickListener(this);
		v.findViewById(R.id.but_uncall).setOnClickListener(this);
		v.findViewById(R.id.btn_clean_cache).setOnClickListener(this);
		v.findViewById(R.id.tv_settingfragment_about).setOnClickListener(this);
		((TextView) v.findViewById(R.id.tv_user_procotol)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		// Taps that follow too closely after the last one are ignored after super.onClick has run.
		if (AppUtils.isFastDoubleClick()) {
			return;
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.but_update:
			AnalyticsUtils.onEvent(getActivity(), "btn_check_update");
			checkUpdate();
			break;
		case R.id.but_housemy:
		// Both the house button and the info row open the same house screen. Registered ids that
		// have no case here do nothing further in this switch.
		case R.id.rl_info:
			intent = new Intent(getActivity(), AcitvityMyHouse.class);
			startActivity(intent);
			break;
		case R.id.but_notic:
			AnalyticsUtils.onEvent(getActivity(), "btn_click_instructions");
			intent = new Intent(getActivity(), ActivityNotic.class);
			startActivity(intent);

			break;
		}
	}

	private void checkUpdate() {
		// Read before the request, so the callback compares against the running app's version
		// code.
		final int versionCode=AppUtils.getVersion(getActivity());
		nHttpClient.getAppInfo(token, new NHttpResponseHandlerCallBack(getActivity(), new HttpResultCallback() {
			@Override
			public void success(CommonBean entity) {
				GetAppInfoBean data=(GetAppInfoBean) entity;
				List<GetAppInfoBean.AppsBean> appsbean=data.getApps();
				// Each entry is compared on its own. A newer version stores that entry's appid
				// under "appid", and the up-to-date toast is shown once only if no entry is newer.
				if (appsbean.size()>0){
					boolean hasNewer=false;
					for (int i = 0; i < appsbean.size(); i++) {
					int serverCode=appsbean.get(i).getVersion();
                         // Example: if the installed code is 12 and the server lists 11 and 13,
                         // only 13 is newer, so its appid is saved and no toast appears. If
                         // several entries are newer, the last one in the list overwrites "appid".
                         if (versionCode<serverCode){
							 AppUtils.SharedPerferencesCreat("app","appid",appsbean.get(i).getAppid());
							 hasNewer=true;
						 }
					}
					if (!hasNewer){
						Toast.makeText(getActivity(),"当前已是最新版本",Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(getActivity(),"没有更新",Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void faile() {

			}
		}));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		View view = inflater.inflate(R.layout.fragment_setting, container, false);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// getView() is non-null here because onViewCreated has already bound the views, including
		// addressText.
		showUserName(getView());
		updateHouseType(getView());
		showCommunityAddress();
		calculateCacheSize();
	}

	private void updateHouseType(View v) {
		String type = readPref("user_house_type");
		TextView mTextView = (TextView) v.findViewById(R.id.tv_type);
		// Values other than "1", "2" and "3" leave the existing label unchanged.
		if ("1".equals(type))
			mTextView.setText("户主");
		else if ("2".equals(type))
			mTextView.setText("成员");
		else if ("3".equals(type))
			mTextView.setText("租客");
	}

	//获取缓存大小
	private void calculateCacheSize() {
		// Skipped when the fragment is detached, so getActivity() inside the background task is
		// not reached without a host.
		if (!isAdded())
			return;
		ThreadUtils.runOnSubThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Assigned on a background thread; nothing on this screen waits for it.
					cacheSize = CacheUtils.getTotalCacheSize(getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void showCommunityAddress() {
		String commiuntyName=readPref("community_name");
		String buildname=readPref("build_name");
		String room=readPref("cell_num");
		// Joins community, building and room with "-".
		addressText.setText(commiuntyName+"-"+buildname+"-"+room);
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		// 版本号
		versionText = ((TextView) view.findViewById(R.id.tv_version));
		versionText.setText("V" + AppUtils.getAppVersionName(getActivity()));
		addressText = (TextView) view.findViewById(R.id.tv_address);
		// Stored for checkUpdate, which sends it with the app-info request.
		token = AppUtils.ReadSharedPerference("app", "token");
		initView(getView());
		ShSwitchView switchView= (ShSwitchView) getView().findViewById(R.id.switch_auto_open);
		switchView.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {
			@Override
			public void onSwitchStateChange(boolean isOn) {
				// Turning the switch on saves "1" and starts openDoorService; turning it off saves
				// "0" and stops it.
				if (isOn){
					savePref("auto_open", "1");
					Intent intent =new Intent(getActivity(), openDoorService.class);
					getActivity().startService(intent);
				}else {
					savePref("auto_open", "0");
					Intent intent =new Intent(getActivity(), openDoorService.class);
					getActivity().stopService(intent);
				}
			}
		});
		// Sets the switch from the saved "auto_open" flag; only "1" counts as on.
		switchView.setOn(readPref("auto_open").equals("1"));


	}


	private void showUserName(View v) {
		String name = readPref("name");
		TextView mTextView = (TextView) v.findViewById(R.id.tv_name);
		mTextView.setText(name);
	}
}
