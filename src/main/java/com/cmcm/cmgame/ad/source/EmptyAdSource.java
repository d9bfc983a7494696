/*
 * An AdSource whose type is the fixed string "empty" and whose initConfig does nothing.
 */
package com.cmcm.cmgame.ad.source;

import android.content.Context;

import com.cmcm.cmgame.gamedata.GameConfig;

/**
 * 空广告来源
 */
public class EmptyAdSource extends AdSource {

    @Override
    public String getSourceType() {
        return "empty";
    }

    @Override
    public void initConfig(Context context, GameConfig gameInfo) {

    }
}
