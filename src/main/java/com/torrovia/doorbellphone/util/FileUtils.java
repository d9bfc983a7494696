package com.torrovia.doorbellphone.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.garleno.zzwcamera.iface.SavePicToSdCardListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the app saves pictures (QR codes, ads, snapshots) and how.
 */
public class FileUtils {

    /** The external storage root when mounted, else the data directory. */
    public static String getSDOrDataCardPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return Environment.getDataDirectory().toString();
    }

    /** A file name part from the current time, e.g. "20240131-081502-123". */
    public static String getSystemTime() {
        return new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
    }

    /**
     * Writes the bitmap as PNG to path (its folder is made when missing), tells the media
     * scanner, then reports to the listener.
     */
    public static void savePicToSdCarcd(String path, Bitmap bitmap, Context context,
                                        SavePicToSdCardListener listener) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        boolean ok = false;
        try {
            out = new FileOutputStream(file);
            ok = bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            ok = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (ok && context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        if (listener != null) {
            if (ok) {
                listener.success();
            } else {
                listener.fail();
            }
        }
    }
}
