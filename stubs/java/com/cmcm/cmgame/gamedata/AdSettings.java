// Stand-in for the game SDK's AdSettings (the SDK is not served): the ad ids and weights of the current ad config (none set: no ads).
package com.cmcm.cmgame.gamedata;

import com.cmcm.cmgame.cache.GameCache;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;

public class AdSettings {
    private static CmGameAdConfig config() {
        CmGameAdConfig config = GameCache.getAdConfig();
        return config != null ? config : new CmGameAdConfig();
    }

    public static String getTtInterstitialAdId() {
        return config().getTt_interstitial_id();
    }

    public static int getTtInterstitialWeight() {
        return config().getTt_interstitial_weight();
    }

    public static String getYlhInterstitialAdId() {
        return config().getYlh_interstitial_id();
    }

    public static int getYlhInterstitialWeight() {
        return config().getYlh_interstitial_weight();
    }

    public static String getTtListFeedAdId() {
        return config().getTt_list_feed_id();
    }

    public static String getTtListExpressFeedAdId() {
        return config().getTt_list_express_feed_id();
    }

    public static String getYlhListFeedAdId() {
        return config().getYlh_list_feed_id();
    }

    public static int getYlhListFeedRatio() {
        return config().getYlh_list_feed_ratio();
    }
}
