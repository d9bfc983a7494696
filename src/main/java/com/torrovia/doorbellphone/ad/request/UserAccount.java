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
     * @param addr
     */
    public void beginLogin(final Activity activity, final String account, final String password, String addr, final NumCheckCallback callbackParam) {
        nHttpClient.login(account, password, addr, new NHttpResponseHanlderWithPhoneLogin(activity, new PhoneLoginCallback() {
            @Override
            public void success(String userId) {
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
     * @param selectedMode
     * @param replaceCode
     * @param loginCallback
     */
    public void getProperty(Activity activity, final String selectedMode, final String replaceCode, final CommonCallback loginCallback) {
        //获取物业配置
        new PropertyRequest().getCommunityConfig(activity, selectedMode, replaceCode, loginCallback);
    }


    /**
     * @param activity
     * @param account
     * @param callback
     */
    public void initUserData(Activity activity, String account, final CommonCallback callback) {
        nHttpClient.userInit(account, new NHttpResponseHandlerCallBack(activity, new HttpResultCallback() {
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
