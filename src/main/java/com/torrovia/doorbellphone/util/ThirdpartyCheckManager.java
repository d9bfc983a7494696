package com.torrovia.doorbellphone.util;

import com.torrovia.doorbellphone.net.ThirdpartyResponseCallBcak;
import com.torrovia.doorbellphone.net.ThirdpatyHttpResponseCallback;
import com.torrovia.doorbellphone.net.api.ThirdpartyHttpClient;
import com.torrovia.doorbellphone.net.body.bean.thirdpartybean.GetAccessTokenBean;
import com.torrovia.doorbellphone.net.body.bean.thirdpartybean.ThirdpartyCommonBean;

import com.torrovia.doorbellphone.callback.LuBanIdCallBack;

/**
 * Runs two steps in order: fetch an access token, then verify it. The callback gets the token only
 * after both succeed. Neither failure branch reaches the callback.
 */
public class ThirdpartyCheckManager {
    private String appId, appSecret;
    private LuBanIdCallBack callback;

    private ThirdpartyCheckManager(String appId, String appSecret, LuBanIdCallBack callback) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.callback = callback;
    }

    /**
     * Each request gets a fresh state string: the fixed prefix, a hyphen, then
     * AppUtils.randomString(32).
     */
    private String generateState() {
        return "exampleandroid" + "-" + AppUtils.randomString(32);
    }

    /**
     * Builds a new instance per call, so concurrent checks never share appId, secret or callback.
     */
    public static void doThirdpartyCheckManager(String appId, String appSecret, LuBanIdCallBack callback) {
        new ThirdpartyCheckManager(appId, appSecret, callback).fetchAccessToken();
    }

    private void fetchAccessToken() {
        ThirdpartyHttpClient.getAccessToken(appId, appSecret, generateState(), new ThirdpatyHttpResponseCallback(new ThirdpartyResponseCallBcak() {
            @Override
            public void success(ThirdpartyCommonBean CommonBean) {
                GetAccessTokenBean data = (GetAccessTokenBean)CommonBean.getData();
                // Null data ends the flow here, and the callback is not called.
                if (data != null) {
                    verifyAccessToken(data.getAccessToken());
                }
            }

            @Override
            public void faile() {

            }
        }));
    }

    private void verifyAccessToken(String accessToken) {
        ThirdpartyHttpClient.verifyAccessToken(accessToken, appSecret, generateState(), new ThirdpatyHttpResponseCallback(new ThirdpartyResponseCallBcak() {
            @Override
            public void success(ThirdpartyCommonBean CommonBean) {
                callback.success(accessToken);
            }

            @Override
            public void faile() {

            }
        }));
    }
}
