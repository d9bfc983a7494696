/*
 * Shows a name taken from the launching intent's "name" extra in a text field, and switches the
 * screen between an editing state and a viewing state by swapping the visibility of two buttons.
 * The Activity is the click listener for both buttons, so onClick tells them apart by view id.
 */
package com.torrovia.doorbellphone;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.calvetra.smarthome.R;

public class ActivityAreInformation extends BaseActivity implements View.OnClickListener{
	
	private Button editButton;
	private Button menuRightButton;

	private EditText nameEdit;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Entering edit mode: the right-hand button reappears with the OK string as its label, and
		// the field becomes editable.
		if (id == R.id.but_edit) {
			menuRightButton.setVisibility(View.VISIBLE);
			nameEdit.setEnabled(true);
			menuRightButton.setText(R.string.button_ok);
			editButton.setVisibility(View.GONE);
		} else if (id == R.id.but_menu_right) {
			// Leaving edit mode reverses the steps above but keeps the OK label, so the right-hand
			// button shows that text whenever it appears again.
			menuRightButton.setVisibility(View.GONE);
			nameEdit.setEnabled(false);
			editButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_output_information);

		String name = getIntent().getStringExtra("name");
		
		menuRightButton = (Button) findViewById(R.id.but_menu_right);
		menuRightButton.setVisibility(View.VISIBLE);
		menuRightButton.setOnClickListener(this);
		
		nameEdit = (EditText) findViewById(R.id.edit_name);
		nameEdit.setText(name);
		
		editButton = (Button) findViewById(R.id.but_edit);
		editButton.setOnClickListener(this);
		editButton.setVisibility(View.GONE);
	}
}
