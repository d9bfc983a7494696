/*
 * Process-wide holder of the Retrofit proxy for CameraServiceApi. The nested holder class creates
 * the single instance on the first getInstance call. getRequestAdapter then builds the proxy once,
 * on first use, with Gson conversion, the RxJava2 call adapter and callbacks posted to the main
 * thread.
 */
package com.garleno.zzwcamera.net.core;

import com.garleno.zzwcamera.net.api.CameraServiceApi;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.Executor;

public class RequestApi {
    /**
     * One OkHttpClient with default settings serves every call made through the proxy.
     */
    private OkHttpClient client = new OkHttpClient.Builder()
            .build();
    private CameraServiceApi request;
    // Replies are delivered on the main thread, as Retrofit does on Android (which it recognises
    // only by java.vm.name).
    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static RequestApi getInstance() {
        return MyClossHolder.instance;
    }

    public CameraServiceApi getRequestAdapter() {
        if (request == null) {
            // The camera.baseurl system property can override the base URL, but it is read only
            // when the proxy is first built.
            request = new Retrofit.Builder()
                    .baseUrl(System.getProperty("camera.baseurl", "https://api.camera-service.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .callbackExecutor(mainThread)
                    .build()
                    .create(CameraServiceApi.class);
            return request;
        }
        return request;
    }

    /**
     * The private constructor leaves getInstance as the only way to obtain the object.
     */
    private RequestApi() {
    }

    private static class MyClossHolder {
        private static final RequestApi instance = new RequestApi();
    }
}
