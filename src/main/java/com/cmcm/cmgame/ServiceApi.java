/*
 * Static fire-and-forget requests. Results are written to GameCache, GameDataStore or preferences
 * rather than returned. Callers learn nothing about success, and errors are at most logged.
 */
package com.cmcm.cmgame;

import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.GameDataStore;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.gamedata.response.GetConfigSupportRes;
import com.cmcm.cmgame.gamedata.response.GetGameRelatedGamesRes;
import com.cmcm.cmgame.common.log.GameLog;
import com.cmcm.cmgame.cache.GameCache;
import com.cmcm.cmgame.utils.AppInfo;
import com.cmcm.cmgame.utils.DeviceUtils;
import com.cmcm.cmgame.utils.HttpClient2;
import com.cmcm.cmgame.utils.JsonUtils;
import com.cmcm.cmgame.utils.PrefsUtils;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceApi {

    private static final String TAG = "gamesdk_ServiceRequest";
    private static final String GAME_DATA_TAG = "gamesdk_GameData";

    /**
     * Built once at class initialisation from the API host AppInfo returns at that time.
     */
    public static final String configSupportUrl =
        AppInfo.getApiHost() + "/xyx_sdk/config/support";

    /**
     * isDefault selects the shared default config path; otherwise the game id becomes a path
     * segment. A non-empty response is parsed, marked as remote and saved to GameCache, and the
     * raw text goes to GameDataStore. Any exception from parsing or saving is caught and logged.
     */
    public static void fetchGameAdConfig(final String gameId, final boolean isDefault) {
        String adConfigUrl = isDefault
                ?System.getProperty("cmgame.cdn.host", "https://cdn.example") + "/gamesdk/default/cmgamesdk_ad_config.json"
                :System.getProperty("cmgame.cdn.host", "https://cdn.example") + "/gamesdk/" + gameId + "/cmgamesdk_ad_config.json";
        HttpClient2.get(adConfigUrl, null,
                new HttpClient2.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            GameLog.info(GAME_DATA_TAG,
                                    "getGameAdConfigData got response:" + response.length());
                            if (!TextUtils.isEmpty(response)) {
                                CmGameAdConfig cmGameAdConfig =
                                    JsonUtils.fromJson(CmGameAdConfig.class, response);
                                cmGameAdConfig.setFromRemote(true);
                                GameCache.saveAdConfig(cmGameAdConfig);
                                GameDataStore.save(response);
                            }
                        } catch (Exception e) {
                            GameLog.log(GAME_DATA_TAG, "GetGameAdConfigData error", e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                });
    }

    /**
     * Does nothing when reporting is disabled. gameData must parse as a JSON object; if it
     * doesn't, the JSONException is caught and logged before any request is sent.
     */
    public static void reportTotalPlayTime(String gameId, String gameData) {
        if (!AppInfo.isReportEnabled()) {
            GameLog.debug(GAME_DATA_TAG, "reportTotalPlayTime => Ignore for setting");
            return;
        }
        try {
            JSONObject payload = new JSONObject();
            // The body has three fields: common parameters built fresh for each call, the game id,
            // and the parsed game data.
            payload.put("common", new CommonParams.CommonParamsBuilder().build());
            payload.put("game_id", gameId);
            JSONObject dataObj = new JSONObject(gameData);
            payload.put("game_data", dataObj);
            HttpClient2.post(System.getProperty("cmgame.report.host", "https://report.example") + "/xyxjili/gamedata/report",
                    RequestBody.create(HttpClient2.JSON_TYPE, payload.toString()),
                    new HttpClient2.HttpCallback() {
                        @Override
                        public void onSuccess(String response) {
                            GameLog.log(GAME_DATA_TAG, "reportTotalPlayTime onSuccess: " + response);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            GameLog.log(GAME_DATA_TAG, "reportTotalPlayTime onFailure: ", throwable);
                        }
                    });
        } catch (Exception e) {
            GameLog.log(GAME_DATA_TAG, "reportTotalPlayTime error", e);
        }
    }

    /**
     * 推荐的游戏
     */
    public static void fetchRecommendRelatedGames(final String scene, final String gameId) {
        // The cache key is the game id when one is given, otherwise the scene. The save below uses
        // the same rule, so lookups and stores agree.
        List<CmRelatedGameBean> list;
        if (!TextUtils.isEmpty(gameId)) {
            list = GameCache.getRelatedGames(gameId);
        } else {
            list = GameCache.getRelatedGames(scene);
        }
        // 已经有缓存了
        if (null != list && !list.isEmpty()) {
            GameLog.log(TAG, "getGameRecommendRelatedData scene: " + scene +
                    " gameId: " + gameId);
            return;
        }

        JSONObject jsonRequest = new JSONObject();
        // If building the JSON fails, the trace is printed and the request is still sent with the
        // fields added so far.
        try {
            jsonRequest.put("common", new CommonParams.CommonParamsBuilder().build());
            jsonRequest.put("scene", scene);
            if (!TextUtils.isEmpty(gameId)) {
                JSONObject sceneParams = new JSONObject();
                sceneParams.put("last_played_game", gameId);
                jsonRequest.put("scene_params", sceneParams);
            }
            jsonRequest.put("count", 8);
            // 设备id
            jsonRequest.put("x", DeviceUtils.getAndroidId(AppInfo.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient2.post(System.getProperty("cmgame.recommend.host", "https://recommend.example") + "/xyx-personalize/recommend/related_games",
                RequestBody.create(HttpClient2.JSON_TYPE, jsonRequest.toString()),
                new HttpClient2.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        GetGameRelatedGamesRes relatedRes =
                                JsonUtils.fromJson(GetGameRelatedGamesRes.class,
                                response);
                        // Only a non-empty list is cached, so an empty result leaves the cache
                        // empty and the next call requests again.
                        if (relatedRes != null && relatedRes.isSuccessful()) {
                            List<CmRelatedGameBean> relatedGameList =
                                relatedRes.getCmRelatedGameInfo();
                            if (null != relatedGameList && relatedGameList.size() > 0) {
                                GameLog.info(TAG, "getGameRecommendRelatedData success and scene: "
                                    + scene);
                                if (!TextUtils.isEmpty(gameId)) {
                                    GameCache.saveRelatedGames(gameId, relatedGameList);
                                } else {
                                    GameCache.saveRelatedGames(scene, relatedGameList);
                                }
                            }
                        } else {
                            GameLog.warn(TAG, "getGameRecommendRelatedData error and scene: "
                                + scene);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                });
    }

    /**
     * 配置信息
     */
    public static void fetchConfigSupport() {
        // GET parameters are app_id, ver fixed at 101, and the user id as a string.
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("app_id", AppInfo.getAppId());
        parmas.put("ver", 101);
        parmas.put("uid", Long.toString(AppInfo.getUserId()));
        HttpClient2.get(configSupportUrl, parmas, new HttpClient2.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                GetConfigSupportRes configSupportRes =
                        JsonUtils.fromJson(GetConfigSupportRes.class, response);
                if (configSupportRes != null && configSupportRes.isSuccessful()) {
                    String h5payUrl = configSupportRes.getH5PayUrl();
                    GameLog.info(TAG,
                            "getConfigSupport h5PayUrl: " + h5payUrl);
                    // An empty URL in the response leaves any previously saved "h5pay_url" in
                    // place.
                    if (!TextUtils.isEmpty(h5payUrl)) {
                        // 保存到SP
                        PrefsUtils.putString("h5pay_url", h5payUrl);
                    }
                } else {
                    GameLog.warn(TAG, "getConfigSupport Request "
                        + configSupportUrl + " error");

                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }


}
