/*
 * Runs a real-name check before a game starts. start stores the listener and the game in static
 * fields and then opens the screen. Submitting checks the ID number locally and blocks minors with
 * a popup. It then posts the name and ID, and on any success it queries the verification result.
 * That result alone decides whether the listener fires and the screen closes. It also sets the
 * stored verified flag.
 */
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.cmgame.CommonParams;
import com.cmcm.cmgame.GameUrls;
import com.cmcm.cmgame.AccountManager;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.AppInfo;
import com.cmcm.cmgame.utils.HttpClient2;
import com.cmcm.cmgame.utils.IdCardValidator;
import com.cmcm.cmgame.utils.NetworkUtils;
import com.cmcm.cmgame.utils.SharedPrefs;

import okhttp3.RequestBody;
import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyInfoActivity extends BaseActivity2 {

    /**
     * Both fields are static, so they are shared by every instance. They hold whatever the last
     * start call stored. The listener is set to null after it fires once on success.
     */
    private static VerifyInfoActivity.OnVerifiedListener callback = null;
    private static GameInfo gameInfo;
    private TextView submitButton;
    private ImageView closeButton;
    private EditText nameInput;
    private EditText idCardInput;

    public interface OnVerifiedListener {
        void onVerified();
    }

    /**
     * Errors while launching are only logged, so the caller gets no sign that the screen failed to
     * open.
     */
    public static void start(Context context, VerifyInfoActivity.OnVerifiedListener cb, GameInfo tempGameInfo) {
        try {
            callback = cb;
            gameInfo = tempGameInfo;
            Intent i = new Intent(context, VerifyInfoActivity.class);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, for example from an application context.
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        } catch (Exception e) {
            Log.e("TAG", "start ", e);
        }
    }

    @Override
    public int getContentViewRsId() {
        return R.layout.cmgame_sdk_activity_verify_info;
    }

    @Override
    public void initView() {
        submitButton = (TextView) findViewById(R.id.cmgame_sdk_submit_verify_info_btn);
        closeButton = (ImageView) findViewById(R.id.cmgame_sdk_iv_close_btn);
        nameInput = (EditText) findViewById(R.id.editTextTextPersonName);
        idCardInput = (EditText) findViewById(R.id.editTextTextPersonNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up before bindListeners runs, because the listeners are
        // attached to these fields.
        initView();
        bindListeners();
        setTitle(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing the back key means the screen can only be left through the close button or a
        // verification outcome.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the server for the verification result of the current token and game. gameInfo must
     * already be set by start, because its id is read here.
     */
    private void queryVerifyInfo() {
        Log.i("post", "getVerifyInfo");
        JSONObject dict = new JSONObject();
        try {
            // A JSONException is only logged, and the body built so far is still sent.
            dict.put("common", new CommonParams.CommonParamsBuilder().build());
            dict.put("app_id", AppInfo.getAppId());
            dict.put("game_id", gameInfo.getGameId());
            dict.put("token", AccountManager.getInstance().getBizToken());
        } catch (JSONException e) {
            Log.e("TAG", "context", e);
        }
        String s = dict.toString();
        // 请求数据含token，不写入日志
        Log.i(TAG, "handleVerifyInfo jsonData prepared");
        RequestBody requestBody = RequestBody.create(HttpClient2.JSON_MEDIA_TYPE, s);
        // The headers are built from the same serialized string that forms the body.
        Headers headers = HttpClient2.buildHeaders(s);
        HttpClient2.post(GameUrls.getCertifyInfoUrl(), headers, requestBody, new HttpClient2.HttpCallback() {
            @Override
            public void onSuccess(String jsonObject) {
                Log.i(TAG, "handleVerifyCode response: " + jsonObject);
                try {
                    // The result code is read from the resp_common object, while status is read
                    // from the top level of the same response.
                    int ret = (new JSONObject(jsonObject)).getJSONObject("resp_common").getInt("ret");
                    switch (ret) {
                        case 0:
                            int status = new JSONObject(jsonObject).getInt("status");
                            SharedPrefs.putBoolean("key_account_is_verify", true);
                            // Success needs all three conditions at once: the ID now in the field
                            // is an adult's, a listener is waiting, and status is 0. Anything else
                            // resets the verified flag to false and shows a failure toast.
                            if (IdCardValidator.isAdult(idCardInput.getText().toString()) && callback != null && status == 0) {
                                callback.onVerified();
                                // Clearing the listener stops a later query on this screen from
                                // calling it a second time.
                                callback = null;
                                finish();
                            } else {
                                SharedPrefs.putBoolean("key_account_is_verify", false);
                                showToastOnUiThread("实名认证失败");
                            }

                            break;
                        // This server code is treated as an underage rejection. It shows the toast
                        // and closes the screen without firing the listener.
                        case 4001011:
                            showToastOnUiThread("未满18岁，无法进入游戏体验");
                            finish();
                            break;
                        default:
                            SharedPrefs.putBoolean("key_account_is_verify", false);
                            showToastOnUiThread("实名认证失败");
                            break;
                    }
                } catch (Exception e) {
                    // A response missing the expected keys lands here, is logged, and leaves the
                    // stored flag as it was.
                    Log.e("TAG", "context", e);
                }
            }

            // A transport failure marks the account as not verified and shows no message.
            @Override
            public void onFailure(Throwable t4) {
                Log.e(TAG, "handleVerifyCode fail", t4);
                SharedPrefs.putBoolean("key_account_is_verify", false);
            }
        });

    }

    /**
     * The verification callbacks run on the HTTP worker thread, so their toasts are posted to the
     * UI thread.
     */
    private void showToastOnUiThread(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VerifyInfoActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Without an active network it only shows a toast. Otherwise it validates the input, rejects
     * minors locally, and submits. The outcome arrives later through queryVerifyInfo.
     */
    private void submitInfo() {
        if (!NetworkUtils.isNetworkActive(AppInfo.getContext())) {
            Toast.makeText(this, getText(R.string.cmgame_sdk_fail_no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // The validator object is built only to read its error code and message for this input.
        IdCardValidator idCardValidator = new IdCardValidator(idCardInput.getText().toString());
        // Both the static validity check and an error code of 0 from the instance are required
        // before anything is sent.
        if (IdCardValidator.isValid(idCardInput.getText().toString()) && idCardValidator.getErrorCode() == 0) {

            // 只记录长度，不记录姓名和身份证号
            Log.d("cmgamesdk_testActivity", " username length:" + nameInput.length());
            Log.d("cmgamesdk_testActivity", " usernumber length:" + idCardInput.length());
            Toast.makeText(this, "实名认证中", Toast.LENGTH_SHORT).show();

            JSONObject jsonObject = new JSONObject();
            String userName = nameInput.getText().toString();
            String userId = idCardInput.getText().toString();

            try {
                // Minors are stopped here, before any request is made. The popup appears 470
                // pixels below the top of verify_panel and closes on its own after 2000 ms.
                if (!IdCardValidator.isAdult(idCardInput.getText().toString())) {
                    View popView = LayoutInflater.from(this).inflate(R.layout.cmgame_sdk_poptips, null);
                    final PopupWindow popPw = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    TextView textView = (TextView) popView.findViewById(R.id.popTips);
                    textView.setText("未满18岁，无法进入游戏体验");

                    popPw.showAtLocation((View) this.findViewById(R.id.verify_panel), Gravity.TOP, 0, 470);
                    // The Handler is created on the click thread, which is the main thread, so the
                    // dismiss runs there too.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popPw.dismiss();
                        }
                    }, 2000);
                    return;
                }
            } catch (Exception e) {
                Log.e("TAG", "context", e);
            }

            try {
                jsonObject.put("common", new CommonParams.CommonParamsBuilder().build());
                jsonObject.put("name", userName);
                jsonObject.put("id_card", userId);
                jsonObject.put("app_id", AppInfo.getAppId());
                // gameInfo from start is needed here as well, so submitting before start has
                // stored a game would fail.
                jsonObject.put("game_id", gameInfo.getGameId());
                jsonObject.put("token", AccountManager.getInstance().getBizToken());
            } catch (JSONException e) {
                Log.e("TAG", "context", e);
            }
            String s = jsonObject.toString();
            RequestBody requestBody = RequestBody.create(HttpClient2.JSON_MEDIA_TYPE, s);
            Headers headers = HttpClient2.buildHeaders(s);
            // The submit response body is ignored, and any success leads straight to the result
            // query. A failure is only logged, so the user sees no error.
            HttpClient2.post(GameUrls.submitCertifyInfoUrl(), headers, requestBody, new HttpClient2.HttpCallback() {
                @Override
                public void onSuccess(String jsonObject) {
                    queryVerifyInfo();
                }

                @Override
                public void onFailure(Throwable t4) {
                    Log.e(TAG, "handleVerifyInfo fail", t4);
                }
            });

        } else {
            // This branch is reached when the ID check fails, and it explains the failure in a
            // popup that closes itself after 2000 ms.
            View popView = LayoutInflater.from(this).inflate(R.layout.cmgame_sdk_poptips, null);
            final PopupWindow popPw = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            TextView textView = (TextView) popView.findViewById(R.id.popTips);
            Log.d("cmgamesdk_testActivity", " error:" + idCardValidator.getErrorCode());

            String userName = nameInput.getText().toString();
            // A blank or whitespace-only name takes priority, so its message is shown instead of
            // the ID error.
            if (userName != null && userName.trim().length() > 0) {
                textView.setText(idCardValidator.getErrorMessage());
            } else {
                textView.setText("姓名不能为空");
            }
            popPw.showAtLocation((View) this.findViewById(R.id.verify_panel), Gravity.TOP, 0, 470);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    popPw.dismiss();
                }
            }, 2000);
        }

    }

    @Override
    public void init() {

    }

    @Override
    public void bindListeners() {

        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("cmgamesdk_testActivity", "click submitVeriftInfoBtn");
                submitInfo();
            }
        });

        // Closing the screen never calls the listener, so the caller receives no callback either
        // way.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("cmgamesdk_testActivity", "click closeBtn");
                finish();
            }
        });
    }
}
