/*
 * Loads express feed ads. doLoad builds an AdSlot and asks a new TTAdNative to load express ads,
 * and the SDK reports back through expressListener. On success each TTNativeExpressAd is wrapped
 * in a BannerExpressAdHolder with this loader's adInfo and source, and the list goes to
 * listener.onAdLoaded. An SDK error becomes onAdFailed, and a null or empty result calls loadNext
 * instead of reporting a failure.
 */
package com.cmcm.cmgame.ad.provider.tt;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.ad.bean.AdConfig;
import com.cmcm.cmgame.ad.bean.AdInfo;
import com.cmcm.cmgame.ad.callback.AdLoadCallback;
import com.cmcm.cmgame.ad.source.AdSource;
import com.cmcm.cmgame.adapter.toutiao.holder.BannerExpressAdHolder;

import java.util.ArrayList;
import java.util.List;

public class TtExpressFeedLoader extends TtBaseLoader {

    public TtExpressFeedLoader(Activity activity, AdInfo adInfo,
                             AdSource source, AdLoadCallback listener, AdConfig config) {
        super(activity, adInfo, source, listener, config);
    }

    /**
     * Width is 330 dp unless the config gives a positive width: a config width of 0 keeps 330, and
     * 360 gives 360. A height of 0 goes with the width, the image size is fixed at 640 by 330, and
     * the ad count comes from getLoadAdCount.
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
                .setImageAcceptedSize(640, 330)
                .build();
    }

    private TTAdNative.NativeExpressAdListener expressListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String message) {
            logLoad("TTExpressFeedAdLoader  onError - code: " + code + " message: " + message);
            if (listener != null) {
                listener.onAdFailed("onError", code, message);
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
            // The listener is not called on this path; loadNext decides what happens next.
            if (adList == null || adList.isEmpty()) {
                loadNext();
                return;
            }
            // Sized to the result count, one holder per ad, in the SDK's order.
            List adHolderList = new ArrayList<>(adList.size());
            for (TTNativeExpressAd ad : adList) {
                adHolderList.add(new BannerExpressAdHolder(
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
        AdSlot adSlot = buildAdSlot();
        createAdNative().loadNativeExpressAd(adSlot, expressListener);
    }
}
