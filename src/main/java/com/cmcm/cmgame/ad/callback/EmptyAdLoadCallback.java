/*
 * No-op AdLoadCallback that ignores both failure and success, for places that need a callback but
 * no reaction.
 */
package com.cmcm.cmgame.ad.callback;

import com.cmcm.cmgame.ad.base.BaseAd;

import java.util.List;

public class EmptyAdLoadCallback implements AdLoadCallback {
    @Override
    public void onAdFailed(String parentTag, int errorCode, String errorMessage) {

    }

    @Override
    public void onAdLoaded(List<BaseAd<?>> adList) {

    }
}
