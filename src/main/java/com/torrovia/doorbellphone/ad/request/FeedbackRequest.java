/*
 * Sends three feedback calls through nHttpClient: submitting feedback content with a result code,
 * fetching a feedback record by id, and updating its state. Each method wraps the caller's
 * HttpResultCallback in an anonymous adapter inside an NHttpResponseHandlerCallBack tied to the
 * activity, so results reach the caller only through that handler.
 */
package com.torrovia.doorbellphone.ad.request;

import android.app.Activity;

import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

public class FeedbackRequest {
    /**
     * 意见反馈
     *
     * @param activity
     * @param token
     * @param feedbackId
     * @param content
     */
    public void contentFeedback(Activity activity, String token, String feedbackId, int result, String content, final HttpResultCallback callback) {
        // The adapter forwards faile and success unchanged. The callback is dereferenced with no
        // null check, so callers must pass a non-null one.
        nHttpClient.contentFeedback(token, feedbackId, result, content, new NHttpResponseHandlerCallBack(activity, new HttpResultCallback() {
            @Override
            public void faile() {
                callback.faile();
            }

            @Override
            public void success(CommonBean bean) {
                callback.success(bean);
            }
        }));
    }

    /**
     * 意见反馈的请求数据
     *
     * @param activity
     * @param token
     * @param feedbackId
     */
    public void getData(Activity activity, String token, String feedbackId, final HttpResultCallback callback) {
        // Works the same way as contentFeedback. The fetched CommonBean is handed over as
        // received, with no parsing here.
        nHttpClient.getFeedbackById(token, feedbackId, new NHttpResponseHandlerCallBack(activity, new HttpResultCallback() {
            @Override
            public void faile() {
                callback.faile();
            }

            @Override
            public void success(CommonBean bean) {
                callback.success(bean);
            }
        }));
    }

    /**
     * 更新反馈信息
     *
     * @param activity
     * @param token
     * @param feedbackId
     * @param state
     */
    public void updateFeedbackState(Activity activity, String token, String feedbackId, String state, final HttpResultCallback callback) {
        // Here state is a String, unlike the int result of contentFeedback, and its value is not
        // checked before it is sent.
        nHttpClient.updateFeedbackState(token, feedbackId, state, new NHttpResponseHandlerCallBack(activity, new HttpResultCallback() {
            @Override
            public void faile() {
                callback.faile();
            }

            @Override
            public void success(CommonBean bean) {
                callback.success(bean);
            }
        }));
    }
}
