package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

/**
 * Reply of filestore/getUpToken: the encrypted upload token and the id of the file to be stored.
 */
public class GetUpTokenBean extends CommonBean {

    private String token;
    private String id;

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }
}
