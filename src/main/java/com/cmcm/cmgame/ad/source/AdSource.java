package com.cmcm.cmgame.ad.source;

import android.content.Context;

import com.cmcm.cmgame.gamedata.GameConfig;

/**
 * 广告来源
 */
public abstract class AdSource {

    /**
     * Passed to AdStats with every ad action reported by BaseAd.
     */
    public abstract String getSourceType();

    /**
     * 初始化广告配置
     *
     * @param context  上下文
     * @param gameInfo 游戏配置
     */
    public abstract void initConfig(Context context, GameConfig gameInfo);

}
