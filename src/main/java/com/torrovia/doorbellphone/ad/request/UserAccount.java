/*
 * Account-level requests for the login flow: signing in with account, password and a number,
 * loading user data with a token, and loading the community's property configuration. Login and
 * user-data loading call nHttpClient with response handlers and translate their callbacks into the
 * caller's NumCheckCallback or CommonCallback, accepting a null caller callback. The property step
 * hands the whole request to PropertyRequest.
 */
package com.torrovia.doorbellphone.ad.request;

import android.app.Activity;

import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.net.Entity.PropertyRequest;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.NHttpResponseHanlderWithPhoneLogin;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.PhoneLoginCallback;
import com.torrovia.doorbellphone.callback.HttpResultCallback;

public class UserAccount {
    /**
     * 用户登录处理
     *
     * @param activity
     * @param account  账号
     * @param num
     */
    public void beginLogin(final Activity activity, final String account, final String password, String num, final NumCheckCallback callbackParam) {
        nHttpClient.login(account, password, num, new NHttpResponseHanlderWithPhoneLogin(activity, new PhoneLoginCallback() {
            @Override
            public void success(String userId) {
                // The sign-in is recorded under the xteaEncrypt form of the account, not the plain
                // account, before the caller hears of success.
                AnalyticsUtils.onProfileSignIn(AppUtils.xteaEncrypt(account));
                LogUtil2.i("xin", "成功登录");
                if (callbackParam != null) {
                    callbackParam.success(userId);
                }
            }

            @Override
            public void checkNum() {
                if (callbackParam != null) {
                    callbackParam.checkNum();
                }
            }

            @Override
            public void faile() {
                LogUtil2.i("xin", "失败登录");
                if (callbackParam != null) {
                    callbackParam.fail();
                }
            }
        }));
    }

    /**
     * @param activity
     * @param token
     * @param communityId
     * @param loginCallback
     */
    public void getProperty(Activity activity, final String token, final String communityId, final CommonCallback loginCallback) {
        //获取物业配置
        new PropertyRequest().getCommunityConfig(activity, token, communityId, loginCallback);
    }


    /**
     * @param activity
     * @param token
     * @param callback
     */
    public void initUserData(Activity activity, String token, final CommonCallback callback) {
        // faile from the HTTP layer becomes fail on CommonCallback, and the CommonBean is
        // forwarded as received.
        nHttpClient.userInit(token, new NHttpResponseHandlerCallBack(activity, new HttpResultCallback() {
            @Override
            public void faile() {
                if (callback != null) {
                    callback.fail();
                }
            }

            @Override
            public void success(CommonBean commonBean) {
                if (callback != null) {
                    callback.success(commonBean);
                }
            }
        }));
    }
}
