// Stand-in for the game SDK's GetConfigSupportRes (the SDK is not served): the config/support answer.
package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.bean.CommonRes;
import com.google.gson.annotations.SerializedName;

public class GetConfigSupportRes {
    @SerializedName("resp_common")
    private CommonRes respCommon;
    @SerializedName("h5pay_url")
    private String h5PayUrl;

    public boolean isSuccessful() {
        return respCommon != null && respCommon.getRet() == 0;
    }

    public String getH5PayUrl() {
        return h5PayUrl;
    }
}
