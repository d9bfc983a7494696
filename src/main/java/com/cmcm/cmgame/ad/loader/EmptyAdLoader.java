/*
 * Placeholder link in the loader chain. It loads nothing, passes straight to the next loader, and
 * suppresses event reports, error reports and load logging.
 */
package com.cmcm.cmgame.ad.loader;

import android.app.Activity;

import com.cmcm.cmgame.ad.bean.AdConfig;
import com.cmcm.cmgame.ad.bean.AdInfo;
import com.cmcm.cmgame.ad.callback.AdLoadCallback;
import com.cmcm.cmgame.ad.source.AdSource;

public class EmptyAdLoader extends AdLoader {
    public EmptyAdLoader(Activity activity, AdInfo adInfo, AdSource source, AdLoadCallback loadCallback, AdConfig config) {
        super(activity, adInfo, source, loadCallback, config);
    }

    @Override
    protected void doLoad() {
        // load() calls doLoad only for a non-empty ad id, so both paths end in loadNext and this
        // link never produces ads.
        loadNext();
    }

    @Override
    protected void reportEvent(byte event) {

    }

    @Override
    protected void reportError(String parentTag,int errCode, String errMsg) {

    }

    @Override
    protected String getLoaderName() {
        return "empty";
    }

    @Override
    protected boolean shouldLogLoad() {
        return false;
    }
}
