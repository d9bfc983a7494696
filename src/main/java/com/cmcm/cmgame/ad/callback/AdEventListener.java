/*
 * Callbacks for the display life of an ad: binding, click, show or show failure, skip, close,
 * reward and countdown end.
 */
package com.cmcm.cmgame.ad.callback;

public interface AdEventListener {

    void onBindAdCallback(boolean isGameUnlocked);

    void onAdClicked();

    void onAdShowed();

    void onAdShowFailed();

    void onSkip();

    void onAdClosed();

    void onRewardFinish();

    void onCountdownFinish();
}
