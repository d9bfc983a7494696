/*
 * Follows adding a camera from a scanned QR code and checks that the camera ends up in two places:
 * the Norvivik account's address and the house list kept by an intercom HTTP service. The test
 * logs in to that service through post and stores the token and cell id in the app's preferences.
 * It then opens ActivityMain, feeds CaptureActivity a synthetic frame built by frame and names the
 * camera on ActivityAddCamere. Finally it polls both back ends until each shows the camera.
 */
package com.garleno.zzwcamera.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.CameraTestSupport;
import com.garleno.zzwcamera.scan.CaptureActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import standin.IntercomServer;
import standin.NorvivikCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityAddCamereTest {

    @org.junit.After
    public void close() throws InterruptedException {
        CameraTestSupport.closeAll();
    }


    /**
     * Sends body as a UTF-8 JSON POST and parses the reply as one JSON object. The URL is the base
     * from the camera.baseurl property with path appended as is, so the base must end with the
     * separator. HttpURLConnection throws from getInputStream on an error status, so a failed call
     * fails the test.
     */
    static JsonObject post(String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("camera.baseurl") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    /** The Y plane of a camera frame showing a QR code of text (black 0, white 255). */
    static byte[] frame(String text, int size) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // The buffer is sized as YUV 4:2:0: size*size luma bytes plus half as many for chroma. For
        // example, 240 gives 57600 + 28800 = 86400 bytes. Only the luma part is filled, and the
        // chroma stays zero.
        byte[] yPlane = new byte[size * size * 3 / 2];
        for (int r = 0; r < size; r++)
            for (int col = 0; col < size; col++)
                yPlane[r * size + col] = (byte) (qr.get(col, r) ? 0 : 255);
        return yPlane;
    }

    @Test
    public void scannedCameraIsBoundToTheAddressAndToTheHouse() throws Exception {
        // A server named by the property is used as given. Otherwise IntercomServer.start(0) runs,
        // and the base URL it returns is stored for post.
        if (System.getProperty("camera.baseurl") == null)
            System.setProperty("camera.baseurl", IntercomServer.start(0));
        // The intercom account's house c1, as the app left it.
        JsonObject login = new JsonObject();
        login.addProperty("phone", "13800000001");
        login.addProperty("password", "12345678");
        // The token returned by login authorises the later getCellBandList query.
        final String token = post("user/login", login).get("token").getAsString();

        CameraTestSupport.appPrefs("1");
        // Writing token and cell_id into the "app" preferences puts the intercom session where the
        // add flow can use it. commit writes synchronously, before any activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("cell_id", "c1").commit();
        final String addressId = CameraTestSupport.accountWithAddress();
        NorvivikCloud.powerOnCamera("12345678", true);
        // CaptureActivity is opened right after this, so the camera permission is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        ActivityController<ActivityMain> main = CameraTestSupport.openMain(CameraTestSupport.PHONE, CameraTestSupport.PWD, addressId);
        main.get().findViewById(R.id.btn_activitymain_add).performClick();
        Intent scan = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The frame is decoded directly, without a camera preview, with 240 matching the size
        // given to frame. Later checks expect serial 12345678, so the decoded text must lead to
        // it.
        capture.decodeFrame(frame("AB12345678", 240), 240, 240);
        Intent add = shadowOf(capture).getNextStartedActivity();
        assertEquals(ActivityAddCamere.class.getName(), add.getComponent().getClassName());

        // The page is built from the scanner's intent, so the scanned data reaches the add page as
        // it would in the app.
        ActivityAddCamere activity = Robolectric.buildActivity(ActivityAddCamere.class, add).setup().get();
        ((EditText) activity.findViewById(R.id.edit_input_name)).setText("Porch");
        activity.findViewById(R.id.but_connect).performClick();
        // Both back ends update asynchronously. The condition holds once the camera record exists
        // and house c1 has exactly one band entry whose info.ipcId array contains the serial.
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                JsonObject q = new JsonObject();
                q.addProperty("token", token);
                q.addProperty("cellId", "c1");
                JsonArray list = post("plus/getCellBandList", q).getAsJsonArray("list");
                return CameraTestSupport.camera("12345678") != null && list.size() == 1
                        && list.get(0).getAsJsonObject().getAsJsonObject("info").getAsJsonArray("ipcId").toString().contains("12345678");
            }
        });
        assertEquals("Porch", CameraTestSupport.camera("12345678").name);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Adding the camera is also expected to set its time zone name to UTC+8, which is
                // polled on its own.
                return "UTC+8".equals(CameraTestSupport.camera("12345678").TimeZoneName);
            }
        });
        // The add page closes itself once both bindings are done.
        assertTrue(activity.isFinishing());
    }
}
