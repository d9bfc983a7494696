/*
 * Wraps a TT express interstitial ad that the SDK shows itself. getView returns null, and
 * onHandleShow calls showInteractionExpressAd on the activity. attach forwards click, show and
 * dismiss callbacks to the operation-listener proxy, reports binding on render success, and then
 * asks the SDK to render.
 */
package com.cmcm.cmgame.adapter.toutiao.holder;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.ad.base.BaseAd;
import com.cmcm.cmgame.ad.bean.AdConfig;
import com.cmcm.cmgame.ad.bean.AdInfo;
import com.cmcm.cmgame.ad.callback.AdEventListener;
import com.cmcm.cmgame.ad.source.AdSource;
import com.cmcm.cmgame.common.log.GameLog;

public class ExpressAdHolder extends BaseAd<TTNativeExpressAd> {

    /**
     * Set once a render succeeds and never reset. Re-attaching therefore reports the bind callback
     * before render is requested again.
     */
    private boolean rendered;

    public ExpressAdHolder(TTNativeExpressAd target, AdInfo info, AdSource source) {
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
        // No view is exposed, because showing goes through the SDK instead of a container.
        return null;
    }

    @Override
    public void onHandleShow(Activity activity) {
        if (adTarget != null) {
            adTarget.showInteractionExpressAd(activity);
        }
    }

    @Override
    protected boolean isBindCallbackEnabled() {
        return false;
    }

    @Override
    protected void attach(Activity activity, final AdConfig adConfig, AdEventListener listener) {
        adTarget.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                getAdOperationListenerProxy().onAdClicked();
            }

            @Override
            public void onAdDismiss() {
                // Dismissing the interstitial is reported to the proxy as closed.
                getAdOperationListenerProxy().onAdClosed();
            }


            @Override
            public void onAdShow(View view, int type) {
                getAdOperationListenerProxy().onAdShowed();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure only reports event 40 and logs the code and message. The proxy
                // gets no show-failed or bind call here.
                reportEvent((byte) 40);
                GameLog.log("gamesdk_AdResult", "TTInteractionAdResult onRenderFail , code : " + code + ", msg : " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                rendered = true;
                getAdOperationListenerProxy().onBindAdCallback(true);
            }

        });

        if (rendered) {
            getAdOperationListenerProxy().onBindAdCallback(true);
        }
        adTarget.render();
    }


}
