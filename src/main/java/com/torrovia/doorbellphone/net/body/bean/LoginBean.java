package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

/**
 * Reply of user/login: the session token.
 */
public class LoginBean extends CommonBean {

    private String token;

    public String getToken() {
        return token;
    }
}
