/*
 * Serves a 300 KiB package from a local HTTP server and runs AppDownloadUtil.startDownApp against
 * it and against a path the server does not know. Each test waits until the ResultCallback has
 * reported, idling the main looper meanwhile so posted work runs. It then checks the reported
 * result and the notification text under one id. On success it also checks the installer intent
 * and the saved update.apk, byte for byte.
 */
package com.torrovia.doorbellphone.util;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.torrovia.doorbellphone.callback.ResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app update: the package is downloaded from the address the server gave, the result shown
 * as a notification, and the package handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadUtilTest {

    /**
     * Filled with (byte)(i * 31), so a shuffled or truncated download fails the byte comparison;
     * for example i = 9 gives 279, stored as 23.
     */
    private final byte[] apk = new byte[300 * 1024];
    private HttpServer files;
    private String base;
    /**
     * Records callback results in order; the tests check both how many there are and which they
     * are.
     */
    private final List<String> results = new ArrayList<>();
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void success() {
            results.add("success");
        }

        @Override
        public void faile() {
            results.add("faile");
        }
    };

    @Before
    public void startFileHost() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port, which base then records.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler, so "/app/missing.apk" gets a 404 from the server.
        files.createContext("/app/smarthome.apk", ex -> {
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            // Exact length, so the response is sent with a fixed Content-Length.
            ex.sendResponseHeaders(200, apk.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(apk);
            }
        });
        files.start();
        base = "http://127.0.0.1:" + files.getAddress().getPort();
    }

    @After
    public void stopFileHost() {
        files.stop(0);
    }

    /**
     * Polls up to 10 seconds for the first result, then idles once more so work posted with that
     * result, such as the notification and the installer start, has run.
     */
    private void waitForResult() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty()) {
            if (System.currentTimeMillis() > end) {
                fail("no download result");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shownText(Application app) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when no notification is shown under this id.
        Notification n = shadowOf(nm).getNotification(66666);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void theDownloadedPackageGoesToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDownloadUtil.startDownApp(app, base + "/app/smarthome.apk", callback);
        waitForResult();
        assertEquals(Arrays.asList("success"), results);
        // The notification must show the success string from the app's resources.
        assertEquals(app.getString(net.calvetra.smarthome.R.string.download_success), shownText(app));

        // The installer intent is the next activity started after the download.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must equal the served bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(new File(app.getExternalFilesDir(null), "update.apk").toPath()));
    }

    @Test
    public void updateTappedAgainWhileDownloadingStartsNoSecondDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDownloadUtil.startDownApp(app, base + "/app/missing.apk", callback);
        // A second call while the first download is still running must not lead to a second
        // result.
        AppDownloadUtil.startDownApp(app, base + "/app/missing.apk", callback);
        waitForResult();
        // Keeps the looper running for 2 more seconds, so a second failure would have time to
        // arrive before the count is checked.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("faile"), results);
    }

    @Test
    public void aFailedDownloadIsReportedAndInstallsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDownloadUtil.startDownApp(app, base + "/app/missing.apk", callback);
        waitForResult();
        assertEquals(Arrays.asList("faile"), results);
        assertEquals(app.getString(net.calvetra.smarthome.R.string.download_fail), shownText(app));
        // A failed download starts no activity, so nothing is handed to the installer.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
