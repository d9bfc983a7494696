// Stand-in for the game SDK's LoginInfoBean (the SDK is not served): a login answer.
package com.cmcm.cmgame.bean;

import com.google.gson.annotations.SerializedName;

public class LoginInfoBean {
    @SerializedName("resp_common")
    private CommonRes respCommon;
    @SerializedName("user_info")
    private UserInfoBean userInfo;

    public CommonRes getRespCommon() {
        return respCommon;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
