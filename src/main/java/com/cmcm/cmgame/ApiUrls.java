/*
 * Endpoint constants, fixed when the interface is first initialised. Most are AppInfo.getApiHost()
 * plus a path, so they use whatever host AppInfo returns at that moment; the Alt fields hold the
 * same strings as their counterparts.
 */
package com.cmcm.cmgame;

import com.cmcm.cmgame.utils.AppInfo;

public interface ApiUrls {
    String sendVerifyCodeUrl =
        AppInfo.getApiHost() + "/xyx_sdk/user/send_verify_code";
    String checkMobileUrl =
        AppInfo.getApiHost() + "/xyx_sdk/user/check_mobile";
    String loginUrl =
        AppInfo.getApiHost() + "/xyx_sdk/user/login";
    String bindUrl =
        AppInfo.getApiHost() + "/xyx_sdk/user/bind";
    String touristLoginUrl =
        AppInfo.getApiHost() + "/xyx_sdk/user/tourist_login";
    String refreshTokenUrl =
        AppInfo.getApiHost() + "/xyx_sdk/user/refresh_token";
    String authLoginUrl =
        AppInfo.getApiHost() + "/xyx_sdk/user/auth_login";
    String checkMobileUrlAlt =
        AppInfo.getApiHost() + "/xyx_sdk/user/check_mobile";
    String sendVerifyCodeUrlAlt =
        AppInfo.getApiHost() + "/xyx_sdk/user/send_verify_code";
    String bindUrlAlt =
        AppInfo.getApiHost() + "/xyx_sdk/user/bind";
    String loginUrlAlt =
        AppInfo.getApiHost() + "/xyx_sdk/user/login";

    /**
     * The task and CDN URLs use system-property hosts with defaults, and AppInfo.isTestEnv()
     * selects the test or production property.
     */
    String getStatsUrl = (AppInfo.isTestEnv() ?
        System.getProperty("cmgame.task.test.host", "http://task-test.example") : System.getProperty("cmgame.task.host", "https://task.example"))
        + "/aixtask/get_stats";
    /**
     * Both branches read the same cmgame.cdn.host property and differ only in the testconfig
     * versus h5config directory.
     */
    String challengeConfigUrl = AppInfo.isTestEnv() ?
            System.getProperty("cmgame.cdn.host", "https://cdn.example") + "/testconfig/challenge_config/game_challenge.json" :
            System.getProperty("cmgame.cdn.host", "https://cdn.example") + "/h5config/challenge_config/game_challenge.json";
}
