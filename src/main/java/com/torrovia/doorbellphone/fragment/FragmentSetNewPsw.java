/*
 * Sets a new password for the phone number passed in the "phone" argument and then logs in with
 * it. Typing at least 6 characters in the confirmation field enables the complete button. A click
 * disables it and runs validateAndSubmit. That sends the password through AppUtils.xteaEncrypt to
 * setNewPsw and, on success, starts a login through LoginPresenter. The button's enabled state
 * keeps a second submit out while a request runs: validation failures, a failed request, logFail
 * and checkNum turn it back on. After loginSuccess, initpush starts push, then loads community
 * configs, and only then opens MainActivity.
 */
package com.torrovia.doorbellphone.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torrovia.doorbellphone.MainActivity;
import com.torrovia.doorbellphone.callback.LoginCallback;
import com.torrovia.doorbellphone.presenter.LoginPresenter;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.CommunityConfigSync;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.PushManager;
import com.torrovia.doorbellphone.util.SimpleTextWatcher;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.ResultCallback;
import com.torrovia.doorbellphone.callback.HttpResultCallback;

import net.calvetra.smarthome.R;

import permissions.dispatcher.PermissionRequest;

public class FragmentSetNewPsw extends BaseFragment implements LoginCallback {

	private String phone;
	private EditText newPswEdit;
	private EditText againPswEdit;
	private LoginPresenter presenter;

	private Button completeButton;
	private ImageView clearNewButton;
	private ImageView clearAgainButton;
	private ImageView showNewButton;
	private ImageView showAgainButton;

	private boolean newPswVisible = false;
	private boolean againPswVisible = false;

	/**
	 * Holds the loading dialog; dissMissPt sets it back to null so the next showProgressDialog
	 * builds a new one.
	 */
	private LoadingDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setnew_psw, container, false);
		//授权
		PhoneStatePermissions.requestPhoneState(this);
		bindViews(view);
		presenter = new LoginPresenter(this);
		return view;
	}

	public void getPhoneState() {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the shared PushManager instance when this fragment is destroyed.
		PushManager.getInstance().release();
	}

	@Override
	public void checkNum() {
		if (isAdded()) {
			// Posted to the UI thread so this callback can be called from any thread; the isAdded
			// check keeps it from using a detached activity.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dissMissPt();
					setButtonEnabled(true);
				}
			});
		}
	}

	public boolean ptIsShow() {
		// True only when a dialog exists and is showing.
		return !(progressDialog == null || !progressDialog.isShowing());
	}

	public void dissMissPt() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Cleared so the next showProgressDialog builds a new dialog.
			progressDialog = null;
		}
	}

	@Override
	public void logFail() {
		if (isAdded()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dissMissPt();
					setButtonEnabled(true);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_fragmentsetnewpsw_complete:
				AnalyticsUtils.onEvent(getActivity(), "btn_click_unable_login_password_confirm");
				// Disabled before validation so a repeated tap cannot submit twice; each
				// validation failure re-enables it.
				setButtonEnabled(false);
				validateAndSubmit();
				break;
			case R.id.iv_fragmentsetnewpsw_clear_newpsw:
				newPswEdit.setText("");
				break;
			case R.id.iv_fragmentsetnewpsw_clear_againpsw:
				againPswEdit.setText("");
				break;
			case R.id.iv_fragmentsetnewpsw_newpsw:
				// Each tap flips the flag and swaps the transformation method; the icon's selected
				// state follows the flag.
				newPswVisible = !newPswVisible;
				if (newPswVisible) {
					newPswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					newPswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				showNewButton.setSelected(newPswVisible);
				break;
			case R.id.iv_fragmentsetnewpsw_aginpsw:
				againPswVisible = !againPswVisible;
				if (againPswVisible) {
					againPswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					againPswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				showAgainButton.setSelected(againPswVisible);
				break;
		}
	}

	@Override
	public void loginSuccess() {
		if (isAdded()) {
			initpush();
		}
	}

	private void validateAndSubmit() {
		// Both values are trimmed, so surrounding spaces are neither compared nor sent.
		String newPsw = newPswEdit.getText().toString().trim();
		String againPsw = againPswEdit.getText().toString().trim();

		// Either field being empty stops the submit, as does a mismatch below; both show a toast
		// and re-enable the button.
		if (TextUtils.isEmpty(newPsw) || TextUtils.isEmpty(againPsw)) {
			showMessage(getString(R.string.input_psw));
			setButtonEnabled(true);
			return;
		}
		if (!newPsw.equals(againPsw)) {
			showMessage(getString(R.string.twice_psw_not_eq));
			setButtonEnabled(true);
			return;
		}
		submitNewPsw(newPsw);
	}

	private void showMessage(String msg) {
		ToastUtils2.showToast(msg);
	}

	private void showProgressDialog() {
		dissMissPt();
		progressDialog = LoadingDialog.with(getActivity())
				.loadingDescText(getString(R.string.awaiting))
				.show();
	}

	private void bindViews(View view) {
		phone = getArguments().getString("phone");
		newPswEdit = view.findViewById(R.id.et_fragmentsetnewpsw_new);
		againPswEdit = view.findViewById(R.id.et_fragmentsetnewpsw_again);
		//设置默认输入法数字或者字母
		newPswEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
		againPswEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
		completeButton = view.findViewById(R.id.btn_fragmentsetnewpsw_complete);
		completeButton.setOnClickListener(this);
		//完成按钮关闭
		completeButton.setEnabled(false);
		clearNewButton = view.findViewById(R.id.iv_fragmentsetnewpsw_clear_newpsw);
		clearNewButton.setVisibility(View.GONE);
		clearNewButton.setOnClickListener(this);
		clearAgainButton = view.findViewById(R.id.iv_fragmentsetnewpsw_clear_againpsw);
		clearAgainButton.setVisibility(View.GONE);
		clearAgainButton.setOnClickListener(this);
		showNewButton = view.findViewById(R.id.iv_fragmentsetnewpsw_newpsw);
		showNewButton.setOnClickListener(this);
		showAgainButton = view.findViewById(R.id.iv_fragmentsetnewpsw_aginpsw);
		showAgainButton.setOnClickListener(this);
		AppUtils.setHintTextSize(newPswEdit, getString(R.string.input_type_hint));
		AppUtils.setHintTextSize(againPswEdit, getString(R.string.affirm_psw));

		newPswEdit.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				if (s.length() != 0) {
					clearNewButton.setVisibility(View.VISIBLE);
				} else {
					clearNewButton.setVisibility(View.GONE);
				}
			}
		});

		againPswEdit.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				if (s.length() != 0) {
					clearAgainButton.setVisibility(View.VISIBLE);
				} else {
					clearAgainButton.setVisibility(View.GONE);
				}
				// Only the confirmation field's length is checked, and it is the untrimmed length.
				// For example, 6 characters there enable the button even if the new-password field
				// is shorter, and the equality check then rejects the pair.
				if (s.length() >= 6) {
					completeButton.setEnabled(true);
					completeButton.setBackgroundResource(R.drawable.btn_login_selector_normal);
				} else {
					completeButton.setEnabled(false);
					completeButton.setBackgroundResource(R.drawable.btn_gray_noclick);
				}
			}
		});
	}

	private void submitNewPsw(final String newPsw) {
		// The nonce is four random characters followed by System.currentTimeMillis(); this one
		// goes only to setNewPsw.
		String nonce = AppUtils.randomString(4) + System.currentTimeMillis();
		nHttpClient.setNewPsw(phone, AppUtils.xteaEncrypt(newPsw), nonce,
				new NHttpResponseHandlerCallBack(getActivity(), new HttpResultCallback() {
			@Override
			public void faile() {
				setButtonEnabled(true);
			}

			@Override
			public void success(CommonBean bean) {
				// Logs in with the same encrypted password that was just set.
				loginWithNonce(phone, AppUtils.xteaEncrypt(newPsw));
			}
		}));
	}

	private void loginWithNonce(final String phone, final String psw) {
		String nonce = AppUtils.randomString(4) + System.currentTimeMillis();
		// A fresh nonce is made for the login and saved under "randnum" before the login starts.
		savePref("randnum", nonce);
		startLogin(phone, psw, nonce);
	}

	private void setButtonEnabled(boolean enabled) {
		completeButton.setEnabled(enabled);
	}

	public void initpush(){
		PushManager push = PushManager.getInstance();
		push.initPush();
		// The listener is added after initPush; the MainActivity jump runs only when push init
		// finishes and then every community config loads.
		push.addInitPushFinishLisenter(new PushManager.PushInitListener(){
			@Override
			public void onInitPushFinish(int type) {
				//推送初始化完毕，初始化所有的小区配置信息
				CommunityConfigSync.getInstance().getAllCommunityConfig(new ResultCallback() {
					@Override
					public void faile() {
						// Each async result checks isAdded before touching the activity, because
						// it may arrive after the fragment has detached.
						if(isAdded()) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									LogUtil2.i("fragmentsetnewpsw", "小区配置有失败的信息,登录失败");
									ToastUtils2.showToast(getString(R.string.offline_engineer_dealing));
								}
							});
						}
					}

					@Override
					public void success() {
						if(isAdded()) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									LogUtil2.i("fragmentsetnewpsw", "跳转到maiactivty");
									Intent intent = new Intent(getActivity(), MainActivity.class);
									// Opens MainActivity on page 0 and marks it as just logged in,
									// then finishes this activity.
									intent.putExtra("pagenum", 0);
									intent.putExtra("isLoginIn", true);// 表明这是刚登陆回来的
									startActivity(intent);
									getActivity().finish();
								}
							});
						}
					}
				});
			}

			@Override
			public void onGetDoorHaveFail() {
				// A door-list failure shows the same toast as a config failure and stays on this
				// screen, with the complete button still disabled.
				if(isAdded()){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LogUtil2.i("fragmentsetnewpsw", "获取门列表有失败的信息,登录失败");
							ToastUtils2.showToast(getString(R.string.offline_engineer_dealing));
						}
					});
				}
			}
		});

	}

	private void startLogin(String phone, String pwd, String nonce) {
		if (presenter != null && isAdded()) {
			// Nothing happens if the presenter is missing or the fragment is detached; otherwise
			// the loading dialog stays up until a presenter callback closes it.
			showProgressDialog();
			presenter.beginLogin(getActivity(), phone, pwd, nonce);
		}
	}

	@Override
	@SuppressLint("NeedOnRequestPermissionsResult")
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the permission result to the generated PhoneStatePermissions helper, which
		// calls the matching callback method below.
		PhoneStatePermissions.handlePhoneStateResult(this, requestCode, grantResults);
	}

	public void onShowRationalePhoneState(PermissionRequest request) {
		// Cancels the pending request, so no explanation is shown and the request goes no further.
		request.cancel();
	}

	public void onPermissionDeniedPhoneState() {
	}

	public void onNeverAskAgainPhoneState() {
	}
}
