/*
 * Mutable bean of seven string fields: code, type, msg, mac, time, dev_type and versionCode. Each
 * field is set and read on its own through a getter and setter, with no validation and no derived
 * values.
 */
package com.alroza.blue.newblueapi.d;

public class BlueResponse {
    /**
     * Starts as "1" rather than null, so getCode returns "1" until setCode replaces it. Every
     * other field starts null.
     */
    private String code = "1";
    private String type;
    private String msg;
    private String mac;
    private String time;
    private String dev_type;
    private String versionCode;

    public String getCode() {
        return code;
    }

    public String getDev_type() {
        return dev_type;
    }

    public String getMac() {
        return mac;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDev_type(String dev_type) {
        this.dev_type = dev_type;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
