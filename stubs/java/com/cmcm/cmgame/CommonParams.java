// Stand-in for the game SDK's CommonParams (the SDK is not served): the common block of every request.
package com.cmcm.cmgame;

import com.cmcm.cmgame.utils.AppInfo;
import com.cmcm.cmgame.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParams {
    public static class CommonParamsBuilder {
        public JSONObject build() {
            JSONObject common = new JSONObject();
            try {
                common.put("app_id", AppInfo.getAppId());
                common.put("uid", AppInfo.getUserId());
                common.put("platform", "android");
                common.put("device_id", AppInfo.getContext() != null ? DeviceUtils.getAndroidId(AppInfo.getContext()) : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return common;
        }
    }
}
