/*
 * Builds the single list-feed ad entry for the game list page by choosing among three configured
 * ad IDs. loadAds compares a random bucket against a configured threshold to decide whether the
 * primary ID is used. The bucket is drawn once and kept in a static field. When the primary is not
 * chosen, the tertiary ID is used if it is set, and the secondary entry is the last fallback. The
 * ID getters read AdSettings on each call.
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
 * 游戏列表信息流广告提供者
 */
public class GameListAdProvider implements AdProvider {

    // 随机桶只生成一次，之后的每次请求都使用同一个桶
    private static int cachedBucket = -1;


    /**
     * 根据优量汇广告列表页广告ID创建模板信息流广告实例，用于命中指定概率的优量汇广告
     */
    private AdInfo createPrimaryListAd() {
        return new AdInfo()
                .setAdSource("\u4f18\u91cf\u6c47")
                .setAdType("\u6a21\u677f\u4fe1\u606f\u6d41")
                .setAdId(getPrimaryAdId())
                .setPageType("\u6e38\u620f\u5217\u8868\u4fe1\u606f\u6d41")
                .setExposedActon(12);
    }

    /**
     * 根据穿山甲模板信息流广告列表页广告ID创建广告实例
     */
    private AdInfo createSecondaryListAd() {
        return new AdInfo()
                .setAdSource("\u7a7f\u5c71\u7532")
                .setAdType("\u6a21\u677f\u4fe1\u606f\u6d41")
                .setAdId(getSecondaryAdId())
                .setPageType("\u6e38\u620f\u5217\u8868\u4fe1\u606f\u6d41")
                .setExposedActon(12);
    }

    /**
     * 根据穿山甲信息流广告列表页广告ID创建广告实例
     */
    private AdInfo createTertiaryListAd() {
        return new AdInfo()
                .setAdSource("\u7a7f\u5c71\u7532")
                .setAdType("\u4fe1\u606f\u6d41")
                .setAdId(getTertiaryAdId())
                .setPageType("\u6e38\u620f\u5217\u8868\u4fe1\u606f\u6d41")
                .setExposedActon(12);
    }

    /**
     * 获取优量汇广告列表页广告ID
     */
    String getPrimaryAdId() {
        return AdSettings.getYlhListFeedAdId();
    }

    /**
     * @return 优量汇广告概率阈值
     */
    int getThreshold() {
        return AdSettings.getYlhListFeedRatio();
    }

    /**
     * 获取穿山甲模板信息流广告列表页广告ID
     */
    String getSecondaryAdId() {
        return AdSettings.getTtListExpressFeedAdId();
    }

    @Override
    public List<AdInfo> loadAds() {
        List<AdInfo> list = new ArrayList<>(1);

        int threshold = getThreshold();
        // The bucket lives in a static field shared by every instance. For a given threshold, the
        // same branch is therefore chosen on every call in the process.
        int bucket = getRandomBucket();

        AdInfo ad;
        // Example: with bucket 37, a threshold of 50 picks the primary ad. A threshold of 30, or
        // an empty primary ID, moves on to the tertiary check.
        if (!TextUtils.isEmpty(getPrimaryAdId()) && bucket < threshold) {
            ad = createPrimaryListAd();
        } else if (!TextUtils.isEmpty(getTertiaryAdId())) {
            ad = createTertiaryListAd();
        } else{
            ad = createSecondaryListAd();
        }

        Collections.addAll(list, ad);
        return list;
    }

    /**
     * 获取穿山甲信息流广告列表页广告ID
     */
    String getTertiaryAdId() {
        return AdSettings.getTtListFeedAdId();
    }

    /**
     * 获取随机桶，首次调用时生成并缓存
     *
     * @return 缓存的随机桶值
     */
    int getRandomBucket() {
        // -1 marks the bucket as not yet drawn.
        if (cachedBucket == -1) {
            cachedBucket = RandomUtils.nextInt(100);
        }
        return cachedBucket;
    }
}
