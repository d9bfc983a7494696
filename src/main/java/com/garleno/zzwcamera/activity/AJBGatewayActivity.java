/*
 * Shows one alarm gateway's control screen and turns each tap into a device request: rename,
 * firmware check and upgrade, arming or disarming, voice prompt, factory restore, deletion, or
 * opening the sensor list, Wi-Fi setup and details screens. The gateway record comes in through
 * the starting intent, and its fields are updated in place as requests succeed. Most request
 * callbacks post a message code to the handler, which updates views and toasts on the main thread;
 * a few use runOnUiThread directly. The firmware flow is chained: the check shows a hint dialog,
 * and confirming it starts the package upgrade. Deleting runs two removals in turn, the device
 * account first and then the community server, and closes the screen after the second.
 */
package com.garleno.zzwcamera.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.com.zzwcamera.diywidget.ProgressDialogManager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.iface.ResponseCallBcak;
import com.garleno.zzwcamera.iface.commonResponse;
import com.garleno.zzwcamera.net.api.CameraHttpClient;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.net.core.NHttpResponseHandlerCallBack;
import com.garleno.zzwcamera.scan.CaptureActivity;
import com.garleno.zzwcamera.util.ToastUtils;
import com.garleno.zzwcamera.util.UserUtilLib;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click listener for every tappable view and picks the action by view id in
 * onClick.
 */
public class AJBGatewayActivity extends BaseActivity implements View.OnClickListener {
    private Button btnBack;
    private TextView tvName;
    private ImageView ivContorl;
    private TextView tvUpdata,
            tvDeviec, tvWifi, tvInfo, tvRestore, tvSecurity, tvVoice;

    /**
     * The gateway ids are copied from the intent record, and the address, role, token and
     * community fields come from the "app" shared preferences in initData.
     */
    private String gatewayId, gateway_serial_number, addressName, addressID,
            master, token, community_id, build_id, cell_id;
    private PopupWindow popwindow;
    private LayoutInflater inflater;
    private View layout_2;

    /**
     * Local copy of the arming state. securityOperate flips it before the request and flips it
     * back on failure, so it matches gateway.safe_status only once a request has settled.
     */
    private boolean safe_status;
    private SDKCommonDef.IpcInfomation gateway;
    /**
     * The firmware hint dialog while it is shown; disMissHintDialog cancels it and sets it back to
     * null.
     */
    private Dialog dialog;
    /**
     * Assigned in onCreate after the views and data are set up, so it is ready before any click
     * can reach a request method.
     */
    UserClient user;
    /**
     * Message codes for the handler: each request callback sends one of them, and the switch below
     * maps it to its UI effect.
     */
    private final int CHECK_UPDATE = 1;
    private final int CHECK_UPDATE_ERROR = 2;
    private final int CHECK_UPDATE_OK = 3;
    private final int CHECK_UPDATE_FAIL = 4;
    private final int SECURITY_OK = 5;
    private final int UPDATE_NAME_OK = 6;
    private final int UPDATE_NAME_FAIL = 7;
    private final int OPERATION_SUCCESS = 8;
    private final int OPERATION_FAIL = 9;
    private final int RESTORE_SUCCESS = 10;
    private final int RESTORE_ERROE = 11;

    /**
     * Created in a field initializer during construction on the main thread, so it is bound to the
     * main looper and runs every case there, whichever thread sent the message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case CHECK_UPDATE:
                    // Carries the download URL and release notes from checkISUpdate; confirming
                    // the dialog built from them starts startUpdata with that URL.
                    Bundle bundle = msg.getData();
                    final String url = bundle.getString("url");
                    String info = bundle.getString("info");
                    showHintDialog(info, url);
                    break;

                case CHECK_UPDATE_ERROR:
                    ToastUtils.showToast(AJBGatewayActivity.this, (String) msg.obj);
                    break;

                case CHECK_UPDATE_OK:
                    ProgressDialogManager.getManager().disShow();
                    ToastUtils.showToast(AJBGatewayActivity.this, getString(R.string.upgrade_success));
                    break;

                case CHECK_UPDATE_FAIL:
                    // msg.obj is the error code's string form set in startUpdata, so only that one
                    // code gets the already-latest text and every other failure gets the generic
                    // upgrade-failed text.
                    if ("ERR_IPC_VERSION_IS_LATEST".equals(msg.obj)) {
                        ToastUtils.showToast(AJBGatewayActivity.this, getString(R.string.new_version));
                    } else {
                        ToastUtils.showToast(AJBGatewayActivity.this, getString(R.string.upgrade_fail));
                    }
                    ProgressDialogManager.getManager().disShow();
                    break;

                case SECURITY_OK: //布撤防成功
                    // The confirmed state is copied into the shared gateway record only here,
                    // after the device has accepted it.
                    gateway.safe_status = safe_status;
                    ProgressDialogManager.getManager().disShow();

                    changeSecurityStatus(safe_status);
                    // Clears any delayed-arming time on the device once the new state is shown;
                    // setDelayTime returns at once when the delay is already zero.
                    setDelayTime();
                    ToastUtils.showToast(AJBGatewayActivity.this, getString(R.string.operation_success));
                    break;

                case UPDATE_NAME_OK:
                    ToastUtils.showToast(AJBGatewayActivity.this, getString(R.string.amend_success));
                    tvName.setText((String) msg.obj);
                    break;

                case UPDATE_NAME_FAIL:
                    ToastUtils.showToast(AJBGatewayActivity.this, getString(R.string.amend_fail));
                    break;
                case OPERATION_SUCCESS:
                    ProgressDialogManager.getManager().disShow();
                    // The gateway record was updated in the success callback before this message
                    // was sent, so the icon is redrawn from the new value.
                    disMissHintDialog();
                    changeVoiceStatus(gateway.voice_prompt_active);
                    break;
                case OPERATION_FAIL:
                    ProgressDialogManager.getManager().disShow();
                    ToastUtils.showToast(AJBGatewayActivity.this, getString(R.string.operation_fail));
                    disMissHintDialog();
                    break;
                case RESTORE_SUCCESS:
                    ProgressDialogManager.getManager().disShow();
                    ToastUtils.showToast(AJBGatewayActivity.this, getString(R.string.restore_success));
                    break;
                case RESTORE_ERROE:
                    ProgressDialogManager.getManager().disShow();
                    ToastUtils.showToast(AJBGatewayActivity.this, getString(R.string.restore_fail));
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Builds a rename dialog pre-filled with the current name. Confirming sends the whole updated
     * record to the device, and the text label changes only when the success message arrives.
     */
    private void changeName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(AJBGatewayActivity.this).inflate(R.layout.pop_edit_camera_name, null);
        builder.setView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.amend_gateway_name);
        final EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
        edit_name.setHint(R.string.gateway_name);
        edit_name.setText(gateway.name);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is read when the button is pressed; an empty string is sent as is,
                // because nothing here checks it.
                final String name = edit_name.getText().toString();
                final String oldName = gateway.name;
                // The local name changes before the server answers. On failure gateway.name goes
                // back to the old text, which tvName still shows.
                gateway.name = name;
                //控制台更新IPC信息
                user.updateIpcInfo(gateway, new Response() {
                    @Override
                    public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                        gateway.name = oldName;
                        sendHandleEmptyMessage(UPDATE_NAME_FAIL);
                    }

                    @Override
                    public void CallBackSuccess(Object obj) {
                        // The new name travels in msg.obj so the handler can put it on tvName.
                        Message msg = handler.obtainMessage();
                        msg.what = UPDATE_NAME_OK;
                        msg.obj = name;
                        sendHandleMessage(msg);
                    }
                });
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Redraws the security tile: the icon and label come from the boolean, with true meaning
     * armed.
     */
    private void changeSecurityStatus(boolean safe_status) {
        Drawable drawable = getResources().getDrawable(safe_status ? R.mipmap.camera_gateway_security : R.mipmap.camera_gateway_security_repeal);
        // setCompoundDrawables uses the bounds as given, so they are set to the drawable's minimum
        // size or the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSecurity.setCompoundDrawables(null, drawable, null, null);
        tvSecurity.setText(safe_status ? R.string.on_securityed : R.string.off_securityed);
    }

    /**
     * Swaps only the voice tile's icon; unlike the security tile, its text is left unchanged.
     */
    private void changeVoiceStatus(boolean prompt_active) {
        Drawable drawable = getResources().getDrawable(prompt_active ? R.mipmap.camera_gateway_voice_open : R.mipmap.camera_gateway_voice_close);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvVoice.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajbgateway);
        // initView must run before initData, because initData writes the gateway name and status
        // icons into the views it finds.
        initView();
        initData();
        user = UserClient.getInstant();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still showing, then drops queued results so no handler case
        // touches views after the screen is gone.
        ProgressDialogManager.getManager().disShow();
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * Asks for upgrade info by device type. Success posts the URL and notes for the hint dialog,
     * and failure posts a toast text chosen by error code.
     */
    private void checkISUpdate() {
        user.checkUpgradeInfo(gateway.device_type, new Response() {
            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                Message msg = handler.obtainMessage();
                msg.what = CHECK_UPDATE_ERROR;
                // Each listed error code maps to its own message string; for any other code
                // msg.obj stays null when the message is sent.
                if (errorCode == SDKCommonDef.ErrorCode.ERR_EMAIL_ALREADY_REGISTER) {
                    msg.obj = getString(R.string.network_anomaly);
                } else if (errorCode == SDKCommonDef.ErrorCode.ERR_MOBILE_ALREADY_REGISTER) {
                    msg.obj = getString(R.string.no_upgrade);
                } else if (errorCode == SDKCommonDef.ErrorCode.ERR_LOGIN_ACCOUNT_NOTEXIST) {
                    msg.obj = getString(R.string.no_upgrade_package);
                } else if (errorCode == SDKCommonDef.ErrorCode.ERR_LOGIN_PWD_ERROR) {
                    msg.obj = getString(R.string.not_know_error);
                }
                sendHandleMessage(msg);
            }

            @Override
            public void CallBackSuccess(Object mObj) {
                // The success object is cast to VersionInfo; only its download URL and note fields
                // are passed on.
                SDKCommonDef.VersionInfo version = (SDKCommonDef.VersionInfo) mObj;
                Message msg = handler.obtainMessage();
                msg.what = CHECK_UPDATE;
                Bundle bundle = new Bundle();
                bundle.putString("url", version.soft_dowload_url);
                bundle.putString("info", version.soft_note);
                msg.setData(bundle);
                sendHandleMessage(msg);
            }
        });
    }

    /**
     * Safe to call when no dialog exists or it is already hidden; the reference is cleared so a
     * later call does nothing.
     */
    private void disMissHintDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * 跳转到网关详情界面
     */
    private void gatewayInfo() {
        Intent intent = new Intent(this, AJBGatewayInfoActivity.class);
        // Passes the whole gateway record, so the details screen sees the fields as they are at
        // this moment, including any changes made here.
        intent.putExtra("gatewayinfo", gateway);
        startActivity(intent);
    }

    private void initData() {
        Intent intent = getIntent();
        // The screen needs a serialized IpcInfomation under "gateway" in the intent; every later
        // step reads from this record.
        gateway = (SDKCommonDef.IpcInfomation) intent.getSerializableExtra("gateway");
        tvName.setText(gateway.name);
        gatewayId = gateway.ipc_id;
        gateway_serial_number = gateway.ipc_serial_number;
        safe_status = gateway.safe_status;
        // Each of these values is read once, here; a change to the preferences while the screen is
        // open is not picked up until it is created again.
        addressName = UserUtilLib.ReadSharedPerference("app", "addressName");
        addressID = UserUtilLib.ReadSharedPerference("app", "camera_address");
        master = UserUtilLib.ReadSharedPerference("app", "user_house_type");

        token = UserUtilLib.ReadSharedPerference("app", "token");
        community_id = UserUtilLib.ReadSharedPerference("app", "community_id");
        build_id = UserUtilLib.ReadSharedPerference("app", "build_id");
        cell_id = UserUtilLib.ReadSharedPerference("app", "cell_id");

        changeVoiceStatus(gateway.voice_prompt_active);
        changeSecurityStatus(safe_status);
        tvSecurity.setText(safe_status ? R.string.on_securityed : R.string.off_securityed);
    }

    private void initView() {
        btnBack = (Button) findViewById(R.id.btn_activitygateway_back);
        tvName = (TextView) findViewById(R.id.tv_activitygateway_gatewayname);
        ivContorl = (ImageView) findViewById(R.id.ib_activitygateway_control);
        tvUpdata = (TextView) findViewById(R.id.tv_activitygateway_update);
        tvDeviec = (TextView) findViewById(R.id.tv_activitygateway_sensor_device);
        tvWifi = (TextView) findViewById(R.id.tv_activitygateway_wifi);
        tvInfo = (TextView) findViewById(R.id.tv_activitygateway_info);
        tvRestore = (TextView) findViewById(R.id.tv_activitygateway_restore);
        tvSecurity = (TextView) findViewById(R.id.tv_activitygateway_security);
        tvVoice = (TextView) findViewById(R.id.tv_activitygateway_voice);

        btnBack.setOnClickListener(this);
        tvName.setOnClickListener(this);
        ivContorl.setOnClickListener(this);
        tvUpdata.setOnClickListener(this);
        tvDeviec.setOnClickListener(this);
        tvWifi.setOnClickListener(this);
        tvInfo.setOnClickListener(this);
        tvRestore.setOnClickListener(this);
        tvSecurity.setOnClickListener(this);
        tvVoice.setOnClickListener(this);
    }

    /**
     * Asks the device to set the voice prompt to the value given, which onClick computes as the
     * opposite of the current one; the record changes only on success.
     */
    private void ipcPromptSwitch(final boolean isVoicePromptActive) {
        ProgressDialogManager.getManager().show(this, getString(R.string.request_operation_device));
        user.ipcPromptSwitch(gatewayId, isVoicePromptActive, new Response() {
            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                sendHandleEmptyMessage(OPERATION_FAIL);
            }

            @Override
            public void CallBackSuccess(Object mObj) {
                // Written before the message is sent so that OPERATION_SUCCESS redraws from the
                // new value.
                gateway.voice_prompt_active = isVoicePromptActive;
                sendHandleEmptyMessage(OPERATION_SUCCESS);
            }
        });
    }

    /**
     * Sends a factory-restore request for this gateway behind a progress dialog; either outcome
     * closes it and shows a toast.
     */
    private void oneKeyRestore() {
        ProgressDialogManager.getManager().show(this, getString(R.string.request_operation_device));
        user.appIPCRestoreSettings(gatewayId, new Response() {
            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                sendHandleEmptyMessage(RESTORE_ERROE);
            }

            @Override
            public void CallBackSuccess(Object mObj) {
                sendHandleEmptyMessage(RESTORE_SUCCESS);
            }
        });
    }

    /**
     * Second step of deletion: unbinds the gateway's serial number from the saved community,
     * building, cell and address on the HTTP API.
     */
    private void removeZzwData() {
        CameraHttpClient.untieCamera(token, community_id, build_id, cell_id, addressID, gateway_serial_number, new NHttpResponseHandlerCallBack(this, new ResponseCallBcak() {
            @Override
            public void faile() {
                finish();
            }

            @Override
            public void success(CommonBean bean) {
                finish();
            }
        }));
    }

    /**
     * Toggles arming for this gateway. The new state is applied to safe_status first and becomes
     * final only on SECURITY_OK.
     */
    private void securityOperate() {
        ProgressDialogManager.getManager().show(this, getString(R.string.request_operation_device));
        safe_status = !safe_status;
        // The call takes an array of ids; here it always holds just this one gateway.
        List<String> ipc_ids = new ArrayList<>();
        ipc_ids.add(gatewayId);
        String[] ss_ids = new String[ipc_ids.size()];
        for (int i = 0; i < ipc_ids.size(); i++) {
            ss_ids[i] = ipc_ids.get(i);
        }
        user.ipcSetAgainst(ss_ids, safe_status, 0, new commonResponse() {
            @Override
            public void CallBackSuccess(String ipcId, String enable) {
                sendHandleEmptyMessage(SECURITY_OK);
            }

            @Override
            public void CallBackFail(final String errorCode) {
                // Restores the previous state so the next tap sends the same toggle again.
                safe_status = !safe_status;
                AJBGatewayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The code 3012 gets the gateway-offline text; any other code is shown as
                        // raw text.
                        if ("3012".equals(errorCode)) {
                            ToastUtils.showToast(AJBGatewayActivity.this, getString(R.string.gateway_unline));
                        } else {
                            ToastUtils.showToast(AJBGatewayActivity.this, errorCode);
                        }
                        ProgressDialogManager.getManager().disShow();
                    }
                });
            }
        });
    }

    /**
     * Skips the send when a message with the same code is already queued, so rapid repeated
     * results show one toast. It is also used by callbacks that may run off the main thread.
     */
    private void sendHandleEmptyMessage(int what) {
        if (handler != null && !handler.hasMessages(what)) {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * Same rule as sendHandleEmptyMessage: a message is dropped when one with the same what is
     * still pending, and its payload is lost with it.
     */
    private void sendHandleMessage(Message msg) {
        if (handler != null && !handler.hasMessages(msg.what)) {
            handler.sendMessage(msg);
        }
    }

    private void sensorDevice() {
        Intent intent = new Intent(this, ActivitySensorsList.class);
        intent.putExtra("ipcID", gatewayId);
        startActivity(intent);
    }

    /**
     * After arming or disarming, sets the device's delay time to zero when it is not already zero.
     * The result is only logged, and the local record is updated only on success.
     */
    private void setDelayTime() {
        if (gateway.delay_defence_times == 0) {
            Log.e("gateway", "不用设置延迟时间了");
            return;
        }
        user.appSetIpcDelayDefenceTime(gatewayId, 0, new Response() {
            @Override
            public void CallBackSuccess(Object mObj) {
                if (gateway != null) {
                    gateway.delay_defence_times = 0;
                }
                Log.e("gateway", "延迟时间设置成功");
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                Log.e("gateway", "延迟时间设置失败" + errorCode);
            }
        });
    }

    /**
     * Confirms deletion and then runs the two-step removal. The dialog can't be dismissed by
     * touching outside or pressing back, so it closes only through its buttons or the request
     * result.
     */
    private void showDeleteGatewayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.is_del_gateway)
                .setCancelable(false)
                .setPositiveButton(R.string.del, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        ProgressDialogManager.getManager().show(AJBGatewayActivity.this, getString(R.string.request_operation_device));

                        List<String> ipc_ids = new ArrayList<String>();
                        ipc_ids.add(gateway.ipc_id);
                        String[] ss_ids = new String[ipc_ids.size()];
                        for (int i = 0; i < ipc_ids.size(); i++) {
                            ss_ids[i] = ipc_ids.get(i);
                        }

                        user.removIpc(addressID, ss_ids, true, true, new Response() {
                            @Override
                            public void CallBackSuccess(Object mObj) {
                                // Device removal succeeded, so the community unbind runs next; it
                                // finishes the activity, and the progress dialog is then closed in
                                // onDestroy.
                                removeZzwData();
                                dialog.cancel();
                            }

                            @Override
                            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                                // On failure the screen stays open and only the progress dialog is
                                // closed, on the UI thread because this callback may not run
                                // there.
                                dialog.cancel();
                                AJBGatewayActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressDialogManager.getManager().disShow();
                                    }
                                });
                            }
                        });

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * 升级提示
     */
    private void showHintDialog(String info, final String url) {
        // Replaces the dialog field; the hint can't be closed by touching outside, only through
        // its two buttons.
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_dialog, null);
        dialog.setContentView(view);
        TextView content = (TextView) view.findViewById(R.id.dialogContent);
        content.setText(info);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissHintDialog();
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upgrade starts before the hint closes, so its progress dialog is already
                // showing when the hint goes away.
                startUpdata(url);
                disMissHintDialog();
            }
        });
        dialog.show();
    }

    /**
     * 弹窗选择添加网关还是删除网关
     */
    private void showPopChooseGateway() {
        // Builds the add/delete dropdown each time the arrow is tapped, half the screen wide and
        // anchored under the arrow.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        layout_2 = inflater.inflate(R.layout.pop_choose_ipc, null);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        // For a 1080-pixel-wide screen the popup is 540 pixels wide.
        int screenWidth = dm.widthPixels / 2;
        popwindow = new PopupWindow(layout_2, screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        // With a background set, focusable and outside-touchable let an outside tap dismiss the
        // popup.
        popwindow.setBackgroundDrawable(new BitmapDrawable());
        popwindow.setFocusable(true);
        popwindow.setOutsideTouchable(true);
        TextView tvDel = (TextView) layout_2.findViewById(R.id.tv_item_cameraname);
        TextView tvAdd = (TextView) layout_2.findViewById(R.id.tv_item_addcamera);
        tvDel.setText(R.string.del_gateway);
        tvAdd.setText(R.string.add_gateway);
        tvAdd.getBackground().setAlpha(230);
        tvDel.getBackground().setAlpha(230);
        // 添加网关->扫码添加
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow.dismiss();
                // Only a user whose stored house type is "1" may add a gateway; adding goes
                // through the camera permission check before the scanner opens.
                if ("1".equals(master)) {
                    AJBGatewayActivityPermissionsDispatcher.getCameraPerWithPermissionCheck(AJBGatewayActivity.this);
                } else {
                    ToastUtils.showToast(AJBGatewayActivity.this, getString(R.string.master_add_gateway));
                }
            }
        });
        // 删除网关
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow.dismiss();
                if ("1".equals(master)) {
                    showDeleteGatewayDialog();
                    // The popup was already dismissed above, so this second call has no effect.
                    popwindow.dismiss();
                } else {
                    ToastUtils.showToast(AJBGatewayActivity.this, getString(R.string.master_del_gateway));
                }
            }
        });
        // Centers the popup under the arrow: a 100-pixel-wide arrow and a 540-pixel popup give
        // xoff = 50 - 270 = -220.
        int xoff = ivContorl.getWidth() / 2 - screenWidth / 2;
        // 当popwindow不显示时恢复箭头图片
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts back the original arrow image at 100×100, undoing the change made in
                // onClick when the popup opened.
                ivContorl.setBackground(getResources().getDrawable(R.mipmap.sanjiaozuo));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 100);
                ivContorl.setLayoutParams(params);
            }
        });
        popwindow.showAsDropDown(ivContorl, xoff, 0);
    }

    /**
     * Sends the chosen package URL to the device behind an upgrade progress dialog; the handler
     * closes the dialog on success or failure.
     */
    private void startUpdata(final String url) {
        ProgressDialogManager.getManager().show(AJBGatewayActivity.this, getString(R.string.upgrading));
        user.updateIpcPackage(gatewayId, url, new Response() {
            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                Message msg = handler.obtainMessage();
                msg.what = CHECK_UPDATE_FAIL;
                // The enum's string form, which the CHECK_UPDATE_FAIL case compares against the
                // already-latest code.
                msg.obj = errorCode + "";
                sendHandleMessage(msg);
            }

            @Override
            public void CallBackSuccess(Object mObj) {
                sendHandleEmptyMessage(CHECK_UPDATE_OK);
            }
        });
    }

    private void wifiConfig() {
        Intent intent = new Intent(this, ActivityWificonfig.class);
        intent.putExtra("wifiConfigType", 1).putExtra("id", gatewayId).putExtra("isOnline", gateway.online)
                .putExtra("addressName", addressName).putExtra("addressID", addressID);
        startActivity(intent);
    }

    /**
     * Opens the QR scanner in gateway mode with the saved address, so a scanned device is added to
     * that address.
     */
    public void getCameraPer() {
        Intent intent = new Intent();
        intent.setClass(this, CaptureActivity.class);
        intent.putExtra("addressName", addressName);
        intent.putExtra("addressID", addressID);
        intent.putExtra("scanIpcOrSensor", "ipc");
        startActivity(intent);
    }

    /**
     * Tells the user camera access was refused, so scanning can't start.
     */
    public void cameraNeverAsk() {
        ToastUtils.showToast(getString(R.string.reject_camera));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_activitygateway_back) {
            finish();
        } else if (id == R.id.tv_activitygateway_update) {
            checkISUpdate();
        } else if (id == R.id.tv_activitygateway_sensor_device) {
            sensorDevice();
        } else if (id == R.id.tv_activitygateway_wifi) {
            wifiConfig();
        } else if (id == R.id.tv_activitygateway_info) {
            gatewayInfo();
        } else if (id == R.id.tv_activitygateway_restore) {
            oneKeyRestore();
        } else if (id == R.id.tv_activitygateway_security) {
            securityOperate();
        } else if (id == R.id.ib_activitygateway_control) {
            // Turns the arrow image before the popup opens; the popup's dismiss listener turns it
            // back.
            ivContorl.setBackground(getResources().getDrawable(R.mipmap.sanjiaoxia));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 100);
            ivContorl.setLayoutParams(params);
            showPopChooseGateway();
        } else if (id == R.id.tv_activitygateway_gatewayname) {
            changeName();
        } else if (id == R.id.tv_activitygateway_voice) {
            // Requests the opposite of the recorded prompt state; the record itself changes only
            // when the device accepts.
            boolean prompt = !gateway.voice_prompt_active;
            ipcPromptSwitch(prompt);
        }
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result on to the dispatcher so the camera-permission flow started
        // from the add option can continue.
        AJBGatewayActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
