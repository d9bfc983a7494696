package com.garleno.zzwcamera.net.core;

import com.garleno.zzwcamera.net.api.CameraServiceApi;

import h.OkHttpClient;

import j.Retrofit;

import j.q.a.h_2;
import j.r.a.a;

/**
 * Holder-idiom singleton: the instance is created on the first getInstance call.
 */
public class RequestApi {
    private OkHttpClient client = new OkHttpClient.Builder()
            .build();
    private CameraServiceApi request;

    public static RequestApi getInstance() {
        return MyClossHolder.instance;
    }

    public CameraServiceApi getRequestAdapter() {
        // Built lazily on first use and then reused; the same client backs every call.
        if (request == null) {
            request = new Retrofit.Builder()
                    .baseUrl("https://api.camera-service.example/")
                    .addConverterFactory(a.create())
                    .addCallAdapterFactory(h_2.create())
                    .client(client)
                    .build()
                    .create(CameraServiceApi.class);
            return request;
        }
        return request;
    }

    private RequestApi() {
    }

    private static class MyClossHolder {
        private static final RequestApi instance = new RequestApi();
    }
}
