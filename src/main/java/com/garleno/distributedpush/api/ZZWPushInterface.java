/*
 * Builds push-server HTTP GET URLs from TestTypeControl's request host and runs each one as an
 * HttpGETRequest on one shared single-thread executor. Requests therefore execute one at a time in
 * submission order, and each reports to its own IRequestListener.
 */
package com.garleno.distributedpush.api;

import android.util.Log;

import com.garleno.distributedpush.net.HttpGETRequest;
import com.garleno.distributedpush.utils.TestTypeControl;
import com.garleno.distributedpush.utils.encode.ZPushXTEA;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZZWPushInterface {

    private static final String TAG = "ZZWPushInterface";
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    @Deprecated
    public static void getState(String name, IRequestListener listener){
        String url = "http://" + TestTypeControl.getRquestUrl() + "info/status/" + name +
                "/YOUR_STATUS_PASSWORD";
        executorService.execute(new HttpGETRequest(listener, url));
    }

    public static void getTCPLink(String alias , IRequestListener listener) {

        // The alias enters the path only after ZPushXTEA.encryptZ, so the raw alias never appears
        // in the URL.
        String url = "http://" + TestTypeControl.getRquestUrl() + "info/servers/" + ZPushXTEA.encryptZ(alias);
        Log.e(TAG, "url:" + url);
        executorService.execute(new HttpGETRequest(listener, url));
    }

}
