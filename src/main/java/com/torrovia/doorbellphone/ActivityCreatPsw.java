/*
 * Changes two numeric keys together, the defence key and the cancel key, using three digit-only
 * fields for old, new and repeated values. Field handling, button enabling, eye toggles and the
 * give-up dialog work as on the login-password screen. Submitting calls
 * HttpClient.updateMainDefenceKey first and updateMainCancelKey only after the first call
 * succeeds, saving the "defenceKey" and "cancelKey" preferences as each step succeeds. If the
 * cancel-key step fails, a third request swaps old and new to set the defence key back, and its
 * success restores the stored preference.
 */
package com.torrovia.doorbellphone;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.SimpleTextWatcher;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.diywidget.dialog.ConfirmDialog2;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.diywidget.dialog.SingleButtonDialog;
import com.torrovia.doorbellphone.net.HttpClient;
import com.torrovia.doorbellphone.net.HttpResponseHandler;

import com.torrovia.doorbellphone.callback.HttpCallback;

import net.calvetra.smarthome.R;

import org.json.JSONObject;

/**
 * 修改布撤防密码
 */
public class ActivityCreatPsw extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Digit-only inputs, limited by the key listeners set in initViews.
	 */
	EditText oldPswEdit;
	EditText newPswEdit;
	EditText againPswEdit;
	
	/**
	 * Snapshots of the field text. They are captured by the nested callbacks in submitChange,
	 * which read them when each response arrives.
	 */
	private String oldPsw = null;
	private String newPsw = null;
	private String againPsw = null;
	
	private Button updateButton;
	
	private ImageView clearOldIcon;
	private ImageView clearNewIcon;
	private ImageView clearAgainIcon;
	
	private ImageView eyeOldIcon;
	private ImageView eyeNewIcon;
	private ImageView eyeAgainIcon;
	
	private LoadingDialog loadingDialog;
	
	/**密码是否隐藏*/
	private boolean oldPswHidden;
	private boolean newPswHidden;
	private boolean againPswHidden;
	
	/**
	 * showSuccessDialog builds a dialog only while this is null.
	 */
	private SingleButtonDialog tipDialog = null;
	private ConfirmDialog2 confirmDialog = null;
	private boolean oldLengthOk;
	private boolean newLengthOk;
	private boolean againLengthOk;
	

	private void dismissTipDialog() {
		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
			tipDialog = null;
		}
	}

	/**
	 * A dialog is built only while confirmDialog is null. Both buttons go through
	 * dismissConfirmDialog, which resets it to null so a later back press can build a new one.
	 */
	private void showGiveUpDialog() {
		if (confirmDialog == null) {
			confirmDialog = ConfirmDialog2.with(this).setRightText(
					getString(R.string.give_up)).setLeftText(
					getString(R.string.cancel)).setContent(
					getString(R.string.is_giveup_amend))
					.onRightClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissConfirmDialog();
							finish();
						}
					}).onLeftClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissConfirmDialog();
						}
					}).show();
		}
	}

	/**
	 * Uses the same four ordered checks as the login-password screen, on digits only. For example,
	 * old "123456", new "654321" and repeat "654321" pass every check, so the loader opens and the
	 * first request is sent.
	 */
	private void submitChange() {

		oldPsw = oldPswEdit.getText().toString().trim();
		newPsw = newPswEdit.getText().toString().trim();
		againPsw = againPswEdit.getText().toString().trim();

		// 判断新旧密码是非为空
		if (oldPsw.equals("") || newPsw.equals("") || againPsw.equals("")) {
			showMessage(getString(R.string.none_content));
			updateButton.setEnabled(true);
			return;
		}
		// 判断新密码和重复密码是否小于6位
		if (newPsw.length() < 6 || againPsw.length() < 6) {
			showMessage(getString(R.string.newpsw_lt_six));
			updateButton.setEnabled(true);
			return;
		}

		// 判断新密码与重复密码是否相同
		if (!newPsw.equals(againPsw)) {
			showMessage(getString(R.string.twice_newpsw_different));
			updateButton.setEnabled(true);
			return;
		}

		// 判断新密码与原始密码是否相同
		if (oldPsw.equals(againPsw)) {
			showMessage(getString(R.string.newpsw_eq_oldpsw));
			return;
		}
		// The loader stays open until the last callback of the chain reaches dismissLoadingDialog.
		loadingDialog = LoadingDialog.with(this).loadingDescText(
				getString(R.string.dealing)).show();
		// Read once into finals so every nested request and callback uses the same mark and user
		// id.
		final String mark= readPreference("mark");
		final String userId= readPreference("a_user_id");

		// The old and new values are sent as typed, with no encryption call applied to them here.
		HttpClient.updateMainDefenceKey(mark, userId,
                oldPsw,newPsw,
                new HttpResponseHandler(this, new HttpCallback() {

			@Override
			public void faile() {
				// The defence key was not changed, so no preference is written; only the loader is
				// closed.
				dismissLoadingDialog();
			}

			@Override
			public void success(JSONObject response) {
                // Stored before the second request. If the cancel-key update then fails,
                // the defence key is changed back to the old value.
                savePreference("defenceKey", newPsw);

				// Sent only after the defence key update succeeded, using the same old and new
				// values.
				HttpClient.updateMainCancelKey(mark, userId,
						oldPsw,newPsw,
						new HttpResponseHandler(ActivityCreatPsw.this, new HttpCallback() {
					
					@Override
					public void faile() {
						// Old and new are swapped to set the defence key back. The button and
						// loader are handled immediately below without waiting for this request to
						// finish.
						HttpClient.updateMainDefenceKey(mark, userId,
								newPsw,oldPsw,
								new HttpResponseHandler(ActivityCreatPsw.this, new HttpCallback() {

							@Override
							public void faile() {
							}

							@Override
							public void success(JSONObject response) {
								// Puts the stored value back to oldPsw, matching the reversal
								// request.
								savePreference("defenceKey", oldPsw);
							}
						}));
						updateButton.setEnabled(true);
						dismissLoadingDialog();
					}
					
					@Override
					public void success(JSONObject response) {
						// Both keys are now updated, so cancelKey is saved before the success
						// dialog is shown.
						savePreference("cancelKey", newPsw);
						updateButton.setEnabled(true);
						dismissLoadingDialog();
						showSuccessDialog(getString(R.string.new_psw)
								+ newPswEdit.getText().toString());
					}
				}));

			}
		}));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			handleBack();
		} else if (id == R.id.btn_activitycreatpsw_update) {
			AnalyticsUtils.onEvent(this, "btn_click_change_password_confirm");
			submitChange();
		} else if (id == R.id.iv_activitycreatpsw_clear_old) {
			oldPswEdit.setText("");
		} else if (id == R.id.iv_activitycreatpsw_clear_new) {
			newPswEdit.setText("");
		} else if (id == R.id.iv_activitycreatpsw_clear_againpsw) {
			againPswEdit.setText("");
		} else if (id == R.id.iv_activitycreatpsw_eye_old) {
			// A true flag masks the field and a false one shows plain text, and the icon's
			// selected state mirrors the flag.
			oldPswHidden = oldPswHidden ? false : true;
			if (oldPswHidden) {
				oldPswEdit.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			} else {
				oldPswEdit.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			}
			eyeOldIcon.setSelected(oldPswHidden);
		} else if (id == R.id.iv_activitycreatpsw_eye_new) {
			newPswHidden = newPswHidden ? false : true;
			if (newPswHidden) {
				newPswEdit.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			} else {
				newPswEdit.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			}
			eyeNewIcon.setSelected(newPswHidden);
		} else if (id == R.id.iv_activitycreatpsw_aginpsw) {
			againPswHidden = againPswHidden ? false : true;
			if (againPswHidden) {
				againPswEdit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			} else {
				againPswEdit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			}
			eyeAgainIcon.setSelected(againPswHidden);
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews needs this layout inflated before it looks views up.
		setContentView(R.layout.activity_creat_psw);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens the keyboard on the old-key field each time the screen resumes; this screen
		// records no analytics page events.
		showIME(oldPswEdit);
	}

	/**
	 * Untrimmed text is checked here: all three fields empty closes the screen, and any text shows
	 * the give-up dialog.
	 */
	private void handleBack() {
		oldPsw = oldPswEdit.getText().toString();
		newPsw = newPswEdit.getText().toString();
		againPsw = againPswEdit.getText().toString();
		if (oldPsw.equals("") && newPsw.equals("") && againPsw.equals("")) {
			finish();
		} else {
			showGiveUpDialog();
		}
	}
	
	/**
	 * Enabled only when all three fields have six or more digits and new equals repeat. For
	 * example, new "123456" with repeat "123457" keeps the button grey and disabled.
	 */
	private void updateButtonState() {
		String newPassword = newPswEdit.getText().toString();
		String againPassword = againPswEdit.getText().toString();
		if (oldLengthOk && newLengthOk && againLengthOk &&newPassword.equals(againPassword)) {
			updateButton.setEnabled(true);
			updateButton.setBackgroundResource(R.drawable.btn_login_selector_normal);
		} else {
			updateButton.setEnabled(false);
			updateButton.setBackgroundResource(R.drawable.btn_gray_noclick);
		}
	}

	private void dismissConfirmDialog() {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
	}

	/**
	 * Called from every end of the request chain. The null check covers a loader that was already
	 * closed.
	 */
	private void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void initViews() {

		TextView title = (TextView) findViewById(R.id.tv_title);
		Button backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		oldPswEdit = (EditText) findViewById(R.id.et_activitycreatpsw_old);
		newPswEdit = (EditText) findViewById(R.id.et_activitycreatpsw_new);
		againPswEdit = (EditText) findViewById(R.id.et_activitycreatpsw_again);
		//只能输入数字
		oldPswEdit.setKeyListener(DigitsKeyListener.getInstance(
				"0123456789"));
		// With digits only allowed, a value needs at least six digits to set its length flag.
		againPswEdit.setKeyListener(DigitsKeyListener.getInstance(
				"0123456789"));
		newPswEdit.setKeyListener(DigitsKeyListener.getInstance(
				"0123456789"));

		title.setText(R.string.update_operation_psw);
		
		updateButton = (Button) findViewById(R.id.btn_activitycreatpsw_update);
		updateButton.setOnClickListener(this);
		
		clearOldIcon = (ImageView) findViewById(R.id.iv_activitycreatpsw_clear_old);
		clearNewIcon = (ImageView) findViewById(R.id.iv_activitycreatpsw_clear_new);
		clearAgainIcon = (ImageView) findViewById(R.id.iv_activitycreatpsw_clear_againpsw);
		
		eyeOldIcon = (ImageView) findViewById(R.id.iv_activitycreatpsw_eye_old);
		eyeNewIcon = (ImageView) findViewById(R.id.iv_activitycreatpsw_eye_new);
		eyeAgainIcon = (ImageView) findViewById(R.id.iv_activitycreatpsw_aginpsw);
		
		clearOldIcon.setVisibility(View.GONE);
		clearNewIcon.setVisibility(View.GONE);
		clearAgainIcon.setVisibility(View.GONE);
		
		clearOldIcon.setOnClickListener(this);
		clearNewIcon.setOnClickListener(this);
		clearAgainIcon.setOnClickListener(this);
		
		eyeOldIcon.setOnClickListener(this);
		eyeNewIcon.setOnClickListener(this);
		eyeAgainIcon.setOnClickListener(this);
		
		AppUtils.setHintTextSize(oldPswEdit, getString(R.string.old_psw2));  //旧密码
		AppUtils.setHintTextSize(newPswEdit, getString(R.string.new_psw2));  //新密码
		AppUtils.setHintTextSize(againPswEdit, getString(R.string.affirm_psw)); //确认

		oldPswEdit.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				if (s.length() != 0) {
					clearOldIcon.setVisibility(View.VISIBLE);
				} else {
					clearOldIcon.setVisibility(View.GONE);
				}
				// Six or more digits set the flag, and fewer clear it, before the button state is
				// recomputed.
				if (s.length() >= 6) {
					oldLengthOk = true;
 				} else {
					oldLengthOk = false;
				}
				updateButtonState();
			}
		});
		
		newPswEdit.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				if (s.length() != 0) {
					clearNewIcon.setVisibility(View.VISIBLE);
				} else {
					clearNewIcon.setVisibility(View.GONE);
				}
				if (s.length() >= 6) {
					newLengthOk = true;
 				} else {
					newLengthOk = false;
				}
				updateButtonState();
			}
		});

		againPswEdit.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				if (s.length() != 0) {
					clearAgainIcon.setVisibility(View.VISIBLE);
				} else {
					clearAgainIcon.setVisibility(View.GONE);
				}
				if (s.length() >= 6) {
					againLengthOk = true;
 				} else {
					againLengthOk = false;
				}
				updateButtonState();
			}
		});
	}

	/**
	 * Every validation message goes through this single toast helper.
	 */
	private void showMessage(String s) {
		ToastUtils2.showToast(s);
	}

	/**
	 * Skipped if a dialog already exists. The button dismisses the dialog and then finishes the
	 * activity.
	 */
	private void showSuccessDialog(String message) {
		if (tipDialog == null) {
			tipDialog = SingleButtonDialog.with(this).setContent(message)
					.setBtnText(getString(R.string.know))
					.onClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissTipDialog();
							finish();
						}
					}).show();
		}
	}
}
