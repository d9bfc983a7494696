/*
 * Turns raw login responses into PhoneLoginCallback results: success(token), checkNum() or
 * faile(). Every result is handled through the Activity's runOnUiThread, so toasts, dialogs and
 * callbacks run on the main thread. Codes 308 and 412 clear the session and open the login screen
 * without calling the callback. Code 309 shows the same upgrade dialog as
 * NHttpResponseHandlerCallBack, and update() sends its requests through that class. An exception
 * thrown while reading the bean becomes faile.
 */
package com.torrovia.doorbellphone.net;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.ActivityLogin;
import com.torrovia.doorbellphone.util.PushManager;
import com.torrovia.doorbellphone.util.AppDownloadUtil;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.diywidget.CustomToast;
import com.torrovia.doorbellphone.diywidget.dialog.ConfirmDialog2;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetAppInfoBean;
import com.torrovia.doorbellphone.net.body.bean.GetDownTokenBean;
import com.torrovia.doorbellphone.net.body.bean.LoginBean;
import com.torrovia.doorbellphone.net.core.ResponseCallback;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;
import com.torrovia.doorbellphone.callback.PhoneLoginCallback;

import java.util.List;

import net.calvetra.smarthome.R;

public class NHttpResponseHanlderWithPhoneLogin implements ResponseCallback<LoginBean> {
    private final String TAG = "NHttpResponseHanlderWithPhoneLogin";
    /**
     * It must be an Activity because runOnUiThread and the dialog need one. For the same reason,
     * the login screen is started without a new-task flag.
     */
    private Activity context;
    /**
     * Receives only the token string, never the LoginBean itself.
     */
    private PhoneLoginCallback responseCallback;

    /**
     * Upgrade dialog for code 309. It is null when none is held, and it is reset by dismissDialog.
     */
    private ConfirmDialog2 sureCancel = null;

    public NHttpResponseHanlderWithPhoneLogin(Activity context, PhoneLoginCallback responseCallback) {
        this.context = context;
        this.responseCallback = responseCallback;
    }

    @Override
    public void fail() {
        // runOnUiThread runs the block at once when already on the UI thread, and posts it
        // otherwise.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils2.showToast(context.getString(R.string.check_net_connect));
                responseCallback.faile();
            }
        });
    }

    @Override
    public void success(final LoginBean loginBean) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception ends in faile. For example, a null loginBean throws at getError()
                // and is caught here.
                try {
                    LogUtil2.i(TAG, "content:" + loginBean.getError());
                    int error = loginBean.getError();
                    String errormsg = loginBean.getErrormsg();
                    // The token is read for every code but passed on only for 0 and 201.
                    String token = loginBean.getToken();
                    if (error == 0) {
                        responseCallback.success(token);
                    } else if (error == 1 || error == 2 || error == 3 || error == 4 || error == 6 || error == 7
                            || error == 8 || error == 9 || error == 10 || error == 311) {
                        ToastUtils2.showToast(context.getString(R.string.all_error));

                        responseCallback.faile();
                    } else if (error == 5) {
                        ToastUtils2.showToast(context.getString(R.string._5));
                        responseCallback.faile();
                    } else if (error == 201) {
                        // Code 201 shows a message but still delivers the token as a success.
                        ToastUtils2.showToast(context.getString(R.string._201));
                        responseCallback.success(token);
                    } else if (error == 306) {
                        // Code 306 calls checkNum instead of faile, leaving the next step to the
                        // caller.
                        ToastUtils2.showToast(context.getString(R.string._306));
                        responseCallback.checkNum();
                    } else if (error == 308 || error == 412) {
                        // token expired: clear session data and go back to login
                        ToastUtils2.showToast(context.getString(R.string._412));
                        // Here the preferences are cleared before push. Neither success nor faile
                        // is called for these codes.
                        AppUtils.clearPerfssences("app");
                        PushManager.getInstance().clearPush();
                        APP.exit();
                        Intent intent = new Intent(context, ActivityLogin.class);
                        context.startActivity(intent);
                    } else if (error == 309) {
                        // Order: toast, then dialog, then faile, so the dialog outlives the
                        // callback.
                        CustomToast.makeText(context, context.getString(R.string._309), Toast.LENGTH_SHORT).show();
                        showDialog();
                        responseCallback.faile();
                    } else if (error == 301) {
                        ToastUtils2.showToast(context.getString(R.string._301));
                        responseCallback.faile();
                    } else {
                        // Unlike NHttpResponseHandlerCallBack, the server text is shown as is,
                        // with no replacement for the literal "error".
                        ToastUtils2.showToast(errormsg);
                        responseCallback.faile();
                    }
                } catch (Exception e) {
                    // The stack trace is printed and the caller still gets a result.
                    e.printStackTrace();
                    responseCallback.faile();
                }
            }
        });
    }


    /**
     * The field is cleared only if the dialog was showing, which allows a new dialog on a later
     * 309.
     */
    private void dismissDialog() {
        if (sureCancel != null && sureCancel.isShowing()) {
            sureCancel.dismiss();
            sureCancel = null;
        }
    }

    private void showDialog() {
        // Prevents a second dialog while one is still held.
        if (sureCancel == null) {
            sureCancel = ConfirmDialog2.with(context)
                    .setRightText(context.getString(R.string.immediately_upgrade))
                    .setLeftText(context.getString(R.string.cancel))
                    .setContent(context.getString(R.string._309))
                    .onRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes the dialog before the update requests begin.
                            dismissDialog();
                            update();
                        }
                    })
                    .onLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog();
                        }
                    })
                    .show();
        }
    }

    private void update() {
        // The installed version is compared with each server entry. The token comes from the "app"
        // preferences.
        final int version = AppUtils.getVersion(context);
        final String token = AppUtils.ReadSharedPerference("app", "token");
        // The response goes through NHttpResponseHandlerCallBack with this Activity as its
        // context, so server errors are toasted there.
        nHttpClient.getAppInfo(token, new NHttpResponseHandlerCallBack(context, new HttpResultCallback() {
            @Override
            public void success(CommonBean bean) {
                List<GetAppInfoBean.AppsBean> apps = ((GetAppInfoBean) bean).getApps();
                // An empty list counts as up to date.
                if (apps.size() > 0) {
                    // Each entry is judged alone. With installed version 3 and entries 3 and 4,
                    // the first toasts version_new and the second requests a download token.
                    for (int i = 0; i < apps.size(); ++i) {
                        int serverVersion = apps.get(i).getVersion();
                        if (version < serverVersion) {
                            final String url = apps.get(i).getUrl();
                            apps.get(i).getInfo();
                            // Written before the token request. If several entries are newer, the
                            // last appid stays.
                            AppUtils.SharedPerferencesCreat("app", "appid", apps.get(i).getAppid());

                            nHttpClient.getCaptureDownloadByBaseUrl(token, url, new NHttpResponseHandlerCallBack(context, new HttpResultCallback() {
                                @Override
                                public void success(CommonBean bean2) {

                                    final String downToken = ((GetDownTokenBean) bean2).getToken();
                                    // No download starts for a null or empty token.
                                    if (!TextUtils.isEmpty(downToken)) {
                                        AppDownloadUtil.startDownApp(context, downToken);

                                    }
                                }

                                // The wrapping handler has already shown any error.
                                @Override
                                public void faile() {

                                }
                            }));
                        } else {
                            Toast.makeText(context, R.string.version_new, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, R.string.version_new, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void faile() {

            }
        }));

    }

}
