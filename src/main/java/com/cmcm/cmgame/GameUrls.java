/*
 * baseUrl is fixed at class initialisation, while each pay endpoint is rebuilt on every call from
 * the cmgame.pay.host property, so a later change to that property takes effect on the next call.
 */
package com.cmcm.cmgame;

import com.cmcm.cmgame.utils.AppInfo;

public class GameUrls {

    public static final String baseUrl =
            AppInfo.isTestEnv() ? System.getProperty("cmgame.ops.test.host", "http://ops-test.example")
                    : AppInfo.getApiHost();

    public static String getTokenUrl() {
        return System.getProperty("cmgame.pay.host", "https://pay.example") + "/v1/thirdgame/getToken";
    }

    public static String submitCertifyInfoUrl() {
        return System.getProperty("cmgame.pay.host", "https://pay.example") + "/v1/thirdgame/antiaddiction/submit_certify_info";
    }

    public static String getCertifyInfoUrl() {
        return System.getProperty("cmgame.pay.host", "https://pay.example") + "/v1/thirdgame/antiaddiction/get_certify_info";
    }
}
