/*
 * Lets the user invite a member by typing a phone number and a name, or by picking both from the
 * device contacts, and choosing a member type from two tabs. Tapping the contacts icon goes
 * through ReadContactsPermissions, and readContacts starts a contact picker. onActivityResult then
 * parses the picker's result with getContactsFromIntent and fills the two fields. A character
 * filter and a byte-length watcher limit the name field, and the invite button is enabled only
 * while the name is not empty. Inviting sends the phone, name and memberType, plus values from
 * shared preferences, to nHttpClient.addUser behind a loading dialog, and success shows an
 * AddMemberDialogFragment.
 */
package com.torrovia.doorbellphone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.SimpleTextWatcher;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.fragment.AddMemberDialogFragment;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.calvetra.smarthome.R;

import permissions.dispatcher.PermissionRequest;

public class ActivityAddMember extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText nameEdit;
    private TextView familyTab, renterTab;
    private Button inviteButton;
    private String phoneNumber;
    /**
     * Member type sent with the invite: 2 while the first tab is selected, which is the default
     * and matches the tab selected in onCreate, and 3 after the second tab is tapped.
     */
    private int memberType = 2;
    /**
     * Set only while an addUser request is running, and cleared by mDismiss.
     */
    private LoadingDialog loadingDialog;
    /**
     * Text captured by the first name watcher in beforeTextChanged and checked in its
     * afterTextChanged.
     */
    private CharSequence previousText;
    private int selectionStart;
    private int selectionEnd;
    private ImageView openPhoneIcon;

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling
        ReadContactsPermissions.onReadContactsPermissionResult(
                this, requestCode, grantResults);
    }


    /**
     * Dismisses only a dialog that is still showing and then drops the reference, so a second call
     * from either request callback does nothing.
     */
    private void mDismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles the picker that readContacts starts with request code 1; other codes and a null
     * result are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data == null)
                return;
            ArrayList<String> contactList = getContactsFromIntent(data);
            // The list holds a contact name followed by its numbers, so more than one entry means
            // a name and at least one number; only the first number is used.
            if (contactList != null && contactList.size() > 1) {
                String name = contactList.get(0);
                String numberContact = contactList.get(1);
                if (!TextUtils.isEmpty(name)) {
                    nameEdit.setText(name);
                }
                if (!TextUtils.isEmpty(numberContact)) {
                    //去掉-和空格
                    String replacePhone = numberContact.replace(" ", "");
                    // For example "12 34-56" becomes "123456" before it is put into the phone
                    // field.
                    numberContact = replacePhone.replace("-", "");
                    phoneEdit.setText(numberContact);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activityaddmember_flok: //家人
                familyTab.setSelected(true);
                renterTab.setSelected(false);
                memberType = 2;
                break;
            case R.id.tv_activityaddmember_renter: //租客
                familyTab.setSelected(false);
                renterTab.setSelected(true);
                memberType = 3;
                break;
            case R.id.iv_activityaddmember_open_phone://从手机中获取联系人信息
                // The picker opens only from readContacts, the granted-permission callback below;
                // the denial callbacks show a toast instead.
                ReadContactsPermissions.requestReadContactsPermission(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        initTitleBar();
        phoneEdit = findViewById(R.id.et_activityaddmember_phone);
        nameEdit = findViewById(R.id.et_activityaddmember_name);
        AppUtils.setHintTextSize(phoneEdit, getString(R.string.phone_num));
        AppUtils.setHintTextSize(nameEdit, getString(R.string.name));

        familyTab = (TextView) findViewById(R.id.tv_activityaddmember_flok);
        renterTab = (TextView) findViewById(R.id.tv_activityaddmember_renter);
        openPhoneIcon = (ImageView) findViewById(R.id.iv_activityaddmember_open_phone);
        openPhoneIcon.setOnClickListener(this);
        familyTab.setSelected(true);
        familyTab.setOnClickListener(this);
        renterTab.setOnClickListener(this);
        // Two separate watchers are attached to the name field: this one enforces the byte limit,
        // and the next one toggles the invite button.
        nameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = nameEdit.getSelectionStart();
                selectionEnd = nameEdit.getSelectionEnd();
                try {
                    // The limit is counted in UTF-8 bytes, not characters: 24 bytes allow 24
                    // letters or digits but only 8 CJK characters, which take 3 bytes each.
                    if (previousText.toString().getBytes("UTF-8").length > 24) {
                        ToastUtils2.showToast(getString(R.string.word_overrun));
                        // Removes the character just before the cursor through the end of the
                        // selection. Nothing is removed when the cursor is at the start.
                        if (selectionStart > 0) {
                            s.delete(selectionStart - 1, selectionEnd);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });

        nameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // inviteButton is assigned further down in onCreate, and the field is not edited
                // inside onCreate, so the button is already set when this first runs.
                if (s.length() > 0) {
                    inviteButton.setEnabled(true);
                    inviteButton.setBackgroundResource(R.drawable.btn_login_selector_normal);
                } else {
                    inviteButton.setEnabled(false);
                    inviteButton.setBackgroundResource(R.drawable.btn_gray_noclick);
                }
            }
        });
        //正则表达式规则
        InputFilter inputFilter = new InputFilter() {
            // Matches any character that is not an ASCII letter, a digit, an underscore or a CJK
            // ideograph in the range U+4E00 to U+9FA5.
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                // Returning null keeps the inserted text as it is. Returning "" drops the whole
                // inserted chunk, so pasting "ab c" inserts nothing at all, because the space
                // matches.
                if (!matcher.find()) {
                    return null;
                } else {
                    ToastUtils2.showToast(getResources().getString(R.string.user_name_tips));
                    return "";
                }
            }
        };
        // setFilters replaces the field's filter array, so this is the only filter on nameEdit.
        nameEdit.setFilters(new InputFilter[]{inputFilter});

        inviteButton = (Button) findViewById(R.id.btn_activityaddmember_invite);
        // Stays disabled until the second name watcher sees non-empty text.
        inviteButton.setEnabled(false);//不可点击
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber = phoneEdit.getText().toString().trim();
                String token = AppUtils.ReadSharedPerference("app", "token");
                String cell_id = AppUtils.ReadSharedPerference("app", "cell_id");
                String local_phone = AppUtils.ReadSharedPerference("app", "loginphone");
                // Compared with the stored login phone before an empty field is replaced below, so
                // the placeholder is never compared with it.
                if (phoneNumber.equals(local_phone)) {
                    ToastUtils2.showToast(getString(R.string.cannot_invite_oneself));
                    return;
                }
                if (TextUtils.isEmpty(phoneNumber)) {
                    // An empty phone is sent as this placeholder. The success callback checks for
                    // the same value to choose the second tip text.
                    phoneNumber = "00000000000";
                }
                String name = nameEdit.getText().toString().trim();
                // A name made only of spaces is trimmed to empty and rejected with a toast, even
                // though the button was enabled.
                if (!TextUtils.isEmpty(name)) {
                    loadingDialog = LoadingDialog.with(ActivityAddMember.this)
                            .loadingDescText(getString(R.string.dealing))
                            .show();
                    // Only the phone goes through AppUtils.xteaEncrypt; the name and memberType
                    // are sent as they are, with the token and cell_id read above. Both callbacks
                    // dismiss the loading dialog through mDismiss.
                    nHttpClient.addUser(token, cell_id, AppUtils.xteaEncrypt(phoneNumber), name, memberType, new NHttpResponseHandlerCallBack(ActivityAddMember.this, new HttpResultCallback() {
                        @Override
                        public void faile() {
                            mDismiss();
                        }

                        @Override
                        public void success(CommonBean data) {
                            mDismiss();
                            AddMemberDialogFragment addMemberDialogFragment = new AddMemberDialogFragment();
                            Bundle bundle = new Bundle();
                            if ("00000000000".equals(phoneNumber))
                                bundle.putString("member_tips", getResources().getString(R.string.member_tips_two));
                            else
                                bundle.putString("member_tips", getResources().getString(R.string.member_tips_first));

                            addMemberDialogFragment.setArguments(bundle);
                            // Non-cancelable, so neither the back key nor a touch outside
                            // dismisses the dialog.
                            addMemberDialogFragment.setCancelable(false);
                            addMemberDialogFragment.show(getSupportFragmentManager(), "addMemberDialog");
                            // The analytics event is logged only after a successful request.
                            AnalyticsUtils.onEvent(ActivityAddMember.this, "btn_click_member_build");
                        }
                    }));

                } else {
                    showToast(getString(R.string.input_name));
                }
            }
        });
    }

    //申请读取联系人权限 成功
    public void readContacts() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(intent, 1);
    }

    //拒绝了 .用户被授权拒绝
    public void onShowRationaleReadContacts(PermissionRequest request) {
        // Cancels the request without showing any rationale to the user.
        request.cancel();
    }

    //拒绝了 ,用户拒绝了权限
    public void onPermissionDeniedReadContacts() {
        ToastUtils2.showToast(getString(R.string.reject_contacts));
    }

    //拒绝了 ,用户拒绝了并且选不再提醒
    public void onNeverAskAgainReadContacts() {
        ToastUtils2.showToast(getString(R.string.reject_contacts));
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so the page is timed only while it is in front.
        AnalyticsUtils.onPageEnd("page_member_add");
        AnalyticsUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onPageStart("page_member_add");
        AnalyticsUtils.onResume(this);
    }

    //初始化标题栏
    private void initTitleBar() {
        //标题
        TextView titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.invite_dwell);

        // 后退按钮
        Button btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Queries the picked contact URI, then, for each row, queries the phone table by that
     * contact's _ID. The result is flat: each contact's display name followed by all of its
     * numbers, such as [name, number1, number2]. Any exception, a null cursor included, is printed
     * and stops the read, and the entries collected so far are returned. A null URI gives an empty
     * list.
     */
    private ArrayList<String> getContactsFromIntent(Intent data) {
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor cursor = null;
        Cursor phoneCursor = null;
        try {
            Uri uri = data.getData();
            if (uri != null) {
                cursor = getContentResolver().query(uri, null, null, null, null);
                while (cursor.moveToNext()) {
                    String contactId = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    arrayList.add(name);
                    //读取通讯录的电话号码
                    phoneCursor = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = " + contactId,
                            null,
                            null);
                    while (phoneCursor.moveToNext()) {
                        String phoneNumber = phoneCursor.getString(phoneCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        arrayList.add(phoneNumber);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
        return arrayList;
    }
}
