/*
 * Holds two strings, callphone and cancall, in a CommonBean subclass. cancall is text rather than
 * a boolean, so any yes/no test on it means comparing strings.
 */
package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

public class GetCellCallPhoneBean extends CommonBean {

    private String callphone;
    private String cancall;

    public String getCallphone() {
        return callphone;
    }

    public String getCancall() {
        return cancall;
    }

    public void setCallphone(String callphone) {
        this.callphone = callphone;
    }

    public void setCancall(String cancall) {
        this.cancall = cancall;
    }
}
