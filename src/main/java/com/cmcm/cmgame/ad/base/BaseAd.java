/*
 * Wraps one ad object of type T with its AdInfo and AdSource, and sends its lifecycle events
 * through one internal AdEventListener proxy. The proxy forwards each event to the caller's
 * callback and reports it. Calls must come in order: bindAd stores the game config and callback
 * and runs attach, and show throws IllegalStateException unless bindAd ran first, then hands off
 * to onHandleShow. Reports go two ways: reportAdAction sends action codes 1 show, 2 click, 3 close
 * and 4 skip to AdStats, and reportEvent sends event bytes 1 show and 2 click to AdReporter. Show
 * and click are reported at most once per instance.
 */
package com.cmcm.cmgame.ad.base;

import android.app.Activity;
import android.view.View;

import com.cmcm.cmgame.ad.bean.AdConfig;
import com.cmcm.cmgame.ad.bean.AdInfo;
import com.cmcm.cmgame.ad.callback.AdEventListener;
import com.cmcm.cmgame.ad.source.AdSource;
import com.cmcm.cmgame.report.AdReporter;
import com.cmcm.cmgame.utils.AdStats;

/**
 * 广告模块基类
 * @param <T> 不同广告模块实体类型
 */
public abstract class BaseAd<T> {

    /**
     * Set true by bindAd and not reset in this class; show refuses to run while it is false.
     */
    private  boolean bound;

    /**
     * Becomes true after the first onAdShowed, so later show events return early with no callback
     * and no reports.
     */
    private boolean shown;

    /**
     * Guards only the click reports; the caller's callback still gets every click.
     */
    private boolean clicked;

    private boolean closed;

    protected T adTarget;

    protected AdSource adSource;

    /**
     * The caller's listener from bindAd, null before binding; each proxy method null-checks it, so
     * events that arrive earlier are only reported.
     */
    private AdEventListener callback;

    /**
     * Set by bindAd; game id and name in reports fall back to empty strings while it is null.
     */
    protected AdConfig gameInfo;

    protected AdInfo adInfo;

    // 广告事件统一callback
    private AdEventListener eventListener = new AdEventListener() {
        // The clicked flag is set after the reports, so the first click reports event 2 and action
        // 2 and any later click only reaches the callback.
        @Override
        public void onAdClicked() {
            if (callback != null) {
                callback.onAdClicked();
            }
            if (!clicked) {
                reportClick();
                // 2: 点击
                reportAdAction(2);
            }
            clicked = true;
        }

        // Close has no guard: each call forwards the event and reports action 3 again.
        @Override
        public void onAdClosed() {
            closed = true;
            if (callback != null) {
                callback.onAdClosed();
            }
            // 3: 关闭
            reportAdAction(3);
        }

        // Forwarded only, with no report.
        @Override
        public void onAdShowFailed() {
            if (callback != null) {
                callback.onAdShowFailed();
            }
        }

        @Override
        public void onAdShowed() {
            // 为避免重复回调，此处做保护
            if (shown) {
                return;
            }
            if (callback != null) {
                callback.onAdShowed();
            }
            reportShow();
            // 1: 展示
            reportAdAction(1);
            // Set last, after the callback and both reports, so the guard above only blocks calls
            // that come after a completed show.
            shown = true;
        }

        // bindAd fires this with true through the proxy when isBindCallbackEnabled allows it.
        @Override
        public void onBindAdCallback(boolean isBindSuccess) {
            if (callback != null) {
                callback.onBindAdCallback(isBindSuccess);
            }
        }

        @Override
        public void onCountdownFinish() {
            if (callback != null) {
                callback.onCountdownFinish();
            }
        }

        @Override
        public void onRewardFinish() {
            if (callback != null) {
                callback.onRewardFinish();
            }
        }

        // Each skip is reported as action 4, with no guard.
        @Override
        public void onSkip() {
            if (callback != null) {
                callback.onSkip();
            }
            // 4: 跳过
            reportAdAction(4);
        }
    };

    /**
     * Any argument may be null; the getters below then return "" (getSourceType returns null).
     */
    public BaseAd(T adTarget, AdInfo adInfo, AdSource adSource) {
        this.adTarget = adTarget;
        this.adInfo = adInfo;
        this.adSource = adSource;
    }

    /**
     * Gives 0 when adInfo is null.
     */
    private int getExposedAction() {
        int exposedAction = 0;
        if (adInfo != null) {
            exposedAction = adInfo.getExposedActon();
        }
        return exposedAction;
    }

    private void reportClick() {
        reportEvent((byte) 2);
    }

    private void reportShow() {
        reportEvent((byte) 1);
    }

    /**
     * State is stored before attach, so attach and anything it starts see the new gameInfo and
     * callback. Binding again replaces both but keeps the shown and clicked flags.
     */
    public void bindAd(Activity activity, AdConfig gameInfo, AdEventListener callback) {
        bound = true;
        this.gameInfo = gameInfo;
        this.callback = callback;
        attach(activity, gameInfo, callback);
        
        if (isBindCallbackEnabled()) {
            getAdOperationListenerProxy().onBindAdCallback(true);
        }
    }

    public String getAdId() {
        return adInfo != null ? adInfo.getAdId() : "";
    }

    public AdEventListener getAdOperationListenerProxy() {
        return eventListener;
    }

    public String getAdSourceName() {
        return adInfo != null ? adInfo.getAdSource() : "";
    }

    public String getAdType() {
        return adInfo != null ? adInfo.getAdType() : "";
    }

    public abstract View getView();

    protected abstract void attach(Activity activity, AdConfig gameInfo, AdEventListener callback);

    protected abstract void onHandleShow(Activity activity);

    public void destroy() {}

    /**
     * Subclasses return false to stop bindAd sending onBindAdCallback(true).
     */
    protected boolean isBindCallbackEnabled() {
        return true;
    }

    /**
     * Being final means subclasses cannot skip the bind check; they change behavior through
     * onHandleShow.
     */
    public final void show(Activity activity) {
        if (!bound) {
            throw new IllegalStateException("call bindAd(……) first");
        }
        onHandleShow(activity);
    }

    private String getGameId() {
        return gameInfo == null ? "" : gameInfo.getGameId();
    }

    private String getGameName() {
        return gameInfo != null ? gameInfo.getGameName() : "";
    }

    /**
     * 记录广告行为并上报数据
     * @param actionType 行为类型
     */
    protected void reportAdAction(int actionType) {
        AdStats.onAdAction(
                getGameId(),
                getExposedAction(),
                actionType,
                getSourceType()
        );
    }

    /**
     * Returns null rather than "" when adSource is missing, and that value goes to AdStats as is.
     */
    protected String getSourceType() {
        return adSource != null ? adSource.getSourceType() : null;
    }

    protected String getPageType() {
        return adInfo != null ? adInfo.getPageType() : "";
    }

    /**
     * Creates a new AdReporter for each event and fills the ids and names from the getters above,
     * so a missing adInfo or gameInfo yields empty strings.
     */
    protected void reportEvent(byte event) {
        new AdReporter().doReportEx(
                getGameName(),
                getAdId(),
                "",
                event,
                getPageType(),
                getGameName(),
                getAdType(),
                getAdSourceName()
        );
    }
}
