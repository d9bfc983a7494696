/*
 * Lets the user choose the gateway address stored under the "default_ip" preference: either the
 * built-in APP.defaultIp or a typed address. Two radio buttons are created in code and added to a
 * radio group from the layout. Picking the default saves it at once, while picking manual only
 * reveals the save button, and pressing save stores the text field's contents.
 */
package com.torrovia.doorbellphone;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovia.doorbellphone.diywidget.ActionProcessButton;
import com.torrovia.doorbellphone.diywidget.FloatLabel;

import net.calvetra.smarthome.R;

public class ActivitySetIP extends BaseActivity implements View.OnClickListener {

	FloatLabel ipLabel;
	ActionProcessButton saveButton;

	RadioButton manualIpRadio;
	RadioButton defaultIpRadio;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.but_save) {
			// Stores the field's text as typed, without any format check, and confirms with a long
			// toast.
			savePreference("default_ip", ipLabel.getEditText().getText().toString());
			Toast.makeText(ActivitySetIP.this, R.string.switch_ip_success, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_ip);

		((TextView) findViewById(R.id.tv_title)).setText(R.string.set_gateway);

		ipLabel = (FloatLabel) findViewById(R.id.edit_ip);

		saveButton = (ActionProcessButton) findViewById(R.id.but_save);
		saveButton.setOnClickListener(this);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);

		defaultIpRadio = new RadioButton(this);
		defaultIpRadio.setText(APP.defaultIp);
		radioGroup.addView(defaultIpRadio);

		manualIpRadio = new RadioButton(this);
		manualIpRadio.setText(R.string.manual_set_ip);
		radioGroup.addView(manualIpRadio);

		// Restores the current choice: a stored value equal to the default checks the default
		// button, and any other value counts as a manual address, which is prefilled in the field
		// with the save button shown.
		String ip = readPreference("default_ip");
		if (ip.equals(APP.defaultIp)) {
			defaultIpRadio.setChecked(true);
		} else {
			manualIpRadio.setChecked(true);
			ipLabel.getEditText().setText(ip);
			saveButton.setVisibility(View.VISIBLE);
		}

		// Registered only after the initial setChecked calls above, so restoring the choice on
		// open neither saves the preference again nor shows a toast.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == defaultIpRadio.getId()) {
					Toast.makeText(ActivitySetIP.this, R.string.switch_success, Toast.LENGTH_LONG).show();
					savePreference("default_ip", APP.defaultIp);
					saveButton.setVisibility(View.GONE);
				} else if (checkedId == manualIpRadio.getId()) {
					saveButton.setVisibility(View.VISIBLE);
				}
			}
		});

	}

}
