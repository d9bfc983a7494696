/*
 * Checks both ways WXEntryActivity can be created. In the first test, a WeChat package signed with
 * WECHAT_CERT is installed in Robolectric's package manager and WeChatProvider is registered under
 * the SDK's provider authority. The activity, given appid, appletsId and appletsPath extras, then
 * launches the mini program by querying that provider, and the test checks the URI and arguments
 * it recorded. In the second test, an intent built from a ShowMessageFromWX request carries no
 * appid, and the activity must finish without starting another activity. The provider's records
 * are static and are never cleared.
 */
package net.calvetra.smarthome.wxapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Bundle;
import android.net.Uri;

import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** The certificate the served WeChat SDK accepts as WeChat's (WXApiImplComm.validateAppSignature). */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** WeChat's side of the SDK's mini-program request: records each query it is sent. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. Nothing clears these
         * lists, so the size check below holds only while no other query reaches this provider in
         * the same run.
         */
        static final List<Uri> uris = new ArrayList<>();
        static final List<String[]> args = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            uris.add(uri);
            args.add(selectionArgs);
            return null;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void callScreenIntentLaunchesTheMiniProgramInWeChatAndCloses() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The signature must match the one the SDK checks, otherwise it does not treat the package
        // as WeChat and never sends the query.
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // Registers the provider under the authority the SDK queries, the same authority that
        // appears in the URI asserted below.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");

        // As CallControlFragment starts it for a "wechatCall" door call.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        // These three extras are what makes the activity launch the mini program.
        intent.putExtra("appid", "wx0123456789abcdef");
        intent.putExtra("appletsId", "gh_0a1b2c3d4e5f");
        intent.putExtra("appletsPath", "pages/call/call?doorId=7&roomId=101");
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();

        assertEquals(1, WeChatProvider.uris.size());
        assertEquals("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram", WeChatProvider.uris.get(0).toString());
        String[] sent = WeChatProvider.args.get(0);
        // Only the first four selection arguments are compared, because copyOf ignores any that
        // follow. They are the appid, the applet id, the path and "0", in that order.
        assertArrayEquals(new String[]{"wx0123456789abcdef", "gh_0a1b2c3d4e5f", "pages/call/call?doorId=7&roomId=101", "0"},
                Arrays.copyOf(sent, 4));
        // The applet extras are used up, and with no WeChat message in the intent the activity closes.
        assertFalse(activity.getIntent().hasExtra("appid"));
        // The activity has removed the appid extra from its own intent after using it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatsOwnLaunchIntentCarriesNoAppidAndClosesWithoutOpeningTheApp() {
        // WeChat opening the app from the mini program: a ShowMessageFromWX request, no "appid" extra.
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        // Builds the request the way the SDK would deliver it, as a message wrapping an app-extend
        // object with "room=101" as its first argument.
        req.message = new WXMediaMessage(new WXAppExtendObject("room=101", (String) null));
        Bundle extras = new Bundle();
        // toBundle writes the request's fields into the extras, matching how the SDK would deliver
        // a request from WeChat.
        req.toBundle(extras);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        intent.putExtras(extras);
        // Names WeChat's package as the sender of the message.
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        // No activity is started, so the app is not brought to the front from this intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
