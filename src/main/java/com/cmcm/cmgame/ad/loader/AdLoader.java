/*
 * Base of a chain of ad loaders, where each loader holds the next one and hands the load on when
 * its own attempt fails or it has no ad id. Subclasses implement doLoad and report through
 * listener, a ListenerWrapper that marks success and forwards the ads. On failure the wrapper
 * advances the chain and reports the failure instead. The caller's callback hears of failure only
 * when the last loader fails. Link loaders with setNextLoader before load(); destroy() on the head
 * tears down the whole tail.
 */
package com.cmcm.cmgame.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cmgame.ad.base.BaseAd;
import com.cmcm.cmgame.ad.bean.AdConfig;
import com.cmcm.cmgame.ad.bean.AdInfo;
import com.cmcm.cmgame.ad.callback.AdLoadCallback;
import com.cmcm.cmgame.ad.source.AdSource;
import com.cmcm.cmgame.common.log.GameLog;
import com.cmcm.cmgame.report.AdReporter;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.utils.ThreadUtils;

import java.util.List;

public abstract class AdLoader {

    protected Activity activity;

    protected Context appContext;  // 应用上下文

    protected String adType;

    protected String adId;

    protected ListenerWrapper listener;

    protected AdSource source;

    protected AdConfig config;

    protected AdInfo adInfo;

    private AdLoader nextLoader;

    private boolean destroyed;

    /**
     * Set by the wrapper's onAdLoaded and read by getSucceedLoader to find which link in the chain
     * produced ads.
     */
    private boolean succeeded;  // 是否已经加载成功

    public AdLoader(Activity activity,
                    AdInfo adInfo, AdSource source,
                    AdLoadCallback loadCallback,
                    AdConfig config) {
        this.activity = activity;
        this.appContext = activity.getApplication();
        this.listener = new ListenerWrapper(loadCallback);
        this.config = config;
        this.source = source;
        this.adId = adInfo.getAdId();
        this.adType = adInfo.getAdType();
        this.adInfo = adInfo;
    }

    protected String getSourceType() {
        return source != null ? source.getSourceType() : null;
    }

    protected int getLoadAdCount() {
        return config != null ? config.getLoadAdCount() : 1;
    }

    /**
     * 获取加载器名称
     *
     * @return 加载器名称
     */
    protected abstract String getLoaderName();

    private String getGameName() {
        return config != null ? config.getGameName() : "";
    }

    private String getPageType() {
        return adInfo != null ? adInfo.getPageType() : "";
    }

    public void destroy() {
        // Recurses down the chain, so destroying the head releases every later loader too.
        // listener and source are left in place.
        this.destroyed = true;
        this.activity = null;
        if (nextLoader != null) {
            nextLoader.destroy();
        }
        this.nextLoader = null;
        this.config = null;
    }

    protected void loadNext() {
        if (destroyed) {
            return;
        }
        if (nextLoader != null) {
            nextLoader.load();
        } else {
            // With no next loader the whole chain has failed. The raw delegate is used so that the
            // wrapper's onAdFailed, which would call loadNext again, is not re-entered.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && listener.delegate != null) {
                        listener.delegate.onAdFailed("loadNext",0,"所有广告都加载失败了");
                    }
                }
            });
        }
    }

    public void load() {
        // A null or empty ad id skips doLoad and moves straight to the next loader. The skip is
        // logged only when the subclass allows it.
        if (TextUtils.isEmpty(adId)) {
            loadNext();

            if (shouldLogLoad()) {
                logLoad("");
            }
            return;
        }

        doLoad();
    }

    /**
     * Walks the chain from this loader and returns the first one whose load succeeded, or null if
     * none has.
     */
    public AdLoader getSucceedLoader() {
        if (this.succeeded) {
            return this;
        }
        if (nextLoader != null) {
            return nextLoader.getSucceedLoader();
        }
        return null;
    }

    public void setNextLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    protected abstract void doLoad();

    protected boolean shouldLogLoad() {
        return true;
    }

    protected void logLoad(String result) {
        String info = String.format("", result, getPageType(),
                getSourceType(), adType, adId);

        GameLog.d("gamesdk_AdLoader", info);
    }

    protected void reportEvent(byte event) {
        new AdReporter().doReportEx(getGameName(), adId, "", event,
                getPageType(), getGameName(), adType, getLoaderName());
    }

    private void reportLoadFailed() {
        reportEvent((byte) 21);
    }

    protected void reportError(String parentTag,int errCode, String errMsg) {
        ErrorReporter.report(parentTag + "-" + getPageType(), errCode, errMsg);
    }

    public class ListenerWrapper implements AdLoadCallback {
        AdLoadCallback delegate;

        ListenerWrapper(AdLoadCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onAdFailed(String parentTag, int errorCode, String errorMessage) {
            loadNext();

            reportLoadFailed();

            reportError(parentTag,errorCode, errorMessage);
        }

        @Override
        public void onAdLoaded(List<BaseAd<?>> adList) {
            // Marked before the delegate runs, so getSucceedLoader finds this loader even if the
            // delegate throws. Any exception from the delegate is swallowed.
            succeeded = true;
            try {
                if (delegate != null) {
                    delegate.onAdLoaded(adList);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
