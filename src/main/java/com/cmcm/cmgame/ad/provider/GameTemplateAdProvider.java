/*
 * Builds the interstitial candidates for the game-loading page and returns them sorted. A ylh
 * entry is added only when its ID is set, and a tt entry is added in every case, each carrying a
 * priority.
 */
package com.cmcm.cmgame.ad.provider;

import android.text.TextUtils;

import com.cmcm.cmgame.ad.bean.AdInfo;
import com.cmcm.cmgame.gamedata.AdSettings;
import com.cmcm.cmgame.utils.RandomUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 游戏加载模板插屏广告提供者
 */
public class GameTemplateAdProvider implements AdProvider {
    @Override
    public List<AdInfo> loadAds() {
        List<AdInfo> list = new ArrayList<>();

        int ylhPriority = AdSettings.getYlhInterstitialWeight();
        // The ylh priority is the fixed ylh weight, while the tt priority is a draw from nextInt
        // over the summed weights. For example, weights of 30 (ylh) and 70 (tt) give nextInt(100)
        // for tt against a fixed 30 for ylh.
        int ttPriority = RandomUtils.nextInt(AdSettings.getTtInterstitialWeight() + ylhPriority);

        String ylhInterstitialAdId = AdSettings.getYlhInterstitialAdId();
        if (!TextUtils.isEmpty(ylhInterstitialAdId)) {
            list.add(new AdInfo()
                    .setAdSource("\u4f18\u91cf\u6c47")
                    .setAdType("\u6a21\u677f\u63d2\u5c4f")
                    .setAdId(ylhInterstitialAdId)
                    .setPageType("\u6e38\u620f\u52a0\u8f7d\u6a21\u677f\u63d2\u5c4f")
                    .setExposedActon(11)
                    .setPriority(ylhPriority));
        }

        list.add(new AdInfo()
                .setAdSource("\u7a7f\u5c71\u7532")
                .setAdType("\u6a21\u677f\u63d2\u5c4f")
                .setAdId(AdSettings.getTtInterstitialAdId())
                .setExposedActon(11)
                .setPageType("\u6e38\u620f\u52a0\u8f7d\u6a21\u677f\u63d2\u5c4f")
                .setPriority(ttPriority));

        Collections.sort(list);
        return list;
    }
}
