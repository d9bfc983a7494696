// Stand-in for the game SDK's PermissionRequestActivity (the SDK is not served): asks for the permissions the games want, then goes on.
package com.cmcm.cmgame.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class PermissionRequestActivity extends Activity {
    private static final String EXTRA_REQUEST_TYPE = "request_type";
    private static Callback pendingCallback;

    public interface Callback {
        void onFinish();
    }

    public static void start(Context context, Callback callback, int requestType) {
        pendingCallback = callback;
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.putExtra(EXTRA_REQUEST_TYPE, requestType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, getIntent().getIntExtra(EXTRA_REQUEST_TYPE, 1));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Callback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onFinish();
        }
        finish();
    }
}
