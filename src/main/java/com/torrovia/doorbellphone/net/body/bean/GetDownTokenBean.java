package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

/**
 * Reply of filestore/getDownToken: token is the download address of the file asked for.
 */
public class GetDownTokenBean extends CommonBean {

    private String token;

    public String getToken() {
        return token;
    }
}
