/*
 * Reports the outcome of an ad load: either a failure with tag, code and message, or the list of
 * loaded ads.
 */
package com.cmcm.cmgame.ad.callback;

import com.cmcm.cmgame.ad.base.BaseAd;

import java.util.List;

public interface AdLoadCallback {
    /**
     * 广告加载失败
     *
     * @param errorMessage 错误消息
     */
    void onAdFailed(String parentTag, int errorCode, String errorMessage);

    /**
     * 广告加载回调
     */
    void onAdLoaded(List<BaseAd<?>> adList);
}
