/*
 * Takes a front-camera photo of a face, post-processes it and uploads it as Base64 for the user id
 * in the launching intent. onResume records the screen size and registers the surface callback,
 * and surfaceCreated then opens the camera. takePicture writes the JPEG to a file and hands it to
 * ImageCompressor. The compressor's success callback rotates and mirrors the image into faceImage
 * and swaps in the retake and submit buttons. Submit posts faceImage and, when the activity is
 * still in the foreground, replaces this screen with FaceEnteringSuccessActivity. The active flag
 * and the loading dialog are shared by these asynchronous callbacks.
 */
package com.torrovia.doorbellphone;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.CameraPreview;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.util.download.ImageCompressor;
import com.torrovia.doorbellphone.util.download.DownloadCallback;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import net.calvetra.smarthome.R;

public class FaceEnteringActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private CameraPreview cameraPreview;
    /**
     * Starts at 0 and is set by openCamera to the first front-facing camera whose id is non-zero.
     * With cameras [back, front] it becomes 1. With no front camera it stays 0 and camera 0 is
     * opened.
     */
    private int cameraId;
    private int screenWidth;
    private int screenHeight;
    private String saveDir;
    private String photoPath;
    private Button takePicBtn, repeatBtn, commitBtn;//拍照、重拍、提交
    /**
     * Stays null until compression succeeds; the submit button only becomes visible at that point,
     * so submit always has bytes to encode.
     */
    private byte[] faceImage;
    /**
     * Time of the last accepted capture tap, in epoch milliseconds, used to ignore repeated taps.
     */
    private long lastCaptureTime = 0;
    private ImageCompressor compressor;
    private LinearLayout bottomLayout;
    private String token;
    private LoadingDialog loadingDialog;
    /**
     * True between onResume and onPause, so upload callbacks can tell whether the screen is still
     * in front.
     */
    private boolean active;

    /**
     * Uses the external storage root when it is mounted and the data directory otherwise.
     */
    public static String getSDOrDataCardPath() {
        File sdDir;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            sdDir = Environment.getDataDirectory();
        }
        return sdDir.toString();
    }

    private void initData() {
        token = AppUtils.ReadSharedPerference("app", "token");
    }

    private void initView() {
        Button button = (Button) findViewById(R.id.btn_back);
        button.setOnClickListener(this);

        surfaceView = (SurfaceView) findViewById(R.id.sv_activityentering);
        surfaceHolder = surfaceView.getHolder();

        takePicBtn = (Button) findViewById(R.id.btn_activityfaceentering_takepic);
        repeatBtn = (Button) findViewById(R.id.btn_activityfaceentering_repeat);
        commitBtn = (Button) findViewById(R.id.btn_activityfaceentering_commit);
        takePicBtn.setOnClickListener(this);
        repeatBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_activityfaceentering_btn);
        bottomLayout.setVisibility(View.GONE);
    }

    private void mDismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Nulled so the next operation creates its own loading dialog.
            loadingDialog = null;
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_activityfaceentering_takepic:
                takePicture();
                break;

            case R.id.btn_activityfaceentering_commit:
                AnalyticsUtils.onEvent(this, "btn_click_face_recognition_submit");
                loadingDialog = LoadingDialog.with(this)
                        .loadingDescText(getString(R.string.please_wait))
                        .show();
                // Base64.DEFAULT inserts line breaks into the encoded text, and the server
                // receives that form.
                String imageStr = Base64.encodeToString(faceImage, Base64.DEFAULT);
                String userId = getIntent().getStringExtra("userId");
                nHttpClient.OffLineFaceOnOb(token, userId, imageStr, new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {
                    @Override
                    public void faile() {
                        ToastUtils2.showToast(getString(R.string.entering_face_fail_retry));
                        mDismiss();
                    }

                    @Override
                    public void success(CommonBean commonBean) {
                        // If the user left the screen before the upload finished, no navigation
                        // happens, but the loading dialog is still dismissed.
                        if (active) {
                            finish();
                            Intent intent = new Intent(FaceEnteringActivity.this, FaceEnteringSuccessActivity.class);
                            String userId = getIntent().getStringExtra("userId");
                            String nickName = getIntent().getStringExtra("name");
                            String phone = getIntent().getStringExtra("phoneNum");
                            // An empty or missing userId means the face belongs to the logged-in
                            // user, so the stored name and loginphone are passed with an empty
                            // userId.
                            if (TextUtils.isEmpty(userId)) {
                                nickName = readPreference("name");
                                phone = readPreference("loginphone");
                                intent.putExtra("name", nickName);
                                intent.putExtra("userId", "");
                                intent.putExtra("phoneNum", phone);
                            } else {
                                intent.putExtra("name", nickName);
                                intent.putExtra("userId", userId);
                                intent.putExtra("phoneNum", phone);
                            }
                            startActivity(intent);
                        }
                        mDismiss();
                    }
                }));
                break;

            case R.id.btn_activityfaceentering_repeat:
                //重拍会重新预览
                AnalyticsUtils.onEvent(this, "btn_click_face_recognition_reset");
                // Restarts the preview stopped in onPictureTaken; faceImage keeps the earlier
                // photo until a new capture succeeds.
                camera.startPreview();
                bottomLayout.setVisibility(View.GONE);
                takePicBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_face_entering);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraPreview != null) {
            cameraPreview.release();
        }
        if (compressor != null) {
            compressor.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
        AnalyticsUtils.onPageEnd("page_face_collect");
        active = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
        AnalyticsUtils.onPageStart("page_face_collect");
        // Screen size is read before the surface callback is registered, so the CameraPreview
        // created in surfaceCreated gets the current dimensions.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        initSurfaceHolder();
        active = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        openCamera(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Releases the preview when the surface goes away; a new surface opens the camera again
        // through surfaceCreated.
        if (cameraPreview != null) {
            cameraPreview.release();
        }
    }


    /**
     * Every capture overwrites the same fixed file name. The method also sets photoPath, which
     * onPictureTaken reads right after calling it.
     */
    private File getPhotoFile() {
        if (saveDir == null) {
            saveDir = getSDOrDataCardPath() + "/acmetec/";
        }
        photoPath = saveDir + "face_recogntion.jpg";
        File dirFile = new File(saveDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return new File(photoPath);
    }

    private void initSurfaceHolder() {
        surfaceHolder.setFormat(ImageFormat.NV21);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(this);
    }

    /**
     * 拍照
     */
    private void takePicture() {
        // Taps less than 1000 ms after the last accepted one are ignored. Taps at 1500 and 2200 ms
        // keep only the first, since 700 is not over 1000. The timestamp is updated even when no
        // camera is open.
        long nowTime = Calendar.getInstance().getTimeInMillis();
        if (nowTime - lastCaptureTime > 1000) {
            lastCaptureTime = nowTime;
            if (camera == null) {
                return;
            }
            loadingDialog = LoadingDialog.with(this)
                    .loadingDescText(getString(R.string.dealing))
                    .show();
            try {
                // Only the last callback, which receives JPEG data, is supplied; the shutter, raw
                // and postview stages are skipped.
                camera.takePicture(null, null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        File pictureFile = getPhotoFile();
                        // Stopping the preview freezes the captured frame on screen while the
                        // image is processed.
                        camera.stopPreview();
                        try {
                            FileOutputStream fos = new FileOutputStream(pictureFile);
                            try {
                                fos.write(data);
                            } finally {
                                fos.close();
                            }
                            File realFile = new File(photoPath);
                            if (realFile.exists()) {
                                // Kept in a field so onDestroy can release it if the activity
                                // closes during compression.
                                compressor = ImageCompressor.get(getApplicationContext())
                                        .load(realFile)
                                        .putGear(3)
                                        .setCompressListener(new DownloadCallback() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                ToastUtils2.showToast(getString(R.string.deal_fail));
                                                mDismiss();
                                            }

                                            @Override
                                            public void onSuccess(File file) {
                                                AnalyticsUtils.onEvent(
                                                        FaceEnteringActivity.this, "btn_click_face_recognition_photograph");
                                                byte[] bytes = AppUtils.getBytesFromFile(file);
                                                Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                                Matrix matrix = new Matrix();
                                                // Rotating by -90 degrees and then mirroring
                                                // horizontally turns the image upright and
                                                // unmirrored. Width and height swap, so a 640x480
                                                // image becomes 480x640.
                                                matrix.postRotate(-90);
                                                matrix.postScale(-1, 1);
                                                Bitmap bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(),
                                                        decoded.getHeight(), matrix, true);
                                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                                // Re-encoded as JPEG at quality 100; these bytes,
                                                // not the compressed file, are what submit uploads.
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                                                faceImage = byteArrayOutputStream.toByteArray();
                                                mDismiss();
                                                takePicBtn.setVisibility(View.GONE);
                                                bottomLayout.setVisibility(View.VISIBLE);
                                            }
                                        }).launch();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils2.showToast(getString(R.string.deal_fail));
                            mDismiss();
                            try {
                                camera.startPreview();
                            } catch (Throwable t) {
                            }
                        }
                    }
                });

            } catch (Throwable t) {
                t.printStackTrace();
                ToastUtils2.showToast(getString(R.string.take_picture_fail));
                mDismiss();
                try {
                    camera.startPreview();
                } catch (Throwable e) {
                }
            }
        }
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            if (surfaceView == null) {
                ToastUtils2.showToast(getString(R.string.error_exit_retry));
                return;
            }

            //打开摄像头
            Camera.CameraInfo info = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int id = 0; id < numberOfCameras; id++) {
                Camera.getCameraInfo(id, info);
                // The cameraId check keeps the first front camera with a non-zero id from being
                // replaced by a later one.
                if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) && cameraId == 0) {
                    cameraId = id;
                }
            }
            camera = Camera.open(cameraId);
            camera.setPreviewDisplay(holder);
            // Receives the opened camera and the screen size recorded in onResume.
            cameraPreview = new CameraPreview(camera, screenWidth, screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(FaceEnteringActivity.this);
            builder.setTitle(R.string.tips);
            builder.setMessage(R.string.open_camera_error);
            // The dialog cannot be cancelled, so its close button is the only way out, and it
            // finishes the activity.
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string._close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    FaceEnteringActivity.this.finish();
                }
            });
            builder.create().show();
        }
    }

}
