/*
 * Issues one config request per community id. For each id it builds an RGetConfig with the stored
 * token, gets the request observable and hands it to a ConfigPoster, whose replies go to a
 * ConfigCollector. Every collector made from one requester shares its configMap, expected size and
 * callback, which is how a collector knows when all communities have replied.
 */
package com.torrovia.doorbellphone.util;

import com.torrovia.doorbellphone.net.body.bean.GetConfigBean;
import com.torrovia.doorbellphone.net.body.request.RGetConfig;
import com.torrovia.doorbellphone.net.core.RequestApi;
import com.torrovia.doorbellphone.callback.ResultCallback;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

class CommunityConfigRequester implements Consumer<String> {
    final CommunityConfigSync outer;
    final String token;
    final Map configMap;
    final int size;
    final ResultCallback callback;

    CommunityConfigRequester(CommunityConfigSync sync, String token, Map map, int size, ResultCallback callback) {
        this.outer = sync;
        this.token = token;
        this.configMap = map;
        this.size = size;
        this.callback = callback;
    }
    @Override
    public void accept(String communityId) throws Exception {
        RGetConfig body = new RGetConfig(token, communityId);
        Observable<GetConfigBean> ob = RequestApi.getInstance().getRequestAdapter().getConfigOnOb(body);
        outer.new ConfigPoster(communityId, ob)
                .startPost(new ConfigCollector(this));
    }
}
