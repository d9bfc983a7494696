/*
 * Shows a name field that starts read-only, with an edit button that unlocks it and a right-hand
 * button that locks it again. The edit button, a checkbox and the right-hand button each get an
 * anonymous listener that toggles the two buttons' visibility and the field's enabled state.
 */
package com.torrovia.doorbellphone;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import net.calvetra.smarthome.R;

public class ActivityOutInformation extends BaseActivity {
	
	private Button editButton;
	private Button menuRightButton;

	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_are_information);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		nameEdit.setEnabled(false);
		
		editButton = (Button) findViewById(R.id.but_edit);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuRightButton.setVisibility(View.VISIBLE);
				nameEdit.setEnabled(true);
				// Moves the cursor to the end of the existing text, then asks the input method to
				// show the keyboard so the user can type at once.
				nameEdit.setSelection(nameEdit.getText().length());
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
				imm.showSoftInput(nameEdit, InputMethodManager.SHOW_IMPLICIT);
				editButton.setVisibility(View.GONE);
			}
		});
		
		CheckBox checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Any change to the checkbox, whether checked or unchecked, reveals the right-hand
				// button without changing the field's enabled state.
				menuRightButton.setVisibility(View.VISIBLE);
			}
		});
		
		// The listeners registered above use this field as well; it is assigned here, still inside
		// onCreate, before any user tap can run them.
		menuRightButton = (Button) findViewById(R.id.but_menu_right);
		menuRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuRightButton.setVisibility(View.GONE);
				nameEdit.setEnabled(false);
				editButton.setVisibility(View.VISIBLE);
			}
		});
	}
}
