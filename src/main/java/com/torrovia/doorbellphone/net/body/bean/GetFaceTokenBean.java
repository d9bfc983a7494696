/*
 * Holds three strings, faceState, phone and userId, in a CommonBean subclass. faceState is kept as
 * text, not as an enum or number, and the setters accept any value, including null, without
 * checks.
 */
package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

public class GetFaceTokenBean extends CommonBean {

    private String faceState;
    private String phone;
    private String userId;

    public String getFaceState() {
        return faceState;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setFaceState(String faceState) {
        this.faceState = faceState;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
