// Stand-in for the game SDK's GetGameRelatedGamesRes (the SDK is not served): the related-games answer.
package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.bean.CommonRes;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetGameRelatedGamesRes {
    @SerializedName("resp_common")
    private CommonRes respCommon;
    @SerializedName("game_list")
    private List<CmRelatedGameBean> cmRelatedGameInfo;

    public boolean isSuccessful() {
        return respCommon != null && respCommon.getRet() == 0;
    }

    public List<CmRelatedGameBean> getCmRelatedGameInfo() {
        return cmRelatedGameInfo;
    }
}
