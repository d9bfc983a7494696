/*
 * Tests the door password screens against the test servers. The six-digit password is read from
 * the private field of the password view, changed through the update screen and checked on screen,
 * in preferences and on the server. The second test reads the temporary password and decodes the
 * QR image with ZXing. It then decrypts the Base64 DES payload and checks the building and room
 * fields. Finally it shares the card by SMS and compares the saved image with the card view's
 * width, which savedCard finds through the media-scan broadcast naming the card file.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.util.AppUtils;

import net.calvetra.smarthome.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The door password from the login shown, changed on the server (an empty one refused), shown again; the temporary password, its SMS share and door QR. */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorActivityTest {

    /** The media scan the app asks for once the share card is saved. */
    private static Intent savedCard() {
        // Copied into a list to stream it; the result is null when no broadcast carries the card
        // path.
        List<Intent> sent = new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
        // String.valueOf turns a null data URI into text instead of throwing.
        return sent.stream().filter(i -> String.valueOf(i.getData()).contains("/garleno/pass_card")).findFirst().orElse(null);
    }

    private static String[] shown(OpenDoorActivity screen) {
        // password is a private field of the view holding one digit per element, read by
        // reflection.
        return ReflectionHelpers.getField(screen.findViewById(R.id.msahp_activityopendoor), "password");
    }

    @Test
    public void showsAndChangesTheDoorPassword() throws Exception {
        UserSession.login("13800000001", "12345678");
        OpenDoorActivity screen = Robolectric.buildActivity(OpenDoorActivity.class).setup().get();
        // Splitting on the empty regex gives one-character strings, so "246810" becomes six single
        // digits to compare.
        assertArrayEquals("246810".split(""), shown(screen));

        screen.findViewById(R.id.btn_activityopendoor_update).performClick();
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        final UpdateOpenDoorPsw update = Robolectric.buildActivity(UpdateOpenDoorPsw.class, next).setup().get();
        EditText psw = update.findViewById(R.id.et_activityupdatepsw);
        // An empty password is refused with a toast before anything is sent.
        psw.setText("");
        update.findViewById(R.id.btn_activityupdateopendoorpsw).performClick();
        assertEquals(update.getString(R.string.input_psw), ShadowToast.getTextOfLatestToast());
        psw.setText("135790");
        update.findViewById(R.id.btn_activityupdateopendoorpsw).performClick();
        TestServers.waitFor(update::isFinishing);
        // 118 is the result code the update screen sets on success and the one passed back to the
        // open-door screen below.
        assertEquals(118, shadowOf(update).getResultCode());
        // The new password is also stored locally under openpsw.
        assertEquals("135790", AppUtils.ReadSharedPerference("app", "openpsw"));

        // The result is delivered by hand, since Robolectric does not link the two built
        // activities.
        shadowOf(screen).receiveResult(next, 118, shadowOf(update).getResultIntent());
        assertArrayEquals("135790".split(""), shown(screen));
        // The server's record matches what the screen now shows.
        assertEquals("135790", TestServers.signedIn("user/init").get("openpsw").getAsString());
    }

    @Test
    public void temporaryPasswordAndDoorQrNameTheHouse() throws Exception {
        UserSession.login("13800000001", "12345678");
        CreatPasswdActivity screen = Robolectric.buildActivity(CreatPasswdActivity.class).setup().get();
        String[] temp = ReflectionHelpers.getField(screen.findViewById(R.id.msahp_activitycreatpasswd_psw), "password");
        // Only the form is checked: exactly six digits.
        assertTrue(String.join("", temp).matches("\\d{6}"));

        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_activitycreatpasswd_pic)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Pixels as ints, row by row, the layout RGBLuminanceSource expects.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE lets the reader treat the image as nothing but an unrotated code, which a
        // generated bitmap is.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The door reads it with DES, key and IV the first 8 bytes of the community id padded with F.
        byte[] key = "m1FFFFFF".getBytes("UTF-8");
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
        // The QR text is Base64-decoded, decrypted and parsed as JSON.
        JSONObject content = JSON.parseObject(new String(des.doFinal(java.util.Base64.getDecoder().decode(text)), "UTF-8"));
        // b_n and c_n carry the building and room numbers of the login's house.
        assertEquals("01", content.getString("b_n"));
        assertEquals("0101", content.getString("c_n"));

        // Shared by SMS: the card with the password is saved to the storage as the picture to share.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The title icon opens the share dialog fragment, found next by its tag.
        UserSession.tap(screen.findViewById(R.id.iv_title));
        DialogFragment share = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CustomShareDialogFragment");
        UserSession.tap(share.getView().findViewById(R.id.tv_share_sms));
        // The card is saved asynchronously, so the test waits for the scan broadcast naming it.
        TestServers.waitFor(() -> savedCard() != null);
        Intent scan = savedCard();
        Bitmap card = BitmapFactory.decodeFile(scan.getData().getPath());
        // The saved bitmap is as wide as the card view in the dialog, so the image is drawn from
        // that view.
        assertEquals(share.getView().findViewById(R.id.ll_dialogfragment_card).getWidth(), card.getWidth());
    }
}
