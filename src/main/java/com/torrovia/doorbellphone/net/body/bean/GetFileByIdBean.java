package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

/**
 * Reply of filestore/getFileById: type "0" means data holds the file address.
 */
public class GetFileByIdBean extends CommonBean {

    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
