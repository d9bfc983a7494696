/*
 * Loads interaction express ads, asking for exactly one per request. buildAdSlot takes its size
 * from GameDataHolder's express config when one exists, and doLoad passes the slot to
 * loadInteractionExpressAd on a new TTAdNative. Results come back through interactionListener,
 * which wraps each ad in an ExpressAdHolder with this loader's adInfo and source and hands the
 * list to listener.onAdLoaded. An error becomes onAdFailed, and a null or empty result calls
 * loadNext.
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
import com.cmcm.cmgame.common.log.GameLog;
import com.cmcm.cmgame.gamedata.GameDataHolder;
import com.cmcm.cmgame.adapter.toutiao.holder.ExpressAdHolder;

import java.util.ArrayList;
import java.util.List;

public class TtInteractionLoader extends TtBaseLoader {
    public TtInteractionLoader(Activity activity, AdInfo adInfo, AdSource source, AdLoadCallback listener, AdConfig config) {
        super(activity, adInfo, source, listener, config);
    }

    /**
     * With an express config, both width and height come from it. Without one, width is 320 and
     * height stays 0, so the slot asks for (320, 0). The image size is fixed at 640 by 320, and
     * the count is fixed at 1, unlike the feed loaders.
     */
    AdSlot buildAdSlot() {
        float width = 0;
        float height = 0;
        if (GameDataHolder.getExpressConfig() != null) {
            height = GameDataHolder.getExpressConfig().getExpress_height();
            width = GameDataHolder.getExpressConfig().getExpress_width();
        } else {
            width = 320; //默认宽度
        }
        return new AdSlot.Builder()
                .setCodeId(adId)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(640, 320)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
    }

    private TTAdNative.NativeExpressAdListener interactionListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String message) {
            logLoad("TTInteractionLoader  onError - code: " + code + " message: " + message);
            if (listener != null) {
                listener.onAdFailed("onError", code, message);
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
            // The listener is not called here; loadNext handles the empty case.
            if (adList == null || adList.isEmpty()) {
                loadNext();
                return;
            }

            // Logs how many ads came back before wrapping them.
            GameLog.log("gamesdk_AdLoader", "TTInteractionLoader load success express : " + adList.size());

            List adHolderList = new ArrayList<>();
            for (TTNativeExpressAd ad : adList) {
                adHolderList.add(new ExpressAdHolder(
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
        createAdNative().loadInteractionExpressAd(adSlot, interactionListener);
    }
}
