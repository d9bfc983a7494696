/*
 * Contract for objects that build and return a list of ad entries.
 */
package com.cmcm.cmgame.ad.provider;

import com.cmcm.cmgame.ad.bean.AdInfo;

import java.util.List;

/**
 * 广告列表提供者接口
 */
public interface AdProvider {
    List<AdInfo> loadAds();
}
