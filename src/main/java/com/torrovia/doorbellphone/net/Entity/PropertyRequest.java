/*
 * Fetches a community's configuration through nHttpClient.getProperty, stores the result with
 * DBManager and reports it to an optional callback, retrying once on failure. getCommunityConfig
 * calls itself again from the failure handler, and the instance field requestCount decides whether
 * that retry or the final fail() happens.
 */
package com.torrovia.doorbellphone.net.Entity;

import android.content.Context;

import com.torrovia.doorbellphone.ad.request.CommonCallback;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

public class PropertyRequest {

    /**
     * Counts requests sent by this instance and is never reset, so one instance sends at most two
     * requests over its lifetime.
     */
    private int requestCount = 0;

    // 失败时重试一次，第二次失败后回调 fail
    public void getCommunityConfig(final Context context,String accessToken,String communityId, final CommonCallback initUserDataCallBack) {
        if (requestCount <= 1) {
            requestCount++;
            nHttpClient.getProperty(accessToken,communityId, new NHttpResponseHandlerCallBack(context, new HttpResultCallback() {
                @Override
                public void success(CommonBean mResult) {
                    LogUtil2.i("mainactivty", "是否是登录进来的,true要初始化推送和门成功");
                    DBManager.getIntance().saveCommunityConfig(mResult);
                    if (initUserDataCallBack != null)
                        initUserDataCallBack.success(mResult);
                }

                @Override
                public void faile() {
                    LogUtil2.i("mainactivty", "是否是登录进来的,true要初始化推送和门失败");
                    // Each failed attempt, the first included, passes null to saveCommunityConfig
                    // before any retry is sent.
                    DBManager.getIntance().saveCommunityConfig(null);
                    // The retry goes out only when this was the first attempt.
                    if (requestCount > 1) {
                        if (initUserDataCallBack != null)
                            initUserDataCallBack.fail();
                    } else {
                        // Trace: the first call moves requestCount from 0 to 1; its failure lands
                        // here, and the recursive call moves it to 2 and sends again; a second
                        // failure then takes the fail() branch.
                        getCommunityConfig(context, accessToken, communityId,initUserDataCallBack);
                    }
                }
            }));
        }
    }
}
