/*
 * Holds three strings, appid, appletsId and appletsPath, on top of CommonBean, set and read
 * through plain accessors with no checks, so each is null until its setter runs.
 */
package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

public class WechatCallAppletsBean extends CommonBean{
    private String appid;
    private String appletsId;
    private String appletsPath;

    public String getAppid() {
        return appid;
    }

    public String getAppletsId() {
        return appletsId;
    }

    public String getAppletsPath() {
        return appletsPath;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppletsId(String appletsId) {
        this.appletsId = appletsId;
    }

    public void setAppletsPath(String appletsPath) {
        this.appletsPath = appletsPath;
    }
}
