// Stand-in for the game SDK's UserInfoBean (the SDK is not served): the game account.
package com.cmcm.cmgame.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfoBean {
    private long uid;
    private String token;
    @SerializedName("restore_payload")
    private String restorePayLoad;
    private Mobile mobile;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRestorePayLoad() {
        return restorePayLoad;
    }

    public void setRestorePayLoad(String restorePayLoad) {
        this.restorePayLoad = restorePayLoad;
    }

    public Mobile getMobile() {
        return mobile;
    }

    public static class Mobile {
        @SerializedName("masked_mobile")
        private String maskedMobile;

        public String getMaskedMobile() {
            return maskedMobile;
        }
    }
}
