/*
 * Process-wide holder of three Retrofit service interfaces for the intercom servers. The singleton
 * is created lazily through a holder class, and its constructor prepares two OkHttp clients with
 * different timeouts. Each getter builds its service on first call with Gson conversion and
 * RxJava2 call adapters, caches it in a field and returns the cached one afterwards. Callbacks are
 * delivered through an executor that posts to the Android main thread.
 */
package com.torrovia.doorbellphone.net.core;

import com.torrovia.doorbellphone.net.api.CommonServiceApi;
import com.torrovia.doorbellphone.net.api.FaceCommitServiceApi;
import com.torrovia.doorbellphone.net.api.ThirdpartyServiceApi;
import com.torrovia.doorbellphone.net.constant.Constants;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class RequestApi {

    private CommonServiceApi request;
    private FaceCommitServiceApi mFaceCommitServiceApi;
    private ThirdpartyServiceApi requestThirdparty;
    //请求的client
    private OkHttpClient client;
    /**
     * Client with longer limits (30 s connect, 60 s read), used only by the face commit service.
     */
    private OkHttpClient clientLongOvertime;
    // Replies are delivered on the main thread, as Retrofit does on Android (which it recognises
    // only by java.vm.name).
    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posting to a Handler on the main Looper runs each callback on the UI thread in the
            // order posted.
            handler.post(command);
        }
    };

    /**
     * Initialization-on-demand holder: the JVM creates the instance on the first getInstance call,
     * and class initialization guarantees one instance across threads.
     */
    private static class MyClossHolder {
        private static final RequestApi instance = new RequestApi();
    }

    public static RequestApi getInstance() {
        return MyClossHolder.instance;
    }

    private RequestApi() {
        // The regular client gets 20-second connect and read timeouts; the write timeout stays at
        // the OkHttp default.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS);
        OkHttpClient.Builder builderLongTime = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS);
        client = builder.build();
        clientLongOvertime = builderLongTime.build();
    }

    /**
     * 得到请求adapter
     */
    public CommonServiceApi getRequestAdapter() {
        // Built on the first call only; later calls return the cached service.
        if (null == request) {
            request = new Retrofit.Builder()
                    .baseUrl(Constants.BASEURL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .callbackExecutor(mainThread)
                    .build()
                    .create(CommonServiceApi.class);
        }
        return request;
    }

    /**
     * Same setup as the common adapter but bound to the long-timeout client.
     */
    public FaceCommitServiceApi getRequestFaceCommitAdapter() {
        if (null == mFaceCommitServiceApi) {
            mFaceCommitServiceApi = new Retrofit.Builder()
                    .baseUrl(Constants.BASEURL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(clientLongOvertime)
                    .callbackExecutor(mainThread)
                    .build()
                    .create(FaceCommitServiceApi.class);
        }
        return mFaceCommitServiceApi;
    }


    /**
     * Uses the third-party base URL with the regular 20-second client.
     */
    public ThirdpartyServiceApi getRequestThirdpartyAdapter() {
        if (null == requestThirdparty) {
            requestThirdparty = new Retrofit.Builder()
                    .baseUrl(Constants.THIRDPARTY)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .callbackExecutor(mainThread)
                    .build()
                    .create(ThirdpartyServiceApi.class);
        }
        return requestThirdparty;
    }
}
