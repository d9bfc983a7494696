/*
 * Writes the downloaded package bytes to a fixed file and starts the system installer on it with a
 * view intent. If the write fails, the error is logged and no installer is started.
 */
package com.torrovia.doorbellphone.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a downloaded update to the app's external files and hands it to the package installer.
 */
class ApkInstaller {

    private final Context context;

    ApkInstaller(Context context) {
        this.context = context;
    }

    void startInstall(byte[] apkBytes) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal files directory is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The fixed name means each new download overwrites the previous one.
        File apk = new File(dir, "update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(apkBytes);
        } catch (IOException e) {
            LogUtil2.e("ApkInstaller", "save apk failed: " + e);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
