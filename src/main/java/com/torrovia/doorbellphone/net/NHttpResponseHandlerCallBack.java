/*
 * Checks the error code of each server response bean before handing it to a wrapped
 * HttpResultCallback. Code 0 passes the bean on unchanged. Codes 201 and 406 show a message but
 * still pass the bean on. The other codes show a message or a log line and report faile, and a
 * null bean is handled like a network failure. Codes 308 and 412 also tear down the session and
 * open the login screen. Code 309 opens an upgrade dialog whose confirm button runs update(),
 * which wraps its own requests in this same class.
 */
package com.torrovia.doorbellphone.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.ActivityLogin;
import com.torrovia.doorbellphone.util.PushManager;
import com.torrovia.doorbellphone.util.AppDownloadUtil;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.diywidget.dialog.ConfirmDialog2;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetAppInfoBean;
import com.torrovia.doorbellphone.net.body.bean.GetDownTokenBean;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.util.ToastUtils;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.util.List;

import net.calvetra.smarthome.R;

public class NHttpResponseHandlerCallBack<T extends CommonBean> implements HttpResultCallback<T> {
    public static final String TAG = "NHttpResponseHandlerCallBack";


    /**
     * The upgrade dialog for code 309. It is null while no dialog is held, so showDialog builds at
     * most one at a time, and dismissDialog resets it.
     */
    private ConfirmDialog2 sureCancel = null;

    /**
     * Used for toasts, strings, the dialog and starting the login screen. When it is null, success
     * returns before any callback method is called.
     */
    private Context context;
    /**
     * Each call to success ends in exactly one call to this callback's success or faile, except
     * when context is null.
     */
    private HttpResultCallback<T> responseCallback;

    public NHttpResponseHandlerCallBack(Context context, HttpResultCallback<T> responseCallback) {
        this.context = context;
        this.responseCallback = responseCallback;
    }

    /**
     * Network failure path, also reached from success when the bean is null, so both cases show
     * the same connection message.
     */
    @Override
    public void faile() {
        ToastUtils.showToast(context, context.getString(R.string.check_net_connect));
        responseCallback.faile();
    }

    @Override
    public void success(T bean) {
        // Guard: the caller gets neither success nor faile in this case.
        if (context == null) {
            Log.e(TAG, "上下文为空,不予执行");
            return;
        }
        if (bean != null) {
            int error = bean.getError();
            String errormsg = bean.getErrormsg();
            if (error == 0) {
                responseCallback.success(bean);
            } else if (error == 1 || error == 2 || error == 3 || error == 4 || error == 6 || error == 7
                    || error == 8 || error == 9 || error == 10 || error == 311) {
                // These ten codes share one generic message. For example, a bean with error 7
                // toasts all_error and calls faile.
                ToastUtils.showToast(context, context.getString(R.string.all_error));
                responseCallback.faile();
            } else if (error == 5) {
                ToastUtils.showToast(context, context.getString(R.string._5));
                responseCallback.faile();
            } else if (error == 201) {
                // A 201 response counts as a result: the caller receives the bean after the toast.
                ToastUtils.showToast(context, context.getString(R.string._201));
                responseCallback.success(bean);
            } else if (error == 300) {
                ToastUtils.showToast(context, context.getString(R.string._300));
                responseCallback.faile();
            } else if (error == 434) {
                ToastUtils.showToast(context, context.getString(R.string.added_member));
                responseCallback.faile();
            } else if (error == 308 || error == 412) {
                // token expired: clear session data and go back to login
                responseCallback.faile();
                // faile is sent before the session is torn down. The teardown runs in this order:
                // toast, clear push registration, clear the "app" preferences, APP.exit(), then
                // open the login screen.
                ToastUtils.showToast(context, context.getString(R.string._412));
                PushManager.getInstance().clearPush();
                AppUtils.clearPerfssences("app");
                APP.exit();
                Intent intent = new Intent(context, ActivityLogin.class);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                // An Activity can start it in its own task.
                if (context instanceof Activity) {
                    context.startActivity(intent);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            } else if (error == 309) {
                ToastUtils.showToast(context, context.getString(R.string._309));
                // The dialog is shown before faile, so it stays open after the caller has handled
                // the failure.
                showDialog();
                responseCallback.faile();
            } else if (error == 406) {
                ToastUtils.showToast(context, context.getString(R.string._406));
                responseCallback.success(bean);

            } else if (error == 504) {
                // Codes 504 and 411 only log, with no toast, but still report failure.
                LogUtil2.i(TAG, "504");
                responseCallback.faile();
            } else if (error == 411) {
                LogUtil2.i(TAG, "411请求频繁了");
                responseCallback.faile();
            } else if (error == 718) {
                ToastUtils.showToast(context, context.getString(R.string._718));
                responseCallback.faile();
            } else if (error == 721) {
                ToastUtils.showToast(context, context.getString(R.string._721));
                responseCallback.faile();
            } else {
                // Fallback for all other codes. The literal errormsg "error" is replaced by the
                // local unknown-error text, and any other text is shown as is. For example, error
                // 999 with errormsg "x" toasts "x".
                if ("error".equals(errormsg)) {
                    ToastUtils.showToast(context, context.getString(R.string.unknow_error));
                } else {
                    ToastUtils.showToast(context, errormsg);
                }
                responseCallback.faile();
            }
        } else {
            faile();
        }
    }

    /**
     * The field is reset only when the dialog was showing, which lets a later 309 build a fresh
     * dialog.
     */
    private void dismissDialog() {
        if (sureCancel != null && sureCancel.isShowing()) {
            sureCancel.dismiss();
            sureCancel = null;
        }
    }

    private void showDialog() {
        // While a dialog reference is still held, a repeated 309 does not stack a second dialog.
        if (sureCancel == null) {
            sureCancel = ConfirmDialog2.with(context)
                    .setRightText(context.getString(R.string.immediately_upgrade))
                    .setLeftText(context.getString(R.string.cancel))
                    .setContent(context.getString(R.string._309))
                    .onRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
        // The installed version number is compared with each server entry below. The token comes
        // from the "app" preferences.
        final int version = AppUtils.getVersion(context);
        final String token = AppUtils.ReadSharedPerference("app", "token");
        // The result first passes through this class's error-code check, so success here only sees
        // beans with code 0, 201 or 406. The bean is then cast to GetAppInfoBean.
        nHttpClient.getAppInfo(token, new NHttpResponseHandlerCallBack(context, new HttpResultCallback() {
            @Override
            public void success(CommonBean bean) {
                List<GetAppInfoBean.AppsBean> apps = ((GetAppInfoBean) bean).getApps();
                // An empty app list is treated as already up to date.
                if (apps.size() > 0) {
                    // Each entry is judged on its own. With installed version 5 and entries 4 and
                    // 7, the first toasts version_new and the second starts a download-token
                    // request.
                    for (int i = 0; i < apps.size(); ++i) {
                        int serverVersion = apps.get(i).getVersion();
                        if (version < serverVersion) {
                            final String url = apps.get(i).getUrl();
                            apps.get(i).getInfo();
                            // The appid is written before the token request. If several entries
                            // are newer, the last one written remains.
                            AppUtils.SharedPerferencesCreat("app", "appid", apps.get(i).getAppid());

                            nHttpClient.getCaptureDownloadByBaseUrl(token, url, new NHttpResponseHandlerCallBack(context, new HttpResultCallback() {
                                @Override
                                public void success(CommonBean bean2) {

                                    final String downToken = ((GetDownTokenBean) bean2).getToken();
                                    // A null or empty download token starts nothing.
                                    if (!TextUtils.isEmpty(downToken)) {
                                        AppDownloadUtil.startDownApp(context, downToken);

                                    }
                                }

                                // The wrapping handler has already shown any error message, so
                                // nothing more happens here.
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

            // Errors were already toasted by the wrapping handler.
            @Override
            public void faile() {

            }
        }));

    }

}
