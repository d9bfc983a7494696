/*
 * Binds a gateway device to the user's building unit and then lets the user change its six-digit
 * password. onCreate turns the launch code into deviceCode (a colon-separated MAC in QR mode,
 * otherwise its last eight characters) and sets up the form. The band button calls bandDevCode,
 * whose callbacks lead to onBandSuccess or onBandFailed. Success stores the returned server and
 * alert values, then posts message 1 so that uploadUserMark registers a device mark. It also
 * reveals the password-change controls, which the change button drives.
 */
package com.torrovia.doorbellphone;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.diywidget.ActionProcessButton;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.net.HttpClient;
import com.torrovia.doorbellphone.net.HttpResponseHandler;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.BandAJBGatewayBean;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.util.ToastUtils;

import com.torrovia.doorbellphone.callback.HttpResultCallback;
import com.torrovia.doorbellphone.callback.HttpCallback;

import net.calvetra.smarthome.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBandDevice extends BaseActivity implements View.OnClickListener {

	private TextView txtTitle;
	private EditText oldPswEdit;
	private EditText newPswEdit;
	private TextView explainText;
	private ActionProcessButton bandButton;
	private ActionProcessButton changeButton;
	EditText manualIpEdit;
	RadioButton defaultIpRadio;
	RadioButton manualIpRadio;
	LinearLayout ipLayout;
	private String deviceCode;
	private LoadingDialog loadingDialog;

	/**
	 * Set once in onCreate from the "isQR" extra. It picks the MAC format for deviceCode, the bind
	 * request, and whether the password returned by the server is shown.
	 */
	private boolean qrMode;
	/**
	 * Message 1 runs uploadUserMark. A 409 reply re-posts message 1 after one second, so a new
	 * random mark is tried until the server accepts one. onDestroy drops any pending retry.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				uploadUserMark();
			}

			super.handleMessage(msg);
		}
	};

	private void uploadUserMark() {
		String userId = readPreference("a_user_id");
		LogUtil2.i("ActivityBandDevice", "set mark");
		// The mark is the device model, an underscore and a whole number from 0 to 99, so a clash
		// can be retried with a fresh value.
		final String mark=android.os.Build.MODEL+"_"+String.valueOf((int)(Math.random()*100));
		HttpClient.setUserMark(mark,
				userId, new HttpResponseHandler(this,
						new HttpCallback() {

							@Override
							public void success(JSONObject result) {
								try {
									if (result.getString("error").equals("409")) {
										//重复信息
										messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1), 1000);
									}else{
										savePreference("mark", mark);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void faile() {
								LogUtil2.i("ActivityBandDevice", "out");

							}
						}));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_band_dev);
		// The "code" extra is required. The password derivation below takes its last five
		// characters, so a code shorter than five characters makes substring throw.
		String codeGet = getIntent().getExtras().getString("code");
		qrMode = getIntent().getExtras().getBoolean("isQR");
		if(qrMode){
			//二维码绑定需要将mac地址格式化
			deviceCode = formatMac(codeGet);
		}else {
			// Example: "123456789012" gives substring(4, 12), which is "56789012". A code of eight
			// characters or fewer is used whole.
			if (codeGet.length() > 8) {
				deviceCode = codeGet.substring(codeGet.length() - 8,
						codeGet.length());// 用于将扫二维码取得的信息转换为网关上输入的信息
			} else {
				deviceCode = codeGet;
			}
		}


		LogUtil2.i("ActivityBandDevice", "codeGet  : "+codeGet);
		LogUtil2.i("ActivityBandDevice", "code  : "+deviceCode);
		ToastUtils.showToast(getString(R.string.device_num) + deviceCode);
		// For the same "123456789012" this gives "0" plus "89012", which is "089012". It is shown
		// only outside QR mode, as the original password.
		String psw = "0"
				+ codeGet.substring(codeGet.length() - 5, codeGet.length());// 用于将扫二维码取得的信息转换为原始密码
		txtTitle = (TextView) findViewById(R.id.tv_title);
		txtTitle.setText(getString(R.string.band_device));
		explainText = (TextView) findViewById(R.id.tv_explain);
		ipLayout = (LinearLayout) findViewById(R.id.lv_ip);
		oldPswEdit = (EditText) findViewById(R.id.edit_old_toband);
		newPswEdit = (EditText) findViewById(R.id.edit_new_update);

		oldPswEdit.setKeyListener(new DigitsKeyListener(false, false));
		newPswEdit.setKeyListener(new DigitsKeyListener(false, false));
		oldPswEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		// This listener replaces the digits-only one set above, so the old password accepts
		// letters and digits while the new password accepts digits only. Both are capped at six
		// characters.
		oldPswEdit
				.setKeyListener(DigitsKeyListener
						.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
		newPswEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		newPswEdit.setKeyListener(DigitsKeyListener
				.getInstance("0123456789"));

		bandButton = (ActionProcessButton) findViewById(R.id.but_band);
		changeButton = (ActionProcessButton) findViewById(R.id.but_change);
		bandButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		manualIpEdit = (EditText) findViewById(R.id.et_activitybanddev_ip);
		RadioGroup radioGroup = (RadioGroup) this
				.findViewById(R.id.radioGroup1);
		// Both radio buttons are built in code and added to the group. The listener below compares
		// checkedId with their ids to show the manual IP field only for the second choice.
		defaultIpRadio = new RadioButton(this);
		defaultIpRadio.setTextColor(Color.parseColor("#333333"));
		//默认IP写死
		defaultIpRadio.setText("203.0.113.16");
		radioGroup.addView(defaultIpRadio);
		manualIpRadio = new RadioButton(this);
		manualIpRadio.setText(R.string.manual_set_ip);
		manualIpRadio.setTextColor(Color.parseColor("#333333"));
		radioGroup.addView(manualIpRadio);
		defaultIpRadio.setChecked(true);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == defaultIpRadio.getId()) {
					manualIpEdit.setVisibility(View.GONE);
				} else if (checkedId == manualIpRadio.getId()) {
					manualIpEdit.setVisibility(View.VISIBLE);
				}

			}
		});
		// In QR mode the user types no password. The server supplies it in onBandSuccess, which
		// makes the field visible again.
		if(qrMode){
			explainText.setVisibility(View.INVISIBLE);
			oldPswEdit.setVisibility(View.INVISIBLE);
		}else{
			explainText.setVisibility(View.VISIBLE);
			oldPswEdit.setVisibility(View.VISIBLE);
			explainText.setText(getString(R.string.original_psw) + psw);
			oldPswEdit.setHint(R.string.input_psw_login);
		}
		bandButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Keeps the last twelve characters, or all twelve when the input is exactly that long, and
	 * puts a colon after each odd index except the last. Example: "AABBCCDDEEFF" becomes
	 * "AA:BB:CC:DD:EE:FF". Input shorter than twelve characters returns an empty string.
	 */
	private String formatMac(String resultQR){
		String mac=null;
		if (resultQR.length() > 12) {
			mac = resultQR.substring(resultQR.length() - 12,
					resultQR.length());// 用于将扫二维码取得的信息转换为网关上输入的信息
		} else {
			if(resultQR.length()==12) {
				mac = resultQR;
			}
		}
		StringBuilder mac_builder=new StringBuilder();
		if(TextUtils.isEmpty(mac)){
			return "";
		}
		char[] mac_char=mac.toCharArray();
		for(int i=0;i<mac_char.length;i++){
			if(i%2!=0){
				mac_builder.append(mac_char[i]);
				if(i!=mac_char.length-1){
					mac_builder.append(":");
				}
			}else{
				mac_builder.append(mac_char[i]);
			}
		}
		return mac_builder.toString();
	}







	/**
	 * Reads the unit identifiers and token from the "app" preferences. The chosen IP and the
	 * encrypted password go only to bandDev in non-QR mode, while QR mode sends deviceCode without
	 * them. Both routes end in onBandSuccess or onBandFailed.
	 */
	public void bandDevCode(final String oldPsw) {

		String cell_id, area_id, community_id, build_id, token;
		cell_id = AppUtils.ReadSharedPerference("app",
				"cell_id");
		area_id = AppUtils.ReadSharedPerference("app",
				"area_id");

		community_id = AppUtils.ReadSharedPerference("app",
				"community_id");
		build_id = AppUtils.ReadSharedPerference("app",
				"build_id");
		token = AppUtils.ReadSharedPerference("app",
				"token");
		String ip;
		if (defaultIpRadio.isChecked()) {
			// 默认地址
			ip = APP.serverIp;
		} else {
			ip = manualIpEdit.getText().toString();
		}
		if(qrMode){
			//若为二维码模式，使用另一接口
			nHttpClient.bandQRDev(token,community_id,build_id,cell_id,area_id,deviceCode,new NHttpResponseHandlerCallBack<CommonBean>(ActivityBandDevice.this,new HttpResultCallback<CommonBean>() {
				@Override
				public void success(CommonBean commonBean) {
					onBandSuccess(commonBean,oldPsw);
				}

				@Override
				public void faile() {
					onBandFailed();
				}
			}));
		}else {
			nHttpClient.bandDev(token, community_id, build_id, cell_id, ip, deviceCode, AppUtils.xteaEncrypt(oldPsw), area_id,
					new NHttpResponseHandlerCallBack<CommonBean>(ActivityBandDevice.this, new HttpResultCallback<CommonBean>() {
						@Override
						public void success(CommonBean commonBean) {
							onBandSuccess(commonBean, oldPsw);
						}

						@Override
						public void faile() {
							onBandFailed();
						}
					}));

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_band:
			// The loading dialog opened here is closed by mDismiss on both the success and the
			// failure path of bandDevCode.
			loadingDialog = LoadingDialog.with(this).loadingDescText(getString(R.string.loding)).show();
			String oldPsw = oldPswEdit.getText().toString().trim();
			bandDevCode(oldPsw);
			break;
		case R.id.but_change:
			String oldPswC=oldPswEdit.getText().toString().trim();
			final String newPsw =newPswEdit.getText().toString().trim();
			// Both fields must be non-empty and the new password exactly six characters. Only then
			// is the button disabled with progress 1 until the request answers.
			if(TextUtils.isEmpty(oldPswC)||TextUtils.isEmpty(newPsw)){
				ToastUtils.showToast(getString(R.string.input_complete));
				return;
			}
			if(newPsw.length()!=6){
				ToastUtils.showToast(getString(R.string.input_six_num));
				changeButton.setProgress(0);
				changeButton.setEnabled(true);
				return;
			}
			changeButton.setEnabled(false);
			changeButton.setProgress(1);
			String user=readPreference("a_user_id");
			String cellId =readPreference("cell_id");
			String serverIp=readPreference("serverip");
			String token =readPreference("token");
			nHttpClient.setPsw(user,cellId,serverIp,AppUtils.xteaEncrypt(oldPswC),AppUtils.xteaEncrypt(newPsw), token, new NHttpResponseHandlerCallBack<CommonBean>(ActivityBandDevice.this,new HttpResultCallback<CommonBean>() {
				@Override
				public void success(CommonBean commonBean) {
					// On success the screen closes. On failure the button is reset so the user can
					// retry.
					finish();
				}

				@Override
				public void faile() {
					changeButton.setProgress(0);
					changeButton.setEnabled(true);
				}
			}));
			break;
		}

	}

	/**
	 * Clears the field after dismissing, so a second call does nothing.
	 */
	private void mDismiss(){
		if (loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	private void onBandFailed(){
		mDismiss();
		// The band button stays visible so the user can correct the password and submit again.
		bandButton.setVisibility(View.VISIBLE);
		ToastUtils.showToast(getString(R.string.psw_error_or_other_cause));
		oldPswEdit.setHint(R.string.input_psw_login);
	}

	private void onBandSuccess(CommonBean commonBean, String oldPsw){
		mDismiss();
		// The cast assumes both bind requests answer with this bean type.
		BandAJBGatewayBean bean=(BandAJBGatewayBean)commonBean;

		String ajbAlert = bean.getAjbAlert();
		String ajbServerIp = bean.getAjbServerip();

		bandButton.setVisibility(View.GONE);
		//若二维码模式,显示回传的密码
		if(qrMode){
			String ajbPsw = bean.getAjbPsw();
			oldPswEdit.setText(ajbPsw);
			oldPswEdit.setVisibility(View.VISIBLE);
		}else {
			oldPswEdit.setText(oldPsw);
		}
		// The password field is made read-only, so the shown value is the old password the change
		// request sends.
		oldPswEdit.setFocusable(false);
		explainText.setText(R.string.band_ok_set_psw);
		ipLayout.setVisibility(View.GONE);
		// The returned alert value is stored as "a_user_id", which uploadUserMark and the change
		// request read back. The server IP is stored and also copied into APP.serverIp for later
		// requests.
		AppUtils.SharedPerferencesCreat("app",
				"a_user_id", ajbAlert);
		AppUtils.SharedPerferencesCreat("app",
				"serverip", ajbServerIp);
		AppUtils.SharedPerferencesCreat("app",
				"alert", deviceCode);
		APP.serverIp = ajbServerIp;
		// Registers the mark right away. A 409 reply schedules retries through messageHandler.
		messageHandler.sendMessage(messageHandler.obtainMessage(1));
		changeButton.setVisibility(View.VISIBLE);
		newPswEdit.setVisibility(View.VISIBLE);
	}
}
