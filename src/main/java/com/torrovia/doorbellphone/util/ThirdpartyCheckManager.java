/*
 * Obtains and confirms a third-party access token through two chained requests. fetchAccessToken
 * exchanges the given token and client for an access token, verifyAccessToken checks it, and only
 * then does the callback receive the access token. Each request carries a freshly generated state
 * string. A failure in either step, or a missing token payload, ends silently without calling the
 * callback.
 */
package com.torrovia.doorbellphone.util;

import com.torrovia.doorbellphone.net.ThirdpartyResponseCallBcak;
import com.torrovia.doorbellphone.net.ThirdpatyHttpResponseCallback;
import com.torrovia.doorbellphone.net.api.ThirdpartyHttpClient;
import com.torrovia.doorbellphone.net.body.bean.thirdpartybean.GetAccessTokenBean;
import com.torrovia.doorbellphone.net.body.bean.thirdpartybean.ThirdpartyCommonBean;

import com.torrovia.doorbellphone.callback.LuBanIdCallBack;

public class ThirdpartyCheckManager {
    private String token, client;
    private LuBanIdCallBack callback;

    private ThirdpartyCheckManager(String token, String client, LuBanIdCallBack callback) {
        this.token = token;
        this.client = client;
        this.callback = callback;
    }

    private String generateState() {
        // Joins a fixed prefix and 32 random characters from AppUtils.randomString, generated anew
        // for each request.
        return "exampleandroid" + "-" + AppUtils.randomString(32);
    }

    /**
     * Builds a new instance per call, so concurrent checks never share token, client or callback.
     */
    public static void doThirdpartyCheckManager(String token, String client, LuBanIdCallBack callback) {
        new ThirdpartyCheckManager(token, client, callback).fetchAccessToken();
    }

    private void fetchAccessToken() {
        ThirdpartyHttpClient.getAccessToken(token, client, generateState(), new ThirdpatyHttpResponseCallback(new ThirdpartyResponseCallBcak() {
            @Override
            public void success(ThirdpartyCommonBean bean) {
                // A null data field stops the chain here, so the callback is not called.
                GetAccessTokenBean data = (GetAccessTokenBean)bean.getData();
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
        ThirdpartyHttpClient.verifyAccessToken(accessToken, client, generateState(), new ThirdpatyHttpResponseCallback(new ThirdpartyResponseCallBcak() {
            @Override
            public void success(ThirdpartyCommonBean bean) {
                // Passes on the access token from the first step, not anything from the verify
                // response.
                callback.success(accessToken);
            }

            @Override
            public void faile() {

            }
        }));
    }
}
