/*
 * Holds four string values, id, msg, stime and title, in a CommonBean subclass whose getters and
 * setters do no checks or conversion. stime is kept as text, so this class never parses it, and a
 * caller that needs a time must convert it.
 */
package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

public class GetActivityInfoBean extends CommonBean {

    private String id;
    private String msg;
    private String stime;
    private String title;

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getStime() {
        return stime;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
