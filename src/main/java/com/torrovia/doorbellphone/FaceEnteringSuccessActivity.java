/*
 * Shows the screen that follows a face capture: it fills in a name and phone number from the
 * launching intent or from saved preferences, and it fetches the user's face image from the server
 * into faceImage. The title bar's right button hands off to FaceEnteringPermissions. The public
 * rationale, denial, never-ask-again and getFaceMulti methods are the outward entry points for
 * that permission flow. Both rationale methods share one lazily built dialog and store the pending
 * PermissionRequest, so the dialog's OK and Cancel buttons can proceed with it or cancel it.
 * getFaceMulti shows a waiting dialog, then opens FaceEnteringActivity with this screen's name,
 * userId and phoneNum extras and finishes this screen.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.CustomDialog;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.net.BitmapResponseCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;

import net.calvetra.smarthome.R;

import permissions.dispatcher.PermissionRequest;

public class FaceEnteringSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request stored by the most recent rationale callback; the rationale dialog's OK and Cancel
     * clicks in onClick act on it.
     */
    private PermissionRequest permissionRequest;
    /**
     * Built once on the first rationale and reused for both the storage and camera rationales;
     * only the title text changes between them.
     */
    private CustomDialog rationaleDialog;
    private TextView rationaleTitle;

    /**
     * Assigned in initView; the network callbacks in loadFaceImage write into it, so initView has
     * to run first.
     */
    ImageView faceImage;
    /**
     * Set by getFaceMulti and reset to null by dismissLoading once it has been dismissed.
     */
    private LoadingDialog loadingDialog;

    /**
     * Returns early after the first build, so the same view and click listeners stay attached.
     * Both dialog buttons route to this activity's onClick through the tv_ok and tv_cancel ids.
     */
    private void createRationaleDialog() {
        if (rationaleDialog == null) {
            rationaleDialog = new CustomDialog(this);
            View dialogView = rationaleDialog.createView(R.layout.layout_my_dialog2);
            TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
            TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
            TextView tv_line = (TextView) dialogView.findViewById(R.id.tv_line);
            TextView tv_ok = (TextView) dialogView.findViewById(R.id.tv_ok);
            tv_line.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
            tv_ok.setText(com.garleno.zzwcamear.R.string.next);
            tv_cancel.setText(R.string.cancel);

            tv_ok.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
            // Kept so that each rationale callback can retitle the shared dialog before showing
            // it.
            rationaleTitle = tv_title;
        }
    }
    @Override
    public void onClick(View v) {
        // The title-bar buttons and the rationale dialog buttons share this single listener and
        // are told apart only by view id.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.but_menu_right:
                FaceEnteringPermissions.requestFaceEnteringPermission(this);
                break;
            case R.id.tv_ok:
                // Lets the stored request continue, or cancels it in the next case; the dialog is
                // closed in both cases.
                permissionRequest.proceed();
                rationaleDialog.dismiss();
                break;
            case R.id.tv_cancel:
                permissionRequest.cancel();
                rationaleDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_entering_success);
        initView();
        // Called after initView because the load callbacks use the faceImage view it looks up.
        loadFaceImage();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results on to FaceEnteringPermissions so it can
        // resolve the pending request.
        FaceEnteringPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }
    private void dismissLoading() {
        // Acts only on a dialog that is still showing and then drops the reference, so any later
        // call does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    private void goToFaceEntering() {
        dismissLoading();
        AnalyticsUtils.onEvent(this, "btn_click_face_recognition_updata");
        // The name, userId and phoneNum extras are copied unchanged, so phoneNum goes on in its
        // received form and not as the decrypted text that initView displays.
        Intent intent = new Intent(this, FaceEnteringActivity.class);
        String name = getIntent().getStringExtra("name");
        String phoneNum = getIntent().getStringExtra("phoneNum");
        String userId = getIntent().getStringExtra("userId");
        intent.putExtra("name", name);
        intent.putExtra("userId", userId);
        intent.putExtra("phoneNum", phoneNum);
        finish();
        startActivity(intent);
    }

    private void loadFaceImage() {
        String userId = getIntent().getStringExtra("userId");
        // A missing or empty userId extra falls back to the saved "token" preference as the image
        // key.
        userId = (!TextUtils.isEmpty(userId)) ? userId : readPreference("token");
        nHttpClient.getFaceImage(userId, new BitmapResponseCallBack() {
            @Override
            public void faile() {
                // Any failure shows the bundled default face drawable instead of the fetched
                // image.
                faceImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.face_entering_success));
            }
            @Override
            public void success(Bitmap bitmap) {
                Matrix matrix = new Matrix();
                // createBitmap with a new identity Matrix produces a bitmap of the same width and
                // height with no transform applied, and that bitmap is the one displayed.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                faceImage.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
        AnalyticsUtils.onPageStart("page_face_collect_complete");
    }
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
        AnalyticsUtils.onPageEnd("page_face_collect_complete");
    }
    private void initView() {
        Button btn_back = (Button) findViewById(R.id.btn_back);
        Button but_menu = (Button) findViewById(R.id.but_menu_right);
        btn_back.setOnClickListener(this);
        but_menu.setOnClickListener(this);
        btn_back.setVisibility(View.VISIBLE);
        but_menu.setText(R.string.update);
        but_menu.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.get_face);
        faceImage = (ImageView) findViewById(R.id.imageView_face);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        String name = getIntent().getStringExtra("name");
        String phoneNum = getIntent().getStringExtra("phoneNum");
        // The phone extra is passed through AppUtils.xteaDecrypt before it is checked or
        // displayed.
        phoneNum = AppUtils.xteaDecrypt(phoneNum);
        String loginName  = readPreference("name");
        String lastphone  = readPreference("loginphone");
        // With no usable phone number, the logged-in user's saved name and last login phone from
        // preferences are shown instead of the intent values.
        if (TextUtils.isEmpty(phoneNum)) {
            tv_name.setText(loginName);
            tv_phoneNum.setText(lastphone);
            tv_phoneNum.setVisibility(View.VISIBLE);
        } else {
            // substring(0, 1) needs at least one character, which the emptiness check above
            // guarantees for this branch.
            String substring = phoneNum.substring(0, 1);
            // The phone row is shown only for an 11-character value whose first character is "1",
            // such as "1" followed by ten digits; any other value shows the name alone and hides
            // the phone row.
            if (phoneNum.length() == 11 && "1".equals(substring)) {
                tv_name.setText(name);
                tv_phoneNum.setText(phoneNum);
                tv_phoneNum.setVisibility(View.VISIBLE);
            } else {
                tv_name.setText(name);
                tv_phoneNum.setVisibility(View.GONE);
            }
        }
    }
    public void getFaceMulti() {
        LogUtil2.i("FaceEnteringSuccessActivity.class", "getFaceMulti");
        loadingDialog = LoadingDialog.with(this).loadingDescText(getString(R.string.awaiting)).show();
        // goToFaceEntering calls dismissLoading, which closes this dialog before the next screen
        // opens.
        goToFaceEntering();
    }
    public void onShowRationaleWriteExternalStorage(final PermissionRequest request) {
        createRationaleDialog();
        // The request is stored before show() so that the dialog's buttons act on this request and
        // not on an earlier one.
        permissionRequest = request;
        rationaleTitle.setText(R.string.ShowRationale_WRITE_EXTERNAL_STORAGE);
        rationaleDialog.show();
    }
    public void onPermissionDeniedWriteExternalStorage() {
        // A plain denial and never-ask-again produce the same storage toast.
        ToastUtils2.showToast(getString(R.string.reject_storage));
    }
    public void onNeverAskAgainWriteExternalStorage() {
        ToastUtils2.showToast(getString(R.string.reject_storage));
    }
    public void onShowRationaleCamera(final PermissionRequest request) {
        createRationaleDialog();
        permissionRequest = request;
        // Same shared dialog as the storage rationale; only the title text differs.
        rationaleTitle.setText(R.string.ShowRationale_CAMERA);
        rationaleDialog.show();
    }
    public void onNeverAskAgainCamera() {
        // Both camera refusal paths show the same toast.
        ToastUtils2.showToast(getString(R.string.reject_camera_phone));
    }
    public void onPermissionDeniedCamera() {
        ToastUtils2.showToast(getString(R.string.reject_camera_phone));
    }
}
