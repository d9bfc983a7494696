/*
 * Loads feed ads. doLoad builds an AdSlot and calls loadFeedAd on a new TTAdNative, and results
 * arrive in feedListener. Each TTFeedAd is wrapped in a FeedAdHolder with this loader's adInfo and
 * source before the list goes to listener.onAdLoaded. An error becomes onAdFailed, and a null or
 * empty list calls loadNext.
 */
package com.cmcm.cmgame.ad.provider.tt;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cmcm.cmgame.ad.bean.AdConfig;
import com.cmcm.cmgame.ad.bean.AdInfo;
import com.cmcm.cmgame.ad.callback.AdLoadCallback;
import com.cmcm.cmgame.ad.source.AdSource;
import com.cmcm.cmgame.adapter.toutiao.holder.FeedAdHolder;

import java.util.ArrayList;
import java.util.List;

public class TtFeedLoader extends TtBaseLoader {
    public TtFeedLoader(Activity activity, AdInfo adInfo, AdSource source, AdLoadCallback listener, AdConfig config) {
        super(activity, adInfo, source, listener, config);
    }

    /**
     * Same width rule as the express feed loader, 330 dp unless the config width is positive, with
     * height 0; the accepted image size here is 600 by 150, and the count comes from
     * getLoadAdCount.
     */
    AdSlot buildAdSlot() {
        int widthDp = 330;

        if (config != null && config.getWidthDp() > 0) {
            widthDp = config.getWidthDp();
        }

        return new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(getLoadAdCount())
                .setExpressViewAcceptedSize(widthDp, 0)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 150)
                .build();
    }

    private TTAdNative.FeedAdListener feedListener = new TTAdNative.FeedAdListener() {
        @Override
        public void onError(int code, String message) {
            logLoad("TTFeedAdLoader  onError - code: " + code + " message: " + message);
            if (listener != null) {
                listener.onAdFailed("onError", code, message);
            }
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> adList) {
            // A null or empty list skips the listener and calls loadNext.
            if (adList == null || adList.isEmpty()) {
                loadNext();
                return;
            }
            List adHolderList = new ArrayList<>();
            for (TTFeedAd ad : adList) {
                adHolderList.add(new FeedAdHolder(
                        ad,
                        adInfo,
                        source
                ));
            }

            if (listener != null) {
                listener.onAdLoaded(adHolderList);
            }
        }
    };

    @Override
    protected void doLoad() {
        // The slot is rebuilt on each load, so config changes take effect on the next doLoad.
        AdSlot adSlot = buildAdSlot();
        createAdNative().loadFeedAd(adSlot, feedListener);
    }
}
