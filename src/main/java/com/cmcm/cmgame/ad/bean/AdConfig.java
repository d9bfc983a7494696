/*
 * Holds the settings an ad loader reads for one placement: game id and name, the banner container,
 * a width in dp and how many ads to load per slot. A config is created only through createBuild().
 * Its Builder fills one instance in place and returns that same instance from build().
 */
package com.cmcm.cmgame.ad.bean;

import android.view.ViewGroup;

public class AdConfig {

    private String gameId;

    private String gameName;

    private ViewGroup bannerContainer;

    private int widthDp;

    /**
     * Defaults to 1. The builder rejects any value below 1, and AdLoader also falls back to 1 when
     * it has no config.
     */
    private int loadAdCount = 1;

    public static Builder createBuild() {
        return new Builder();
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public int getLoadAdCount() {
        return loadAdCount;
    }

    public int getWidthDp() {
        return widthDp;
    }

    private AdConfig() {

    }

    public static class Builder {
        private final AdConfig config = new AdConfig();

        private Builder() {

        }

        /**
         * 游戏id
         *
         * @return builder
         */
        public Builder setGameId(String gameId) {
            config.gameId = gameId;
            return this;
        }

        /**
         * banner广告容器
         *
         * @return builder
         */
        public Builder setBannerContainer(ViewGroup container) {
            config.bannerContainer = container;
            return this;
        }

        /**
         * 广告宽度dp
         *
         * @return builder
         */
        public Builder setWidthDp(int dp) {
            config.widthDp = dp;
            return this;
        }

        /**
         * 同一广告位加载广告的数量
         *
         * @return builder
         */
        public Builder setLoadAdCount(int count) {
            if (count <= 0) {
                throw new IllegalArgumentException("loadAdCount must > 0");
            }

            config.loadAdCount = count;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so setters called after build()
         * still change the returned config.
         */
        public AdConfig build() {
            return config;
        }
    }
}
