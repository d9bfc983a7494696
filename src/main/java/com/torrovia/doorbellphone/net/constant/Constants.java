package com.torrovia.doorbellphone.net.constant;

public interface Constants {

    String THIRDPARTY = "https://open.intercom.example/";

    String BASEURL = "https://api.intercom.example/";

    String QR_URL = "http://web.intercom.example/mobile/qr?data=";

    String QA_URL = "http://web.intercom.example/mobile/qa";

    String QA_PUSH_URL = "http://web.intercom.example/mobile/pushguide?appType=1";

}
