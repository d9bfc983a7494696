// Stand-in for the game SDK's CmGameAdConfig (the SDK is not served): the ad config file of a game.
package com.cmcm.cmgame.gamedata.bean;

public class CmGameAdConfig {
    private String tt_interstitial_id = "";
    private int tt_interstitial_weight;
    private String ylh_interstitial_id = "";
    private int ylh_interstitial_weight;
    private String tt_list_feed_id = "";
    private String tt_list_express_feed_id = "";
    private String ylh_list_feed_id = "";
    private int ylh_list_feed_ratio;
    private ExpressConfig express_config;

    /** Marks a config that came from the server; nothing here tells the two apart. */
    public void setFromRemote(boolean fromRemote) {
    }

    public String getTt_interstitial_id() {
        return tt_interstitial_id;
    }

    public int getTt_interstitial_weight() {
        return tt_interstitial_weight;
    }

    public String getYlh_interstitial_id() {
        return ylh_interstitial_id;
    }

    public int getYlh_interstitial_weight() {
        return ylh_interstitial_weight;
    }

    public String getTt_list_feed_id() {
        return tt_list_feed_id;
    }

    public String getTt_list_express_feed_id() {
        return tt_list_express_feed_id;
    }

    public String getYlh_list_feed_id() {
        return ylh_list_feed_id;
    }

    public int getYlh_list_feed_ratio() {
        return ylh_list_feed_ratio;
    }

    public ExpressConfig getExpress_config() {
        return express_config;
    }

    public static class ExpressConfig {
        private float express_width;
        private float express_height;

        public float getExpress_width() {
            return express_width;
        }

        public float getExpress_height() {
            return express_height;
        }
    }
}
