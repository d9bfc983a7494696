/*
 * Gathers the per-community replies of one sync into the requester's shared map and saves them
 * once every expected community is present. A null reply calls faile on the caller's callback
 * instead of saving. isSyncing is cleared either after the save or on such a failure. After a
 * save, a two-second timer on the main thread triggers UiRefresher.
 */
package com.torrovia.doorbellphone.util;

import com.torrovia.doorbellphone.net.body.bean.GetConfigBean;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

class ConfigCollector implements CommunityConfigSync.ConfigCallback {
    final CommunityConfigRequester requester;

    ConfigCollector(CommunityConfigRequester communityConfigRequester) {
        this.requester = communityConfigRequester;
    }
    @Override
    public void callback(String communityId, GetConfigBean communitiesBean) {
        if (communitiesBean != null) {//当收到任何小区的错误时终止写入数据库
            synchronized (requester.configMap) {
                requester.configMap.put(communityId, communitiesBean);
            }
            // With size 2, the first reply leaves the map at 1 and nothing more happens. The
            // second reply brings it to 2, which saves the map and schedules the refresh.
            if (requester.configMap.size() >= requester.size) {//全部接收到信息
                CommunityConfigSync sync = requester.outer;
                sync.saveToDB(requester.configMap, requester.callback);
                Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new UiRefresher(this));
            }
        } else {
            if (requester.callback != null) {
                requester.callback.faile();
            }
        }
        // Cleared once every reply has arrived, or when a reply fails.
        if (communitiesBean == null || requester.configMap.size() >= requester.size) {
            requester.outer.isSyncing = false;
        }
    }
}
