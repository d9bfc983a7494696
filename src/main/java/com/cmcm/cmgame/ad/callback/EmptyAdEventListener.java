/*
 * No-op implementation of AdEventListener. A subclass can override only the events it needs and
 * inherit empty bodies for the rest.
 */
package com.cmcm.cmgame.ad.callback;

public class EmptyAdEventListener implements AdEventListener {
    @Override
    public void onBindAdCallback(boolean isGameUnlocked) {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdShowed() {

    }

    @Override
    public void onAdShowFailed() {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onRewardFinish() {

    }

    @Override
    public void onCountdownFinish() {

    }
}
