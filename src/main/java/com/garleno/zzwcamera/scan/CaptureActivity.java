/*
 * Scans a QR code either live or from a picture. The preview surface's callbacks open the camera
 * when the surface is created and close it when it is destroyed or the activity pauses. Each
 * preview frame goes through decodeFrame and decode, as does a picked album image, and the first
 * text read reaches onDecoded. The handled flag shared by these paths makes one code win: later
 * frames are dropped, and onDecoded sets the flag before it starts the next screen or sets the
 * result and finishes.
 */
package com.garleno.zzwcamera.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.activity.ActivityAddCamere;
import com.garleno.zzwcamera.activity.ActivityAddSensor;
import com.garleno.zzwcamera.activity.BaseActivity;
import com.garleno.zzwcamera.activity.SensorPanelActivity;
import com.garleno.zzwcamera.util.ToastUtils;
import com.garleno.zzwcamera.util.UserUtilLib;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norvivik.SDKCommonDef;

import java.io.InputStream;

/**
 * QR scanner. Frames of the phone's camera (or a picture chosen from the album) are decoded with
 * ZXing. Extra "scanIpcOrSensor" = "ipc" opens ActivityAddCamere with the code, "sensor" opens
 * ActivityAddSensor (or SensorPanelActivity for a scene panel) for the camera "ipcId". Without
 * that extra the code is returned to the caller as extra "result".
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {

    /**
     * Request code matched in onActivityResult for the album picker.
     */
    private static final int REQUEST_ALBUM = 100;

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * One reader serves all attempts; decode resets it after each one.
     */
    private QRCodeReader reader = new QRCodeReader();
    /**
     * True once a code is being acted on; only an unreadable sensor type clears it again, so
     * scanning goes on.
     */
    private boolean handled;
    /**
     * Null when the caller gave no extra, which selects the path that returns the code as a
     * result.
     */
    private String scanIpcOrSensor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        scanIpcOrSensor = getIntent().getStringExtra("scanIpcOrSensor");
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_capture_preview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        Button back = (Button) findViewById(R.id.but_menu_left);
        back.setOnClickListener(this);
        Button album = (Button) findViewById(R.id.btn_capture_album);
        album.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.but_menu_left) {
            finish();
        } else if (id == R.id.btn_capture_album) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here frees the camera whenever the screen leaves the foreground; only
        // surfaceCreated opens it again.
        closeCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Prevents a second open if the surface is created again while a camera is held.
        if (camera != null) {
            return;
        }
        try {
            // Opens the first back-facing camera; null means the phone has none, and nothing is
            // previewed.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure, such as the camera being busy or refused, releases what was opened and
            // tells the user.
            closeCamera();
            ToastUtils.showToast(this, getString(R.string.reject_camera));
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed before stopping so that no frame arrives for a released
            // camera; nulling the field lets openCamera run again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames after a hit are skipped; the preview size is read for every frame because the
        // layout of the data depends on it.
        if (handled || cam == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /**
     * Decodes one NV21 preview frame; the Y plane alone is read.
     */
    public void decodeFrame(byte[] data, int width, int height) {
        // The crop 0,0,width,height takes the whole frame, unmirrored.
        decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries an image Uri is read.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                // The stream is closed once the bitmap is built; a null bitmap or an image with no
                // code shows the same message as an exception.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (in != null) {
                    in.close();
                }
                if (bitmap == null || !decode(new BitmapLuminanceSource(bitmap))) {
                    ToastUtils.showToast(this, getString(R.string.not_know_error));
                }
            } catch (Exception e) {
                ToastUtils.showToast(this, getString(R.string.not_know_error));
            }
        }
    }

    private boolean decode(LuminanceSource source) {
        try {
            // HybridBinarizer turns luminance into black and white. A frame with no code throws
            // ReaderException, which gives false, so the preview simply tries the next frame.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            onDecoded(result.getText());
            return true;
        } catch (ReaderException e) {
            return false;
        } finally {
            // Reset in every case so that state from one attempt never carries into the next.
            reader.reset();
        }
    }

    /**
     * A camera code opens ActivityAddCamere, which drops its two-character prefix. A sensor code
     * starts with its two-digit type number (SDKCommonDef.ESensorType), handed on as those two
     * characters ("07"), the form ActivityAddSensor compares.
     */
    private void onDecoded(String text) {
        // Empty text is ignored and leaves scanning on.
        if (handled || TextUtils.isEmpty(text)) {
            return;
        }
        handled = true;
        // Surrounding whitespace is dropped before the text is used anywhere.
        text = text.trim();
        if ("ipc".equals(scanIpcOrSensor)) {
            Intent intent = new Intent(this, ActivityAddCamere.class);
            intent.putExtra("isvalue", true);
            intent.putExtra("id", text);
            // An address given by the caller wins; otherwise the saved camera_address from the app
            // preferences is used.
            String addressID = getIntent().getStringExtra("addressID");
            if (TextUtils.isEmpty(addressID)) {
                addressID = UserUtilLib.ReadSharedPerference("app", "camera_address");
            }
            intent.putExtra("addressID", addressID);
            startActivity(intent);
        } else if ("sensor".equals(scanIpcOrSensor)) {
            int type = -1;
            try {
                // The first two characters are read as a number, so "07" gives 7. Text shorter
                // than two characters, or not numeric, throws and becomes -1.
                type = Integer.parseInt(text.substring(0, 2));
            } catch (RuntimeException e) {
                type = -1;
            }
            // A negative type keeps the scanner open for another try.
            if (type < 0) {
                handled = false;
                ToastUtils.showToast(this, getString(R.string.not_know_error));
                return;
            }
            Intent intent;
            if (type == SDKCommonDef.ESensorType.E_SCENCE_PANEL.value()) {
                intent = new Intent(this, SensorPanelActivity.class);
            } else {
                intent = new Intent(this, ActivityAddSensor.class);
                // Passed on as the two characters, not as the parsed number.
                intent.putExtra("sensorType", text.substring(0, 2));
            }
            intent.putExtra("id", text);
            // The ipcId this screen was started with is handed on unchanged.
            intent.putExtra("ipcId", getIntent().getStringExtra("ipcId"));
            startActivity(intent);
        } else {
            Intent result = new Intent();
            result.putExtra("result", text);
            // Without a result set, leaving by the back button returns RESULT_CANCELED.
            setResult(RESULT_OK, result);
        }
        // Reached on every path except the rejected sensor type.
        finish();
    }
}
