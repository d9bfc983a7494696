/*
 * Exchanges the business token for a game token on the "cmcp" channel, keeps it with its expiry
 * (in seconds) in preferences, and passes results to queued callbacks. getGameToken logs in first
 * if needed. It requests a new token when the cached one is invalid or was not fetched within the
 * last hour in this process. It hands over the cached token at once when it is valid and
 * unexpired. requestGameToken runs on TaskRunner with a blocking post and retries up to three
 * times before failing. dispatchTokenResult drains the queue.
 */
package com.cmcm.cmgame;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.bean.GameTokenBean;
import com.cmcm.cmgame.bean.ResponseBean;
import com.cmcm.cmgame.bean.TokenGetBean;
import com.cmcm.cmgame.common.log.GameLog;
import com.cmcm.cmgame.report.RequestErrorReporter;
import com.cmcm.cmgame.utils.HttpClient2;
import com.cmcm.cmgame.utils.JsonUtils;
import com.cmcm.cmgame.utils.PrefsUtils;
import com.cmcm.cmgame.utils.TaskRunner;
import com.cmcm.cmgame.utils.TokenValidator;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TokenManager {

    private static final String TAG = "gamesdk_token";
    private static final String KEY_COOMON_GAME_TOKEN = "cmcp";
    private static final String KEY_COOMON_GAME_TOKEN_EXPIRE_TIME = "cmcp-expire-time";

    /**
     * Each dispatch hands its result to every callback queued so far and then removes them, so a
     * callback is answered at most once, by whichever result arrives first.
     */
    public static ArrayList<TokenCallback> pendingCallbacks = new ArrayList<>();
    private final static Object callbackLock = new Object();
    /**
     * Shared by all requests; it is reset after a success and after giving up.
     */
    private static int retryCount;
    /**
     * Stays 0 until a fetch succeeds in this process, so the first getGameToken after start always
     * requests, even when a valid token is cached.
     */
    private static long lastTokenTimeMillis = 0L;

    /**
     * Callbacks receive (token, null) when TokenValidator accepts the token, and otherwise (null,
     * error), where error defaults to "Invalid GameToken" if none was given. The queue is copied
     * and cleared under the lock, so the callbacks run outside it and any callback queued during
     * them waits for the next dispatch.
     */
    private static void dispatchTokenResult(String gameToken, String errorMsg) {
        String token = null;
        boolean valid = TokenValidator.isValid(gameToken);
        if (valid) {
            token = gameToken;
        } else if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "Invalid GameToken";
        }
        String error = valid ? null : errorMsg;
        List<TokenCallback> callbacks;
        synchronized (callbackLock) {
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        int n = callbacks.size();
        if (n > 0) {
            GameLog.log(TAG, "onGameTokenResult => gameToken ["
                + (TextUtils.isEmpty(gameToken) ? gameToken : "***") + "]");
            for (int i = 0; i < n; i++) {
                TokenCallback tokenCallback = callbacks.get(i);
                if (null != tokenCallback) {
                    tokenCallback.onResult(token, error);
                }
            }
        }
    }

    /**
     * The callback is answered by the next dispatch, which getGameToken may trigger synchronously
     * when a valid, unexpired token is cached.
     */
    public static void addTokenCallback(TokenCallback callback) {
        synchronized (callbackLock) {
            pendingCallbacks.add(callback);
        }
        getGameToken();
    }

    /**
     * For example, a fetch 1 h 1 ms ago is stale, while one 59 minutes ago is not.
     */
    private static boolean isTokenStale() {
        long now = System.currentTimeMillis();
        if (lastTokenTimeMillis == 0L) {
            return true;
        }
        return now - lastTokenTimeMillis > TimeUnit.HOURS.toMillis(1);
    }

    /**
     * Returns the cached token, which may be null, invalid or expired, or null when not logged in;
     * fresh results reach the callbacks only through dispatchTokenResult.
     */
    public static String getGameToken() {
        HttpClient2.HttpCallback localCallback = new HttpClient2.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                dispatchTokenResult(response, null);
            }

            @Override
            public void onFailure(Throwable throwable) {
                dispatchTokenResult((String) null, throwable.getMessage());
            }
        };
        // 没有登录就去登录, 有登录就去获取token
        if (!AccountManager.getInstance().isLoggedIn()) {
            // After a successful login a token is requested; a failed login sends its reason to
            // every queued callback.
            AccountManager.getInstance().login(new RestoreCallback() {
                @Override
                public void onResult(Boolean success, String reason) {
                    if (success) {
                        requestGameToken(localCallback);
                    } else {
                        dispatchTokenResult((String) null, reason);
                    }
                }
            });
            return null;
        }

        // The expiry is in seconds, so it is compared with the current milliseconds divided by
        // 1000; when nothing is stored, 0 makes the token count as expired.
        String gameToken = PrefsUtils.getString(KEY_COOMON_GAME_TOKEN, null);
        // token到期时间
        long expireTime = PrefsUtils.getLong(KEY_COOMON_GAME_TOKEN_EXPIRE_TIME, 0L);
        // 当前时间戳
        long curTimeSecs = System.currentTimeMillis() / 1000;
        GameLog.log(TAG, "getGameToken"
                + " isLogin: " + AccountManager.getInstance().isLoggedIn()
                + " gameToken: " + (TextUtils.isEmpty(gameToken) ? gameToken : "***")
                + " expireTime: " + expireTime
                + " curTimeSecs: " + curTimeSecs
        );

        boolean isValid = TokenValidator.isValid(gameToken);
        // For example, a valid token fetched 30 minutes ago triggers no request, while one fetched
        // 2 hours ago triggers a request and can still be dispatched below if it has not expired.
        if (!isValid || isTokenStale()) {
            requestGameToken(localCallback);
        }

        if (isValid && curTimeSecs < expireTime) {
            dispatchTokenResult(gameToken, null);
        }

        return gameToken;
    }

    /**
     * Allows up to 3 retries, so at most 4 attempts, each scheduled as a new TaskRunner task.
     * After that the count is reset and the callback fails with the last error message.
     */
    private static void retryRequestToken(HttpClient2.HttpCallback callback, String errorMsg) {
        if (retryCount < 3) {
            retryCount++;
            requestGameToken(callback);
            return;
        }
        retryCount = 0;
        saveGameToken(null);
        if (null != callback) {
            callback.onFailure(new RuntimeException(errorMsg));
        }
    }

    /**
     * 保存token
     */
    private static void saveGameToken(GameTokenBean gameTokenBean) {
        // A null bean writes nothing, so the previously stored token and expiry stay as they were.
        if (gameTokenBean != null) {
            PrefsUtils.putString(KEY_COOMON_GAME_TOKEN, gameTokenBean.getGame_token());
            PrefsUtils.putLong(KEY_COOMON_GAME_TOKEN_EXPIRE_TIME,
                gameTokenBean.getExpire_time());
        }
    }

    /**
     * Returns without a request or any callback when there is no business token, so queued
     * callbacks stay waiting for a later dispatch.
     */
    public static void requestGameToken(final HttpClient2.HttpCallback httpCallback) {
        String gameToken = PrefsUtils.getString(KEY_COOMON_GAME_TOKEN, "");
        // token到期时间
        final long expireTime = PrefsUtils.getLong(KEY_COOMON_GAME_TOKEN_EXPIRE_TIME, -1L);
        long curTimes = System.currentTimeMillis() / 1000;
        final String bizToken = AccountManager.getInstance().getBizToken();
        // True when the stored expiry is more than 30 days ahead; for example, now plus 31 days in
        // seconds gives true. It appears only in log lines.
        final boolean isTempGameToken =
            expireTime - TimeUnit.DAYS.toSeconds(30) > curTimes;
        if (TextUtils.isEmpty(bizToken)) {
            // token未获取到
            GameLog.log(TAG, "requestH5GameToken token is null and "
                + "isTempGameToken: " + isTempGameToken
                + " savedGameToken: " + (TextUtils.isEmpty(gameToken) ? gameToken : "***"));
            return;
        }

        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public String getName() {
                return "initGameAccountInfo";
            }

            @Override
            public void run() {
                TokenGetBean tokenGetBean = new TokenGetBean();
                tokenGetBean.setApp_id(CmGameSdk.getCmGameAppInfo().getAppId());
                tokenGetBean.setToken(bizToken);
                List<String> list = new ArrayList<>();
                // The single channel requested here is also the key used to read the response map
                // below.
                list.add("cmcp");
                tokenGetBean.setChannel_id(list);

                String postJson = JsonUtils.toJson(tokenGetBean);
                String url = GameUrls.getTokenUrl();
                try {
                    String localResult;
                    GameLog.log(TAG, "getTokenUrl: " + url);
                    // Blocks the TaskRunner thread until the response arrives or an exception is
                    // thrown; exceptions go to the catch block, which retries.
                    localResult = HttpClient2.postSync(url, null, postJson);
                    TypeToken<ResponseBean> tokenTypeToken = new TypeToken<ResponseBean>() {
                    };

                    ResponseBean responseBean = JsonUtils.fromJson(tokenTypeToken, localResult);
                    // A response that can't be parsed or reports failure leads to a retry and an
                    // error report; the error message includes the code and msg when a response
                    // bean exists.
                    if (responseBean == null || !responseBean.isSuccess()) {
                        GameLog.log(TAG, "initGameAccountInfo fail2 response: " +
                            localResult);
                        String errorMsg = "GetToken: " + (responseBean != null ?
                            responseBean.getCode() + " " + responseBean.getMsg() : "Network error");
                        retryRequestToken(httpCallback, errorMsg);
                        new RequestErrorReporter().report(3, 1,
                            "请求失败", postJson, localResult);
                        return;
                    }

                    Map<String, GameTokenBean> gameTokenBean = responseBean.getData();
                    GameTokenBean localGameTokenBean = null;
                    if (gameTokenBean != null) {
                        localGameTokenBean = gameTokenBean.get("cmcp");
                    }

                    if (localGameTokenBean != null) {
                        String game_token = localGameTokenBean.getGame_token();
                        long expire_time = localGameTokenBean.getExpire_time();

                        GameLog.log(TAG, "saveGameTokenToLocal isTempGameToken: "
                            + isTempGameToken
                            + " game_token: " + (TextUtils.isEmpty(game_token) ? game_token : "***")
                            + " expire_time: " + expire_time);

                        // 保存到本地
                        saveGameToken(localGameTokenBean);

                        // Only a successful fetch updates the freshness stamp used by isTokenStale
                        // and clears the retry count.
                        lastTokenTimeMillis = System.currentTimeMillis();
                        retryCount = 0;

                        if (null != httpCallback) {
                            // The raw game token goes to the callback, which for getGameToken
                            // passes it to dispatchTokenResult, where TokenValidator checks it.
                            httpCallback.onSuccess(game_token);
                        }
                    } else {
                        // A successful response without a "cmcp" entry is reported and retried
                        // like a failed request.
                        String errorMsg = "GetToken: Missing data";
                        GameLog.log(TAG, "initGameAccountInfo fail response: " + localResult);
                        new RequestErrorReporter().report(3, 2,
                            "请求到的数据为空", postJson, localResult);
                        retryRequestToken(httpCallback, errorMsg);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "requestH5GameToken ", e);
                    GameLog.log(TAG, "initGameAccountInfo fail3 e: " + e.getMessage());
                    String errorMsg = "Exception: " + e.getMessage();
                    retryRequestToken(httpCallback, errorMsg);
                    new RequestErrorReporter().report(3, 3,
                        "请求异常", postJson, "requestH5GameToken error" + e.getMessage());
                }
            }
        });
    }
}
