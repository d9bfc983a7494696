// Stand-in for the game SDK's HttpClient2 (the SDK is not served): its HTTP calls over OkHttp, with the nonce-signed params.
package com.cmcm.cmgame.utils;

import android.util.Base64;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient2 {
    public static final MediaType FORM_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType JSON_MEDIA_TYPE = JSON_TYPE;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public interface HttpCallback {
        void onSuccess(String response);

        void onFailure(Throwable throwable);
    }

    public static String newNonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The signed params sent with a nonce body: app id, time, nonce and their digest. */
    public static Map<String, String> buildParams(String nonce) {
        Map<String, String> params = new HashMap<>();
        String appId = AppInfo.getAppId();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("app_id", appId);
        params.put("timestamp", time);
        params.put("sign", sign(appId + time + nonce));
        return params;
    }

    public static Headers buildHeaders(String body) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return new Headers.Builder()
                .add("X-App-Id", AppInfo.getAppId())
                .add("X-Timestamp", time)
                .add("X-Sign", sign(body + time))
                .build();
    }

    private static String sign(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return Base64.encodeToString(md.digest(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static void get(String url, Map<String, Object> params, HttpCallback callback) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            callback.onFailure(new IllegalArgumentException("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    public static void post(String url, RequestBody body, HttpCallback callback) {
        post(url, (Headers) null, body, callback);
    }

    public static void post(String url, Map<String, String> params, RequestBody body, HttpCallback callback) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            callback.onFailure(new IllegalArgumentException("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        enqueue(new Request.Builder().url(builder.build()).post(body).build(), callback);
    }

    public static void post(String url, Headers headers, RequestBody body, HttpCallback callback) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url).post(body);
        } catch (IllegalArgumentException e) {
            callback.onFailure(e);
            return;
        }
        if (headers != null) {
            builder.headers(headers);
        }
        enqueue(builder.build(), callback);
    }

    public static String postSync(String url, Map<String, String> headers, String json) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, json));
        if (headers != null) {
            builder.headers(Headers.of(headers));
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            return response.body() != null ? response.body().string() : null;
        }
    }

    private static void enqueue(Request request, final HttpCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        callback.onFailure(new IOException("HTTP " + response.code()));
                        return;
                    }
                    callback.onSuccess(response.body() != null ? response.body().string() : "");
                } finally {
                    response.close();
                }
            }
        });
    }
}
