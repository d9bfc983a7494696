/*
 * Stores an access token with its creation time and validity as strings; unlike the beans that
 * extend CommonBean it has no superclass, and nothing here parses the times or checks expiry.
 */
package com.torrovia.doorbellphone.net.body.bean.thirdpartybean;

public class GetAccessTokenBean {
    private String accessToken;
    private String createTime;
    private String validity;

    public String getAccessToken() {
        return accessToken;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getValidity() {
        return validity;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
