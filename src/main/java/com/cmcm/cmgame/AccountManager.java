/*
 * Keeps one login session for the SDK. The user record lives in memory under a lock and is
 * mirrored into SharedPrefs, so the uid, business token and restore payload survive a restart.
 * login picks a guest login or an auth login, depending on whether a restore payload can be
 * resolved. Both routes pass a successful response through updateLoginInfo, which stores the
 * record, notifies the host's account listener and refreshes membership state. refreshToken renews
 * the business token unless one was stamped the same day, and setRestorePayload switches accounts
 * either at once or at the next login. The getters read the in-memory record first and fall back
 * to preferences only while it is null.
 */
package com.cmcm.cmgame;

import android.text.TextUtils;

import com.cmcm.cmgame.bean.CommonRes;
import com.cmcm.cmgame.bean.LoginInfoBean;
import com.cmcm.cmgame.bean.RefreshTokenBean;
import com.cmcm.cmgame.bean.UserInfoBean;
import com.cmcm.cmgame.common.log.GameLog;
import com.cmcm.cmgame.membership.MembershipCallbacks;
import com.cmcm.cmgame.membership.MembershipHelper;
import com.cmcm.cmgame.membership.MembershipService;
import com.cmcm.cmgame.report.RequestErrorReporter;
import com.cmcm.cmgame.utils.AdStats;
import com.cmcm.cmgame.utils.AppInfo;
import com.cmcm.cmgame.utils.HttpClient2;
import com.cmcm.cmgame.utils.PrefsUtils;
import com.cmcm.cmgame.utils.SessionCleaner;
import com.cmcm.cmgame.utils.SharedPrefs;
import com.gm.commonlib.gpvm;
import com.google.gson.Gson;

import okhttp3.RequestBody;

import java.util.Map;

public class AccountManager {
    private static final String TAG = "gamesdk_Request";
    /**
     * Millisecond timestamp in PrefsUtils, written after every successful guest login, auth login
     * or token refresh; refreshToken reads it to decide whether to skip.
     */
    private static final String KEY_LAST_REFRESH_TOKEN = "key_last_refresh_token";
    private static final String KEY_BIZ_TOKEN_CACHE = "key_biz_token_cache";
    private static final String KEY_USER_ID_CACHE = "key_user_id_cache";
    private static final String KEY_RESTORE_PAYLOAD_CACHE = "key_restore_payload_cache";
    private static final String KEY_ACCOUNT_IS_LOGIN = "key_account_is_login";
    private static final String KEY_ACCOUNT_IS_VERIFY = "key_account_is_verify";
    private static final String KEY_MASKED_MOBILE = "key_masked_mobile";
    /**
     * The same two key strings are declared in TokenManager, which stores the game token and its
     * expiry (in seconds) under them; logout blanks both so the next game token lookup finds
     * nothing cached.
     */
    private static final String KEY_COOMON_GAME_TOKEN = "cmcp";
    private static final String KEY_COOMON_GAME_TOKEN_EXPIRE_TIME = "cmcp-expire-time";

    /**
     * Guards userInfo: getCachedUserInfo, setUserInfo and the body of updateLoginInfo all take it.
     */
    private final Object lock = new Object();
    /**
     * Null until a login succeeds in this process, and null again after logout; while null, every
     * getter answers from SharedPrefs instead.
     */
    private UserInfoBean userInfo;
    /**
     * Payload received by setRestorePayload before SDK init; it is kept only in memory until
     * resolveRestorePayload copies it into storage.
     */
    private String tmpRestorePayload;

    private AccountManager() {
        // Runs a single time, because the constructor is private and only Holder calls it.
        gpvm.init();
    }

    /**
     * Resolution order is the stored payload, then the temporary one, then "". For example, with
     * nothing stored and tmpRestorePayload "p", it saves "p" and returns it, so later calls find
     * "p" already stored; tmpRestorePayload itself is never cleared.
     */
    private String resolveRestorePayload() {
        String restorePayload = getRestorePayload();
        // Empty or null values are logged as they are; any non-empty payload is masked as "***".
        GameLog.info(TAG, "getTrulyRestorePayload "
            + "restorePayLoad: " + (TextUtils.isEmpty(restorePayload) ? restorePayload : "***")
            + " tmpRestorePayLoad: " + (TextUtils.isEmpty(tmpRestorePayload) ? tmpRestorePayload : "***"));
        if (!TextUtils.isEmpty(restorePayload)) {
            return restorePayload;
        }
        if (!TextUtils.isEmpty(tmpRestorePayload)) {
            saveRestorePayload(tmpRestorePayload);
            return tmpRestorePayload;
        }
        return "";
    }

    /**
     * Posts the nonce as a form body to the auth endpoint. The callback gets (true, null) only
     * when ret is 0 and a non-empty token came back, and only after updateLoginInfo and the
     * refresh timestamp have been written. Every other outcome calls back with false and a reason
     * prefixed "AuthLogin:", and all of them except the URL check also send an error report.
     */
    private void performAuthLogin(final RestoreCallback callback) {
        GameLog.info(TAG, "开始AuthLogin");
        String url = ApiUrls.authLoginUrl;
        // A URL that is empty or lacks an http:/https: prefix fails before any request, so in that
        // case the callback runs synchronously on the caller's thread.
        if (TextUtils.isEmpty(url)
                || !(url.startsWith("http:") || url.startsWith("https:"))) {
            GameLog.info(TAG, "performAuthLogin error and url: " + url);
            callback.onResult(false, "AuthLogin: Invalid URL");
            return;
        }
        // The same nonce goes into the query parameters and the body, and every error report below
        // carries it alongside the raw response or error text.
        String nonce = HttpClient2.newNonce();
        Map<String, String> params = HttpClient2.buildParams(nonce);
        HttpClient2.post(url, params,
                RequestBody.create(HttpClient2.FORM_TYPE, nonce),
                new HttpClient2.HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Gson g = new Gson();
                        LoginInfoBean loginInfo = g.fromJson(data, LoginInfoBean.class);
                        CommonRes respCommon = loginInfo.getRespCommon();
                        if (respCommon == null) {
                            GameLog.warn(TAG, "AuthLogin数据异常");
                            callback.onResult(false, "AuthLogin: Invalid RespCommon");
                            new RequestErrorReporter()
                                .report(4, 3, "请求异常", nonce, data);
                        } else {
                            int ret = respCommon.getRet();
                            if (ret == 0) {
                                GameLog.info(TAG, "AuthLogin成功");
                                UserInfoBean userInfo = loginInfo.getUserInfo();
                                String token = userInfo != null ? userInfo.getToken() : null;
                                // The token is checked here, before updateLoginInfo, because
                                // updateLoginInfo returns silently on an empty token and the
                                // callback would then never hear about the failure.
                                if (TextUtils.isEmpty(token)) {
                                    callback.onResult(false, "AuthLogin: Empty Token");
                                    GameLog.info(TAG,
                                            "performAuthLogin，token为空");
                                    new RequestErrorReporter()
                                        .report(4, 2, "请求到的数据为空",
                                            nonce, data);
                                } else {
                                    updateLoginInfo(loginInfo);
                                    // Stamping now means a refreshToken call later the same day
                                    // returns early, since this login has just issued a token.
                                    PrefsUtils.putLong(KEY_LAST_REFRESH_TOKEN,
                                        System.currentTimeMillis());
                                    callback.onResult(true, null);
                                }
                            } else {
                                GameLog.warn(TAG, "AuthLogin失败，ret：" + ret);
                                String message = "AuthLogin: " + ret + " " + respCommon.getMsg();
                                callback.onResult(false, message);
                                new RequestErrorReporter()
                                    .report(4, 1, "请求失败", nonce, data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        GameLog.log(TAG, "请求AuthLogin接口异常了：", error);
                        callback.onResult(false, "AuthLogin: Post Failed " + error.getMessage());
                        new RequestErrorReporter()
                            .report(4, 3, "请求异常", nonce,
                                    "error: " + error.getMessage());
                    }
                });
    }

    /**
     * Holder is initialised on the first call, and class initialisation creates the instance
     * exactly once.
     */
    public static AccountManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Follows the same steps as performAuthLogin against the tourist endpoint; login uses it when
     * no restore payload can be resolved. Reasons are prefixed "GuestLogin:".
     */
    private void performGuestLogin(final RestoreCallback callback) {
        GameLog.log(TAG, "get tourist account");
        String url = ApiUrls.touristLoginUrl;
        if (TextUtils.isEmpty(url) || !(url.startsWith("http:") || url.startsWith("https:"))) {
            GameLog.info(TAG, "guestLogin error and url: " + url);
            callback.onResult(false, "GuestLogin: Invalid URL");
            return;
        }

        String nonce = HttpClient2.newNonce();
        Map<String, String> params = HttpClient2.buildParams(nonce);
        HttpClient2.post(url, params,
                RequestBody.create(HttpClient2.FORM_TYPE, nonce),
                new HttpClient2.HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Gson g = new Gson();
                        LoginInfoBean loginInfo = g.fromJson(data, LoginInfoBean.class);
                        CommonRes respCommon = loginInfo.getRespCommon();
                        if (respCommon == null) {
                            GameLog.warn(TAG, "游客登录数据异常");
                            callback.onResult(false, "GuestLogin: Invalid RespCommon");
                            new RequestErrorReporter()
                                .report(1, 3, "请求异常", nonce, data);
                        } else {
                            int ret = respCommon.getRet();
                            if (ret == 0) {
                                GameLog.info(TAG, "游客登录成功");
                                // A null user or empty token fails without changing any stored
                                // login state.
                                UserInfoBean userInfo = loginInfo.getUserInfo();
                                if (userInfo == null || TextUtils.isEmpty(userInfo.getToken())) {
                                    callback.onResult(false, "GuestLogin: Empty Token");
                                    new RequestErrorReporter()
                                        .report(1, 2, "请求到的数据为空", nonce, data);
                                } else {
                                    updateLoginInfo(loginInfo);
                                    PrefsUtils.putLong(KEY_LAST_REFRESH_TOKEN,
                                        System.currentTimeMillis());
                                    callback.onResult(true, null);
                                }
                            } else {
                                GameLog.warn(TAG, "游客登录失败，ret："
                                    + nonce + " === " + data);
                                String message = "GuestLogin: " + ret + " " + respCommon.getMsg();
                                callback.onResult(false, message);
                                new RequestErrorReporter()
                                    .report(1, 1, "请求失败", nonce, data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        GameLog.log(TAG, "游客登录失败", error);
                        callback.onResult(false, "GuestLogin: Post Failed " + error.getMessage());
                        new RequestErrorReporter()
                            .report(1, 3, "请求异常", nonce,
                                "error: " + error.getMessage());
                    }
                });
    }

    /**
     * Returns the shared record itself, not a copy, so setter calls made on the result after the
     * lock is released (as saveBizToken and saveRestorePayload do) change the live session.
     */
    private UserInfoBean getCachedUserInfo() {
        synchronized (lock) {
            return this.userInfo;
        }
    }

    /**
     * Has no callback: it returns silently when logged out, when the last stamp is from the same
     * day, or when the URL is malformed, and the outcome of the request is visible only through
     * logs, error reports and stored state.
     */
    public void refreshToken() {
        if (!isLoggedIn()) {
            GameLog.info(TAG, "未登录，不需要刷新token");
            return;
        }

        long lastPerformTime = PrefsUtils.getLong(KEY_LAST_REFRESH_TOKEN, 0);
        // A stored value of 0 means no stamp was ever written, so the refresh always proceeds; any
        // other value is passed to AdStats.isSameDay, and a true result skips the refresh.
        if (lastPerformTime > 0 && AdStats.isSameDay(lastPerformTime)) {
            GameLog.info(TAG, "今天刷新token已完成");
            return;
        }

        GameLog.info(TAG, "开始刷新token");
        String url = ApiUrls.refreshTokenUrl;
        if (TextUtils.isEmpty(url) || !(url.startsWith("http:") || url.startsWith("https:"))) {
            GameLog.info(TAG, "performRefreshToken error and url: " + url);
            return;
        }
        String nonce = HttpClient2.newNonce();
        Map<String, String> params = HttpClient2.buildParams(nonce);
        HttpClient2.post(url, params,
                RequestBody.create(HttpClient2.FORM_TYPE, nonce),
                new HttpClient2.HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Gson g = new Gson();
                        RefreshTokenBean response = g.fromJson(data, RefreshTokenBean.class);
                        if (response.getRespCommon() == null) {
                            GameLog.warn(TAG, "刷新token数据异常");
                            new RequestErrorReporter()
                                .report(2, 3, "请求异常", nonce, data);
                        } else {
                            int ret = response.getRespCommon().getRet();
                            if (ret == 0) {
                                // On ret 0 with a new token, the token replaces the business token
                                // in memory and prefs and the time is restamped. The restore
                                // payload is saved and forwarded to the listener only when the
                                // response carries a non-empty one.
                                if (!TextUtils.isEmpty(response.getRefreshToken())) {
                                    GameLog.info(TAG, "刷新token成功");
                                    saveBizToken(response.getRefreshToken());
                                    PrefsUtils.putLong(KEY_LAST_REFRESH_TOKEN,
                                        System.currentTimeMillis());
                                    if (!TextUtils.isEmpty(response.getRestorePayload())) {
                                        saveRestorePayload(response.getRestorePayload());
                                        GameAccountListener accountListener =
                                            AppInfo.getAccountListener();
                                        if (accountListener != null) {
                                            accountListener
                                                .onGameAccount(response.getRestorePayload());
                                        }
                                    }
                                } else {
                                    new RequestErrorReporter()
                                        .report(2, 2, "请求到的数据为空",
                                            nonce, data);
                                }
                            } else {
                                GameLog.warn(TAG, "刷新token失败，ret：" + ret);
                                new RequestErrorReporter()
                                    .report(2, 1, "请求失败", nonce,
                                            data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        GameLog.log(TAG, "请求刷新token接口异常了：", error);
                        new RequestErrorReporter()
                            .report(2, 3, "请求异常", nonce,
                                "error: " + error.getMessage());
                    }
                });
    }

    /**
     * Discards the token that TokenManager.getGameToken returns; results reach only the callbacks
     * queued through TokenManager.addTokenCallback.
     */
    public void fetchGameToken() {
        //获取token
        TokenManager.getGameToken();
    }

    /**
     * Once a record is cached, its token wins even if it is empty; the preference fallback
     * defaults to "".
     */
    public String getBizToken() {
        UserInfoBean cached = getCachedUserInfo();
        if (cached != null) {
            return cached.getToken();
        } else {
            return SharedPrefs.getString(KEY_BIZ_TOKEN_CACHE, "");
        }
    }

    public String getRestorePayload() {
        UserInfoBean cached = getCachedUserInfo();
        if (cached != null) {
            return cached.getRestorePayLoad();
        } else {
            return SharedPrefs.getString(KEY_RESTORE_PAYLOAD_CACHE, "");
        }
    }

    /**
     * Falls back to 0L when nothing is stored, and isLoggedIn treats 0 as logged out.
     */
    public long getUid() {
        UserInfoBean cached = getCachedUserInfo();
        if (cached != null) {
            return cached.getUid();
        } else {
            return SharedPrefs.getLong(KEY_USER_ID_CACHE, 0L);
        }
    }

    /**
     * Both parts must hold: for example, a stored token with uid 0 still counts as logged out.
     */
    public boolean isLoggedIn() {
        return getUid() != 0 && !TextUtils.isEmpty(getBizToken());
    }

    /**
     * When already logged in, membership is refreshed and the callback succeeds synchronously.
     * Otherwise the result comes later from the HTTP callback, via auth login if a restore payload
     * resolves and guest login if not.
     */
    public void login(final RestoreCallback callback) {
        if (!isLoggedIn()) {
            if (TextUtils.isEmpty(resolveRestorePayload())) {
                performGuestLogin(callback);
            } else {
                performAuthLogin(callback);
            }
            return;
        }
        refreshMembership();
        callback.onResult(true, null);
    }

    /**
     * Uses the host-supplied MembershipService when one is set, registering an empty listener
     * before asking for the VIP state; without a service, MembershipHelper.syncVipState runs
     * instead.
     */
    private void refreshMembership() {
        MembershipService service = AppInfo.getMembershipService();
        if (service != null) {
            MembershipCallbacks.register(new MembershipCallbacks.MembershipListener() {
            });
            service.requestVipState();
        } else {
            MembershipHelper.syncVipState();
        }
    }

    /**
     * Clears the in-memory record, the persisted uid, token, payload and login flags, and the
     * cached game token with its expiry. KEY_MASKED_MOBILE, KEY_LAST_REFRESH_TOKEN and
     * tmpRestorePayload are left as they are.
     */
    public void logout() {
        this.userInfo = null;
        SharedPrefs.put(KEY_BIZ_TOKEN_CACHE, "");
        SharedPrefs.put(KEY_USER_ID_CACHE, 0L);
        SharedPrefs.put(KEY_RESTORE_PAYLOAD_CACHE, "");
        SharedPrefs.put(KEY_ACCOUNT_IS_LOGIN, false);
        //clear token
        PrefsUtils.putString(KEY_COOMON_GAME_TOKEN, "");
        PrefsUtils.putLong(KEY_COOMON_GAME_TOKEN_EXPIRE_TIME, -1L);
        SharedPrefs.put(KEY_ACCOUNT_IS_VERIFY, false);
    }

    /**
     * An empty or null payload is ignored. isInit chooses between switching accounts immediately
     * and deferring the switch to the next login.
     */
    public void setRestorePayload(Boolean isInit, String restorePayload) {
        if (!TextUtils.isEmpty(restorePayload)) {
            GameLog.info(TAG, "setRestorePayload"
                + " initedSDk: " + isInit
                + " restorePayload: ***");
            if (isInit) {
                String savedRestorePayLoad = SharedPrefs.getString(KEY_RESTORE_PAYLOAD_CACHE, "");
                GameLog.info(TAG, "setRestorePayload"
                    + " initedSDk: true"
                    + " savedRestorePayLoad: "
                    + (TextUtils.isEmpty(savedRestorePayLoad) ? savedRestorePayLoad : "***"));
                // Only a payload that differs from the stored one triggers a switch: the session
                // is cleared, logout runs, the payload is saved, and an auth login starts;
                // refreshToken is called only if that login succeeds.
                if (!restorePayload.equals(savedRestorePayLoad)) {
                    SessionCleaner.clear();
                    logout();
                    // Saving after logout matters: logout blanks the stored payload and nulls
                    // userInfo, so the new payload is written to prefs alone, where
                    // resolveRestorePayload will find it.
                    this.saveRestorePayload(restorePayload);
                    this.performAuthLogin(new RestoreCallback() {
                        @Override
                        public void onResult(Boolean success, String reason) {
                            if (success) {
                                AccountManager.this.refreshToken();
                            }
                        }
                    });
                }
            } else {
                // Before init, the current account is cleared straight away, but the payload is
                // only held in memory; the next login resolves it, stores it and chooses auth
                // login.
                SessionCleaner.clear();
                logout();
                tmpRestorePayload = restorePayload;
            }
        }
    }

    /**
     * Changes the cached record in place when there is one, and always writes the token to prefs.
     */
    private void saveBizToken(String token) {
        UserInfoBean cached = getCachedUserInfo();
        if (cached != null) {
            cached.setToken(token);
        }
        SharedPrefs.put(KEY_BIZ_TOKEN_CACHE, token);
    }

    private void saveRestorePayload(String restorePayload) {
        UserInfoBean cached = getCachedUserInfo();
        if (cached != null) {
            cached.setRestorePayLoad(restorePayload);
        }
        SharedPrefs.put(KEY_RESTORE_PAYLOAD_CACHE, restorePayload);
    }

    private void setUserInfo(UserInfoBean userInfo) {
        synchronized (lock) {
            this.userInfo = userInfo;
        }
    }

    /**
     * Rejects a record that is null or has an empty token, reporting it and returning before
     * anything is stored. Otherwise, inside the lock, it replaces the record, persists the token,
     * uid, payload and login flag, stores the masked mobile, and passes a non-empty payload to the
     * account listener.
     */
    public void updateLoginInfo(LoginInfoBean loginInfo) {
        synchronized (lock) {
            UserInfoBean userInfo = loginInfo.getUserInfo();
            if (userInfo == null || userInfo.getToken().isEmpty()) {
                GameLog.warn(TAG, "更新用户数据，token为空");
                new RequestErrorReporter()
                    .report(1, 2, "请求到的数据为空", "", "");
                return;
            }

            GameLog.info(TAG, "updateLoginInfo "
                + "loginInfo: "
                + (TextUtils.isEmpty(userInfo.getRestorePayLoad()) ? userInfo.getRestorePayLoad() : "***"));
            // Once this record is set, the getters stop reading SharedPrefs until logout nulls it
            // again.
            setUserInfo(userInfo);

            SharedPrefs.put(KEY_BIZ_TOKEN_CACHE, userInfo.getToken());
            SharedPrefs.put(KEY_USER_ID_CACHE, userInfo.getUid());
            SharedPrefs.put(KEY_RESTORE_PAYLOAD_CACHE, userInfo.getRestorePayLoad());
            SharedPrefs.put(KEY_ACCOUNT_IS_LOGIN, true);

            // Without mobile data, "" is written, so a masked number left from an earlier account
            // is overwritten.
            UserInfoBean.Mobile mobileBean = userInfo.getMobile();
            PrefsUtils.putString(KEY_MASKED_MOBILE,
                mobileBean != null ? mobileBean.getMaskedMobile() : "");

            GameAccountListener accountListener = AppInfo.getAccountListener();
            if (!TextUtils.isEmpty(userInfo.getRestorePayLoad()) && accountListener != null) {
                accountListener.onGameAccount(userInfo.getRestorePayLoad());
            }
        }

        // Runs after the synchronized block, so the membership calls happen without holding lock.
        refreshMembership();
    }

    /**
     * Replaces the uid and token and blanks the restore payload, both in memory (if cached) and in
     * prefs. It leaves the login flag alone and notifies no listener.
     */
    public void updateUidAndToken(long uid, String token) {
        UserInfoBean cached = getCachedUserInfo();
        if (cached != null) {
            cached.setUid(uid);
            cached.setToken(token);
            cached.setRestorePayLoad("");
        }
        SharedPrefs.put(KEY_USER_ID_CACHE, uid);
        SharedPrefs.put(KEY_BIZ_TOKEN_CACHE, token);
        SharedPrefs.put(KEY_RESTORE_PAYLOAD_CACHE, "");
    }

    /**
     * Nested holder for lazy creation of the singleton.
     */
    private static final class Holder {
        private static final AccountManager INSTANCE = new AccountManager();
    }
}
