/*
 * Picks a TT loader class by matching adInfo.getAdType() against three fixed type labels, which
 * map to the feed, express feed and interaction loaders. Any other type returns null, so callers
 * must check the result. A null adInfo or a null type string throws NullPointerException, because
 * switching on a null String throws.
 */
package com.cmcm.cmgame.ad.provider.tt;

import android.app.Activity;

import com.cmcm.cmgame.ad.bean.AdConfig;
import com.cmcm.cmgame.ad.bean.AdInfo;
import com.cmcm.cmgame.ad.callback.AdLoadCallback;
import com.cmcm.cmgame.ad.factory.AdLoaderFactory;
import com.cmcm.cmgame.ad.loader.AdLoader;
import com.cmcm.cmgame.ad.source.AdSource;

public class TtAdLoaderFactory extends AdLoaderFactory {

    @Override
    public AdLoader create(Activity activity, AdInfo adInfo, AdSource source, AdLoadCallback listener, AdConfig config) {
        AdLoader loader = null;

        switch (adInfo.getAdType()) {
            case "信息流":
                loader = new TtFeedLoader(activity, adInfo, source, listener, config);
                break;
            case "模板信息流":
                loader = new TtExpressFeedLoader(activity, adInfo, source, listener, config);
                break;
            case "模板插屏":
                loader = new TtInteractionLoader(activity, adInfo, source, listener, config);
                break;
        }

        return loader;
    }
}
