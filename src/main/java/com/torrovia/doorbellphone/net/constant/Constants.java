/*
 * Server address constants, each read once from a system property when the interface initializes,
 * with a built-in default as fallback; the three web URLs share the intercom.web property and
 * append fixed paths.
 */
package com.torrovia.doorbellphone.net.constant;

public interface Constants {

    String THIRDPARTY = System.getProperty("intercom.thirdparty", "https://open.intercom.example/");

    String BASEURL = System.getProperty("intercom.baseurl", "https://api.intercom.example/");

    String QR_URL = System.getProperty("intercom.web", "http://web.intercom.example/") + "mobile/qr?data=";

    String QA_URL = System.getProperty("intercom.web", "http://web.intercom.example/") + "mobile/qa";

    String QA_PUSH_URL = System.getProperty("intercom.web", "http://web.intercom.example/") + "mobile/pushguide?appType=1";

    String PARTNER_VALIDATE = System.getProperty("intercom.partner", "http://partner.example/") + "customer/third/vendor/validate?client=thirdParty";

}
