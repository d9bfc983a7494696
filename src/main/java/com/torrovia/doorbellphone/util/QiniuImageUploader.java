/*
 * Uploads a file to Qiniu storage in two steps. It first asks the app server for an upload token
 * through nHttpClient and decrypts it with AppUtils.xteaDecrypt, then puts the file through a
 * lazily built UploadManager. The single shared instance holds the listener and the server-issued
 * fileId, which the completion callback reports on success. Each upLoadPic call replaces the
 * listener, so overlapping uploads share that state. unRegistListener clears the listener so that
 * later results reach no one.
 */
package com.torrovia.doorbellphone.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetUpTokenBean;
import com.torrovia.doorbellphone.net.body.request.RGetUpToken;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;
import com.torrovia.doorbellphone.callback.UploadStatusListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class QiniuImageUploader {

    private static class SingletonHolder {
        private static final QiniuImageUploader instance = new QiniuImageUploader();
    }


    public static QiniuImageUploader getInstance() {
        return SingletonHolder.instance;
    }


    private UploadStatusListener listener;

    public void unRegistListener() {
        listener = null;
    }

    /**
     * Stores the listener before the token request so that both the token failure path and the
     * upload callback can report to it.
     */
    public void upLoadPic(final File data, String path, Context context, UploadStatusListener callbackListener) {
        this.listener = callbackListener;
        LogUtil2.e("UpLoadPictureQiNiu", "上传中");
        requestUploadToken(data, path, context);

    }


    private QiniuImageUploader() {
    }

    private void requestUploadToken(final File data, final String path, final Context context) {

        String token = AppUtils.ReadSharedPerference("app", "token");
        // The context is cast to Activity for the response handler, so callers must pass an
        // Activity.
        nHttpClient.uploadFeedbackImage(token, path, RGetUpToken.imgExtension, RGetUpToken.imgType, new NHttpResponseHandlerCallBack((Activity) context, new HttpResultCallback() {
            @Override
            public void success(CommonBean commonBean) {
                GetUpTokenBean getUpTokenBean = (GetUpTokenBean) commonBean;
                String token = getUpTokenBean.getToken();
                // The id from the token response is kept in the field and later handed to the
                // listener as the result of a successful upload.
                fileId = getUpTokenBean.getId();
                String xteaDecrypt = AppUtils.xteaDecrypt(token);
                uploadFile(data, path, xteaDecrypt);
            }

            @Override
            public void faile() {
                LogUtil2.i("xin", "获取token失败");
                if (listener != null) {
                    listener.statusListerner(false, "");
                }
            }
        }));
    }

    private UploadManager uploader;

    /**
     * Created on first use and reused for every later upload. The setting qiniu.uphost names the
     * upload host; without it the SDK picks the upload service's own hosts.
     */
    private UploadManager getUploader() {
        if (uploader == null) {
            String upHost = System.getProperty("qiniu.uphost");
            uploader = upHost == null ? new UploadManager()
                    : new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{upHost})).build());
        }
        return uploader;
    }

    private UpCompletionHandler uploadCallback = new UpCompletionHandler() {
        @Override
        public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
            // The upload counts as failed when the SDK gives no response body or no key. It counts
            // as a success only when the returned key equals the requested key, and only then is
            // fileId passed on.
            if (jsonObject == null || TextUtils.isEmpty(s)) {
                if (listener != null) {
                    listener.statusListerner(false, "");
                }
            } else {
                if (s.equals(jsonObject.optString("key"))) {
                    if (listener != null) {
                        listener.statusListerner(true, fileId);
                    }
                } else {
                    if (listener != null) {
                        listener.statusListerner(false, "");
                    }
                }
                LogUtil2.i("xin", "上传成功！：" + s + ",\r\n " + responseInfo + ",\r\n " + jsonObject);
            }
        }
    };
    private String fileId;

    private void uploadFile(File data, final String path, String token) {
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        String encodePath = "";
        try {
            // The path is URL-encoded to form the object key. If encoding throws, the key stays
            // empty.
            encodePath = URLEncoder.encode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        getUploader().put(data, encodePath, token, uploadCallback, null);
    }

}
