/*
 * Reports whether the device has NFC and whether it is switched on, both as a toast and as the
 * text of tv_check. The check runs once at the end of onCreate and again each time but_check is
 * pressed, which also logs an analytics event.
 */
package com.torrovia.doorbellphone;

import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.ToastUtils2;

import net.calvetra.smarthome.R;

public class ActivityNfcNotic extends BaseActivity {

	TextView tvCheck;
	Button butCheck;

	private void checkNfc() {
		NfcManager nfcManager=(NfcManager) getSystemService(NFC_SERVICE);
		NfcAdapter adapter = nfcManager.getDefaultAdapter();
		// A null default adapter means the device has no NFC; otherwise isEnabled tells whether
		// the user has turned it on.
		if (adapter == null) {
			ToastUtils2.showToast(getString(R.string.device_not_support_nfc));
			tvCheck.setText(R.string.device_not_support_nfc);
		} else {
			if (adapter.isEnabled()) {
				Toast.makeText(this, R.string.nfc_opened, Toast.LENGTH_SHORT).show();
				ToastUtils2.showToast(getString(R.string.nfc_opened));
				tvCheck.setText(R.string.nfc_opened);
			} else {
				ToastUtils2.showToast(getString(R.string.open_nfc_switch));
				tvCheck.setText(R.string.open_nfc_switch);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nfc_notic);

		Button back = (Button) findViewById(R.id.btn_back);
		back.setVisibility(View.VISIBLE);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.nfc_open_door_set);
		
		// tvCheck must be assigned before the checkNfc call at the end of onCreate, which writes
		// to it.
		tvCheck = (TextView) findViewById(R.id.tv_check);
		butCheck = (Button) findViewById(R.id.but_check);
		butCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AnalyticsUtils.onEvent(ActivityNfcNotic.this, "btn_click_nfc_check");
				checkNfc();
			}
		});
		
		checkNfc();
	}

}
