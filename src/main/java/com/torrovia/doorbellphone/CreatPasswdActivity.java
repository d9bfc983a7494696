/*
 * Shows a temporary door password and a QR code for it, plus a second QR code for an elevator
 * device when the stored elevator QR flag is "1". onCreate reads saved settings, derives the
 * password, then encrypts a JSON payload with a one-hour expiry into the main QR bitmap. The
 * elevator list arrives later on a network callback, and one randomly chosen device is turned into
 * the second bitmap. Both bitmaps can be tapped to open full screen and are saved after a storage
 * permission check. The share icon opens a dialog that carries the password and elevator data.
 */
package com.torrovia.doorbellphone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torrovia.doorbellphone.callback.HttpResultCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torrovia.doorbellphone.diywidget.MShowAndHidePassword;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.fragment.CustomShareDialogFragment;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetElevatorListBean;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.CustomDialog;
import com.torrovia.doorbellphone.util.DesCipher;
import com.torrovia.doorbellphone.util.FileUtils;
import com.torrovia.doorbellphone.util.KeyGenerator;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;
import com.alroza.blue.newblueapi.QRCodeFactory;
import com.garleno.zzwcamera.iface.SavePicToSdCardListener;
import com.garleno.zzwcamera.iface.runTask;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.requestThread;
import com.garleno.zzwcamera.util.MyThreadPool;
import com.garleno.zzwcamera.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import net.calvetra.smarthome.R;

import permissions.dispatcher.PermissionRequest;

/**
 * 创建临时密码
 */

public class CreatPasswdActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private ImageView shareIcon;
    private MShowAndHidePassword passwordView;
    private TextView titleView;
    private ImageView qrImageView;
    private ImageView elevatorImageView;
    private TextView elevatorTopText;
    private TextView elevatorBottomText;
    private LoadingDialog loadingDialog;
    /**
     * Main QR bitmap. It is null until createQrCode succeeds and null again after onDestroy, and
     * the click handler checks for that before opening it.
     */
    private Bitmap qrBitmap;
    /**
     * Elevator QR bitmap. It stays null unless the elevator list yields at least one matching
     * device, and getStorage prefers it over qrBitmap.
     */
    private Bitmap elevatorBitmap;
    private CustomDialog dialog;

    /**
     * Side length in pixels of both QR bitmaps, set to half the screen width in initView. That
     * method must run before either QR method reads this value.
     */
    private int qrSize;
    /**
     * Read unpadded from preferences, but createQrCode pads this field with "F" up to 32
     * characters. generatePassword therefore has to run first to see the stored value.
     */
    private String communityId;
    private String nowKey;
    private String buildNum;
    private String cellNum;
    private String communityName;
    private String buildName;
    private String encryptedData;
    private String savedPicPath;
    private String elevatorQrControl;
    /**
     * Flag "1" or "0" that the share dialog receives. It is set in initView and overwritten when
     * the elevator list loads, comes back empty or fails.
     */
    private String isShow;
    /**
     * Text encoded in the elevator QR. It stays null until createElevatorQr builds it and is
     * passed to the share dialog as it stands.
     */
    private String elevatorQrData;
    /**
     * Device indexes of matching elevators. The list is created only in loadElevatorList, which is
     * also the only caller of createElevatorQr.
     */
    private ArrayList<String> deviceIndexes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_passwd);
        initView();
        loadSettings();
        // Order matters here. Settings feed the password, and the password must be derived before
        // createQrCode pads communityId; initView has already supplied qrSize.
        generatePassword();
        createQrCode();
        // The elevator list is requested only when the stored flag equals "1" exactly; any other
        // value, or a missing one, hides the elevator views.
        if ("1".equals(AppUtils.ReadSharedPerference("app", "elevatorQRControl"))) {
            loadElevatorList();
        } else {
            elevatorTopText.setVisibility(View.GONE);
            elevatorBottomText.setVisibility(View.GONE);
            elevatorImageView.setVisibility(View.GONE);
        }



    }

    /**
     * Binds the views, sets the initial elevator visibility and isShow, wires the click listeners
     * and computes qrSize.
     */
    private void initView() {
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);

        shareIcon = (ImageView) findViewById(R.id.iv_title);
        shareIcon.setImageDrawable(getResources().getDrawable(R.drawable.share_message));
        shareIcon.setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.temp_psw);
        passwordView = (MShowAndHidePassword) findViewById(R.id.msahp_activitycreatpasswd_psw);
        qrImageView = (ImageView) findViewById(R.id.iv_activitycreatpasswd_pic);
        qrImageView.setOnClickListener(this);
        elevatorTopText = (TextView) findViewById(R.id.tv_elevator_top);
        elevatorBottomText = (TextView) findViewById(R.id.tv_elevator_bottom);
        elevatorImageView = (ImageView) findViewById(R.id.iv_activitycreatpasswd_elevatorpic);
        // Sets the isShow value the share dialog gets if it is opened before the elevator request
        // finishes.
        if ("1".equals(AppUtils.ReadSharedPerference("app", "elevatorQRControl"))) {
            isShow = "1";
            elevatorTopText.setVisibility(View.VISIBLE);
            elevatorBottomText.setVisibility(View.VISIBLE);
            elevatorImageView.setVisibility(View.VISIBLE);
        } else {
            isShow = "0";
            elevatorTopText.setVisibility(View.GONE);
            elevatorBottomText.setVisibility(View.GONE);
            elevatorImageView.setVisibility(View.GONE);
        }
        elevatorImageView.setOnClickListener(this);
        shareIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(CreatPasswdActivity.this, "btn_click_temp_pwd_copy");
                // The shared text combines the names read in loadSettings with the key from
                // generatePassword.
                String data = buildPasswordMessage(communityName, buildName, nowKey);
                LogUtil2.i("CreatPasswdActivity", data);
                showShareDialog(data);
            }
        });
        backButton.setOnClickListener(this);
        // 生成二维码尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a screen 1080 pixels wide gives QR bitmaps of 540 by 540.
        qrSize = dm.widthPixels / 2;

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling releases the pixel memory, and nulling the fields makes the click handlers
        // return early instead of compressing a recycled bitmap.
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        if (elevatorBitmap != null) {
            elevatorBitmap.recycle();
            elevatorBitmap = null;
        }

    }


    /**
     * Handles the back button and taps on either QR image; both image branches open
     * ActivityPicDetailsLook with the same extras.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {//点击返回按钮
            finish();
        } else if (id == R.id.iv_activitycreatpasswd_pic) {
            // The bitmap travels as PNG bytes in the "bitmap" extra with jumpType 1. PNG is
            // lossless, so the quality value of 100 has no effect.
            if (qrBitmap == null) return;
            Intent intent = new Intent(CreatPasswdActivity.this, ActivityPicDetailsLook.class);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bitmapByte = baos.toByteArray();
            intent.putExtra("bitmap", bitmapByte);
            intent.putExtra("jumpType", 1);
            startActivity(intent);
            overridePendingTransition(com.garleno.zzwcamear.R.anim.fade_in, com.garleno.zzwcamear.R.anim.fade_out);
        } else if (id == R.id.iv_activitycreatpasswd_elevatorpic) {
            if (elevatorBitmap == null) return;
            Intent elevatorIntent = new Intent(CreatPasswdActivity.this, ActivityPicDetailsLook.class);
            ByteArrayOutputStream elevatorBaos = new ByteArrayOutputStream();
            elevatorBitmap.compress(Bitmap.CompressFormat.PNG, 100, elevatorBaos);
            byte[] elevatorBitmapByte = elevatorBaos.toByteArray();
            elevatorIntent.putExtra("bitmap", elevatorBitmapByte);
            elevatorIntent.putExtra("jumpType", 1);
            startActivity(elevatorIntent);
            overridePendingTransition(com.garleno.zzwcamear.R.anim.fade_in, com.garleno.zzwcamear.R.anim.fade_out);
        }
    }




    /**
     * Builds the elevator QR from deviceIndexes, or hides the elevator section when the list is
     * empty. Rendering errors are printed and leave elevatorBitmap unset.
     */
    private void createElevatorQr() {
        // An empty list hides the section and leaves elevatorBitmap null; this includes a server
        // list where no device matched the model filter.
        if (deviceIndexes.size() == 0) {
            isShow = "0";
            elevatorTopText.setVisibility(View.GONE);
            elevatorBottomText.setVisibility(View.GONE);
            elevatorImageView.setVisibility(View.GONE);
            return;
        } else {
            isShow = "1";
            // Picks one device uniformly at random. With three entries, Math.random() in [0,1)
            // times 3 truncates to index 0, 1 or 2.
            int index = (int) (Math.random() * deviceIndexes.size());
            String device_index = deviceIndexes.get(index);
            LogUtil2.i("deviceIndex", device_index);
            String cell_num = readPreference("cell_num");
            // QRCodeFactory builds the text from the current time, the two-digit cell prefix, the
            // chosen device index, the stored cell number, the login phone and fixed values passed
            // unchanged.
            elevatorQrData = QRCodeFactory.createNewQRcode(DateUtil.getNowString2(),
                    "60", getCellPrefix (), "01", "111111111111", device_index,
                    "", cell_num, readPreference("loginphone"),
                    "N", "N");
            try {
                if (!TextUtils.isEmpty(elevatorQrData) && elevatorQrData.length() >= 1) {
                    QRCodeWriter writer = new QRCodeWriter();
                    BitMatrix bitMatrix = writer.encode(elevatorQrData, BarcodeFormat.QR_CODE, qrSize, qrSize);
                    // Pixels are stored row by row: module (x, y) goes to y*qrSize + x, so with
                    // qrSize 540 the point x=3, y=2 lands at 1083. Set modules become opaque black
                    // 0xff000000 and the rest become -1, which is opaque white.
                    int[] pixels = new int[qrSize * qrSize];

                    for (int y = 0; y < qrSize; ++y) {
                        for (int x = 0; x < qrSize; ++x) {
                            if (bitMatrix.get(x, y)) {
                                pixels[y * qrSize + x] = 0xff000000;
                            } else {
                                pixels[y * qrSize + x] = -1;
                            }
                        }
                    }

                    // RGB_565 is enough because the image has no transparency; the main QR uses
                    // ARGB_8888.
                    elevatorBitmap = Bitmap.createBitmap(qrSize, qrSize, Bitmap.Config.RGB_565);
                    elevatorBitmap.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize);
                    elevatorImageView.setImageBitmap(elevatorBitmap);
                    // Runs the storage check again. elevatorBitmap is now set, so getStorage saves
                    // this elevator code rather than the main one.
                    CreatePasswdActivityPermissionsDispatcher.getStorageWithPermissionCheck(this);
                    String text = getResources().getString(R.string.elevator_bottom_title);
                    String cellPrefix = getCellPrefix();
                    // elevator_bottom_title is a format string that receives the cell prefix, for
                    // example "07" for cell "0703".
                    elevatorBottomText.setText(String.format(text, cellPrefix));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Derives the temporary password and shows it; a failure is logged and leaves nowKey null.
     */
    private void generatePassword() {
        try {
            // Two keys are derived with the same trailing arguments, one including the building
            // number and one without it. AppUtils.mergePsw then combines them.
            String s1 = KeyGenerator.getNowKey(communityId, buildNum, "", 3);
            String s0 = KeyGenerator.getNowKey(communityId, "", "", 3);
            nowKey = AppUtils.mergePsw(s0, s1);
            LogUtil2.i("CreatPasswdActivity", nowKey + "");
            passwordView.setPassword(nowKey);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.i("CreatPasswdActivity", e.toString());
        }
    }

    /**
     * Builds the main QR. A JSON payload of building number, expiry and cell number is encrypted
     * with DesCipher.EncryptAsDoNet and rendered at qrSize; exceptions are printed and leave
     * qrBitmap null.
     */
    private void createQrCode() {
        SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();// 使用日历类
        int hour = cal.get(Calendar.HOUR_OF_DAY);//得到当前时间的小时
        // Calendar is lenient by default, so at 23:xx setting the hour to 24 rolls over to 00:xx
        // the next day.
        cal.set(Calendar.HOUR_OF_DAY, ++hour);//当前时间加上一个小时

        JSONObject jSONObject = new JSONObject();
        jSONObject.put("b_n", buildNum);
        jSONObject.put("e_t", cal.getTime());
        jSONObject.put("c_n", cellNum);
        String content = jSONObject.toJSONString();

        try {
            if (TextUtils.isEmpty(content) && content.length() < 1) return;

            // Pads the key to 32 characters: a 20-character id gets 12 "F"s, and longer ids stay
            // unchanged. This rewrites the field, so later reads see the padded value.
            int keyLength = communityId.length();
            if (keyLength < 32) {
                for (int i = 0; i < 32 - keyLength; i++) {
                    communityId = communityId + "F";
                }
            }
            //加密
            encryptedData = DesCipher.EncryptAsDoNet(content, communityId);
            BarcodeFormat format = BarcodeFormat.QR_CODE;
            Hashtable encodeHints = new Hashtable();
            encodeHints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            // Encoding uses a UTF-8 character set hint, while the elevator QR relies on the
            // writer's default.
            BitMatrix bitMatrix = writer.encode(encryptedData, format,
                    qrSize, qrSize, encodeHints);
            int[] pixels = new int[qrSize * qrSize];

            for (int y = 0; y < qrSize; ++y) {
                for (int x = 0; x < qrSize; ++x) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * qrSize + x] = 0xff000000;
                    } else {
                        pixels[y * qrSize + x] = -1;
                    }
                }
            }

            qrBitmap = Bitmap.createBitmap(qrSize, qrSize, Bitmap.Config.ARGB_8888);
            qrBitmap.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize);
            qrImageView.setImageBitmap(qrBitmap);
            // elevatorBitmap is still null at this point because the elevator request completes
            // later, so getStorage saves this main QR.
            CreatePasswdActivityPermissionsDispatcher.getStorageWithPermissionCheck(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadElevatorList() {
        // Both callbacks below dismiss this loading dialog, so it closes whichever way the request
        // ends.
        loadingDialog = LoadingDialog.with(this)
                .loadingDescText(getString(R.string.awaiting))
                .show();
        deviceIndexes = new ArrayList<String>();
        deviceIndexes.clear();
        String token = readPreference("token");
        // This local variable shadows the field and reads the unpadded stored id, not the value
        // createQrCode padded.
        String communityId = readPreference("community_id");
        String buildId = readPreference("build_id");

        nHttpClient.getElevatorList(token, communityId, buildId, new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {

            @Override
            public void success(CommonBean result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                GetElevatorListBean getElevatorListBean = (GetElevatorListBean) result;
                if (getElevatorListBean.getList().size() == 0) {
                    isShow = "0";
                    elevatorTopText.setVisibility(View.GONE);
                    elevatorBottomText.setVisibility(View.GONE);
                    elevatorImageView.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < getElevatorListBean.getList().size(); i++) {
                        // Only entries whose device model equals "XMT_Q1" contribute their device
                        // index.
                        if ("XMT_Q1".equals(getElevatorListBean.getList().get(i).getDeviceModel())) {
                            String index = getElevatorListBean.getList().get(i).getDeviceIndex();
                            String name = getElevatorListBean.getList().get(i).getName();
                            deviceIndexes.add(index);
                        }
                    }
                    // This runs even when no entry matched; createElevatorQr then finds
                    // deviceIndexes empty and hides the section.
                    createElevatorQr();
                }
            }

            @Override
            public void faile() {
                // On failure the elevator section is hidden, and the share dialog receives "0" as
                // isShow.
                isShow = "0";
                elevatorTopText.setVisibility(View.GONE);
                elevatorBottomText.setVisibility(View.GONE);
                elevatorImageView.setVisibility(View.GONE);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }));
    }




    public void getStorage() {
        // Target of the storage permission check. It saves the elevator QR if that bitmap exists,
        // otherwise the main QR; when both are null, nothing is written.
        saveQrToSdCard(elevatorBitmap != null ? elevatorBitmap : qrBitmap);
    }

    public void onShowRationaleWriteExternalStorage(final PermissionRequest request) {
        // The rationale dialog is built once and reused. OK continues the permission request and
        // Cancel aborts it, and each dismisses the dialog.
        if (dialog == null) {
            dialog = new CustomDialog(CreatPasswdActivity.this);
            View view = dialog.createView(R.layout.layout_my_dialog2);
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            TextView btnCancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView line = (TextView) view.findViewById(R.id.tv_line);
            TextView btnOk = (TextView) view.findViewById(R.id.tv_ok);

            line.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);

            title.setText(R.string.ShowRationale_WRITE_EXTERNAL_STORAGE);
            btnOk.setText(com.garleno.zzwcamear.R.string.next);
            btnCancel.setText(R.string.cancel);

            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    request.proceed();
                    dialog.dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request.cancel();
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    public void onPermissionDeniedWriteExternalStorage() {
        // 权限被拒绝
        ToastUtils.showToast(getString(R.string.reject_storage));
    }

    public void onNeverAskAgainWriteExternalStorage() {
        ToastUtils.showToast(getString(R.string.reject_storage));
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Called after super so the permission dispatcher receives the answer to its storage
        // request.
        CreatePasswdActivityPermissionsDispatcher.onPasswdStoragePermissionResult(CreatPasswdActivity.this, requestCode, grantResults);
    }

    private void loadSettings() {
        communityId = readPreference("community_id");
        buildNum = readPreference("build_num");
        cellNum = readPreference("cell_num");
        communityName = readPreference("community_name");
        buildName = readPreference("build_name");
        // Every value comes from readPreference. cellNum needs at least two characters for
        // showShareDialog and getCellPrefix.
        elevatorQrControl = readPreference("elevatorQRControl");
    }

    private void showShareDialog(String data) {
        CustomShareDialogFragment fragment = new CustomShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("isShow", isShow);
        bundle.putString("nowKey", nowKey);
        bundle.putString("elevator_qr_control", elevatorQrControl);
        // Only the first two characters of the cell number are sent as floor; a shorter cellNum
        // throws StringIndexOutOfBoundsException.
        bundle.putString("floor", cellNum.substring(0, 2));
        bundle.putString("elevatorQrData", elevatorQrData);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "CustomShareDialogFragment");
    }

    private void saveQrToSdCard(final Bitmap bitmap) {
        // Bitmap.copy makes a separate immutable bitmap, so the background save is unaffected when
        // onDestroy recycles the originals.
        final Bitmap saveBitmap = bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : null;
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                if (saveBitmap != null) {
                    String tempPicPath = FileUtils.getSDOrDataCardPath() + "/exampleco/temp_Qr/";
                    // Each file is named by FileUtils.getSystemTime inside temp_Qr, so repeated
                    // saves create separate files; savedPicPath is assigned on the pool thread.
                    savedPicPath = tempPicPath + FileUtils.getSystemTime() + ".png";
                    FileUtils.savePicToSdCarcd(savedPicPath, saveBitmap, CreatPasswdActivity.this, new SavePicToSdCardListener() {

                        @Override
                        public void success() {


                        }

                        @Override
                        public void fail() {


                        }
                    });
                }
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both page names start here and end together in onPause, so the two analytics pages are
        // timed as a pair.
        AnalyticsUtils.onResume(this);
        AnalyticsUtils.onPageStart("page_index_DM_temp_pwd");
        AnalyticsUtils.onPageStart("page_index_DM_open_QR_Code");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
        AnalyticsUtils.onPageEnd("page_index_DM_temp_pwd");
        AnalyticsUtils.onPageEnd("page_index_DM_open_QR_Code");
    }

    private String getCellPrefix() {
        String cell = readPreference("cell_num");
        // Takes the first two characters of the cell number and caps them at 56: "6001" gives
        // "60", which becomes "56", while "0703" stays "07". An empty string is returned
        // unchanged, and a non-numeric prefix throws NumberFormatException.
        if (cell.length() != 0 && cell != null) {
            cell = cell.substring(0, 2);
            if (Integer.parseInt(cell) > 56) {
                cell = "56";
            }
        }
        return cell;
    }

    private String buildPasswordMessage(String communityName, String buildName, String nowKey) {
        StringBuffer stringBuffer = new StringBuffer();
        // The message is the key, the is_you text, the community name, the building name and the
        // temp_psw_hint text, joined with no separators added.
        return stringBuffer.append(nowKey).append(getString(R.string.is_you)).append(communityName)
                .append(buildName).append(getString(R.string.temp_psw_hint)).toString();
    }
}
