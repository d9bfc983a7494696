/*
 * Wraps a TT express ad that is shown in a banner container. attach wires the SDK interaction
 * callbacks to the operation-listener proxy. It installs a dislike dialog when the ad offers
 * filter words, then asks the SDK to render. onHandleShow adds the rendered view to the game's
 * banner container if the view has no parent. destroy releases the SDK ad after the base cleanup.
 */
package com.cmcm.cmgame.adapter.toutiao.holder;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.ad.base.BaseAd;
import com.cmcm.cmgame.ad.bean.AdConfig;
import com.cmcm.cmgame.ad.bean.AdInfo;
import com.cmcm.cmgame.ad.callback.AdEventListener;
import com.cmcm.cmgame.ad.source.AdSource;
import com.cmcm.cmgame.dialog.CallSession;

public class BannerExpressAdHolder extends BaseAd<TTNativeExpressAd> {

    /**
     * Set on the first render success and never cleared. A later attach therefore reports the bind
     * callback at once instead of waiting for the render callback.
     */
    private boolean rendered;

    public BannerExpressAdHolder(TTNativeExpressAd target, AdInfo info, AdSource source) {
        super(target, info, source);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adTarget != null) {
            adTarget.destroy();
        }
    }

    @Override
    public View getView() {
        return adTarget != null ? adTarget.getExpressAdView() : null;
    }

    @Override
    public void onHandleShow(Activity activity) {
        View view = getView();
        // Only a view with no parent is added, because ViewGroup.addView rejects a child that
        // already has one, so repeated shows would otherwise fail.
        if (view != null && view.getParent() == null) {
            if (gameInfo != null && gameInfo.getBannerContainer() != null) {
                gameInfo.getBannerContainer().addView(view);
            }
        }
    }

    @Override
    protected boolean isBindCallbackEnabled() {
        return false;
    }

    @Override
    protected void attach(Activity activity, final AdConfig adConfig, AdEventListener listener) {
        adTarget.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                getAdOperationListenerProxy().onAdClicked();
            }

            @Override
            public void onAdShow(View view, int type) {
                getAdOperationListenerProxy().onAdShowed();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                getAdOperationListenerProxy().onAdShowFailed();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                rendered = true;
                getAdOperationListenerProxy().onBindAdCallback(true);
            }
        });

        // 只有带不感兴趣选项时才设置对话框
        DislikeInfo dislikeInfo = adTarget.getDislikeInfo();
        // With no filter words, no dislike dialog is set and the view is rendered before
        // attach returns.
        if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
            if (rendered) {
                getAdOperationListenerProxy().onBindAdCallback(true);
            }
            adTarget.render();
            return;
        }

        CallSession dialog = new CallSession(activity, dislikeInfo.getFilterWords());
        dialog.setDislikeCallback(new CallSession.DislikeCallback() {
            @Override
            public void onSelected(FilterWord item) {
                // Choosing a dislike option removes the view from adConfig's banner container, not
                // gameInfo's, and then reports the ad as closed.
                if (adConfig != null && adConfig.getBannerContainer() != null) {
                    adConfig.getBannerContainer().removeView(getView());
                }
                getAdOperationListenerProxy().onAdClosed();
            }
        });
        adTarget.setDislikeDialog(dialog);

        // This is the same early bind report as in the no-dialog branch. Here it comes after the
        // dialog is attached, so the dialog is in place before rendering.
        if (rendered) {
            getAdOperationListenerProxy().onBindAdCallback(true);
        }
        adTarget.render();
    }
}
