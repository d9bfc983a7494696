/*
 * Main-unit settings screen with a back button, a password-update entry and a popup entry. Back
 * finishes the activity, and update password opens ActivityCreatPsw with type 2. The third entry
 * opens popup key 3 through showPopup. onPopupResult passes any popup result's string to
 * unbindMainbox as the main box id. That method reads the stored user, server and location
 * preferences, shows a loading dialog and calls unTieAlert. On success it clears "a_user_id" and
 * closes the activity.
 */
package com.torrovia.doorbellphone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torrovia.doorbellphone.ActivityCreatPsw;
import com.torrovia.doorbellphone.diywidget.CustomToast;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import net.calvetra.smarthome.R;

public class MainboxInfoFragment extends BaseFragment implements View.OnClickListener {
	private LoadingDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mainbox_info, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	private void initViews(View view) {
		view.findViewById(R.id.tv_update_psw).setOnClickListener(this);
		view.findViewById(R.id.tv_set_ip).setOnClickListener(this);
		TextView titleTextView = view.findViewById(R.id.tv_title);
		titleTextView.setText(R.string.set_mainframe);
		Button backButton = view.findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				getActivity().finish();
				break;
			case R.id.tv_set_ip:
				showPopup(3, null);
				break;
			case R.id.tv_update_psw:
				Intent intent1 = new Intent(getActivity(), ActivityCreatPsw.class);
				intent1.putExtra("type", 2);
				startActivity(intent1);
				break;
		}
	}


	@Override
	protected void onPopupResult(int key, Object result) {
		super.onPopupResult(key, result);
		// The key is not checked, so every popup result from this fragment leads to an unbind
		// request.
		unbindMainbox(result.toString());
	}

	public MainboxInfoFragment() {
		// Sets an empty Bundle up front so getArguments returns a Bundle instead of null.
		setArguments(new Bundle());
	}

	private void unbindMainbox(String mainBoxId) {
		String userId = readPref("a_user_id");
		String ip = readPref("serverip");
		String areaId = readPref("area_id");
		String communityId = readPref("community_id");
		String buildId = readPref("build_id");
		String cellId = readPref("cell_id");
		String token = readPref("token");
		// The dialog is kept in a field so either callback can dismiss it through
		// dismissProgressDialog.
		progressDialog = LoadingDialog.with(getActivity())
				.loadingDescText(getString(R.string.awaiting))
				.show();

		nHttpClient.unTieAlert(userId, mainBoxId, areaId, communityId, buildId, cellId, token,ip,
				new NHttpResponseHandlerCallBack(getActivity(), new HttpResultCallback() {
					@Override
					public void faile() {
						dismissProgressDialog();
					}

					@Override
					public void success(CommonBean bean) {
						dismissProgressDialog();
						CustomToast.makeText(getActivity(), getString(R.string.unband_success), 2).show();
						// Clears the stored user id after unbinding and then finishes the
						// activity; a failure only closes the dialog and stays on the screen.
						savePref("a_user_id", "");
						getActivity().finish();
					}
				}));

	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
