/*
 * Lets the user name a camera whose id came in the intent and then adds it to an address. Pressing
 * confirm shows a progress dialog and calls connect, which asks the UserClient whether the camera
 * is online. Online leads to bindIPC, and ERR_IPC_UNLINE hands off to the Wi-Fi setup screen.
 * After a bind that returns cameras, the activity reports the binding to the HTTP server, sets the
 * camera's time zone and name, and closes when the naming call answers. Token and location ids for
 * the server call come from shared preferences read in onCreate.
 */
package com.garleno.zzwcamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.garleno.zzwcamera.util.ToastUtils;
import com.garleno.zzwcamera.util.UserUtilLib;

import java.util.ArrayList;

public class ActivityAddCamere extends BaseActivity implements View.OnClickListener {
    private String ipcID = "";//摄像头的唯一id
    private String typeID = "";//摄像头的类型id
    private String addressID;//地址id
    private Button btnBack;//返回
    private EditText edit_input;//输入的摄像头名字
    private String addressName;//地址名称
    private String token;//密钥
    private String community_id;
    private String build_id;
    private String cell_id;
    private String ajbpsw;
    UserClient user = UserClient.getInstant();


    /**
     * 获取数据
     */
    private void getTieCameraData() {

        // Every value is read from the "app" preferences group; this runs at the end of onCreate,
        // so the fields are set before any click can reach bindIPC.
        token=UserUtilLib.ReadSharedPerference("app","token");
        community_id=UserUtilLib.ReadSharedPerference("app","community_id");
        build_id=UserUtilLib.ReadSharedPerference("app","build_id");
        cell_id=UserUtilLib.ReadSharedPerference("app","cell_id");
        addressName=UserUtilLib.ReadSharedPerference("app","addressName");
        ajbpsw=UserUtilLib.ReadSharedPerference("app","ajbpsw");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);

        //获取传递进来的摄像头数据
        boolean isValue = getIntent().getBooleanExtra("isvalue", false);
        // Without the "isvalue" flag, typeID and ipcID stay empty, addressID stays null, and the
        // serial number label shows an empty id.
        if (isValue) {
            //在这里获取UUID
            String cameraid = getIntent().getExtras().getString("id");
            typeID = cameraid;
            // Drops the first two characters, so an id "AB1234" keeps "AB1234" in typeID and gives
            // "1234" as ipcID; the id must have at least two characters or substring throws.
            ipcID = cameraid.substring(2, cameraid.length());
            addressID = getIntent().getExtras().getString("addressID");
        }
        edit_input =  findViewById(R.id.edit_input_name);
        btnBack =  findViewById(R.id.but_menu_left);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tv_ipc_id);
        // Shows the full id, including the two leading characters removed from ipcID.
        textView.setText(getString(R.string.serial_number) + "：" + typeID);
        Button mBtnConfirm = (Button) findViewById(R.id.but_connect);
        mBtnConfirm.setOnClickListener(this);
        Button mBut_choose_room = (Button) findViewById(R.id.but_choose_room);
        mBut_choose_room.setVisibility(View.GONE);
        getTieCameraData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回清空
            case R.id.but_menu_left:
                finish();
                break;
            //确认
            case R.id.but_connect:
                String name = edit_input.getText().toString();
                // A name made only of spaces counts as empty, but the untrimmed text is what gets
                // sent on.
                if (name.trim().equals("")) {
                    ToastUtils.showToast(this, this.getString(R.string.input_device_name));
                } else {
                    // The dialog stays up until a callback hides it; each path through connect and
                    // bindIPC calls disShow before the screen closes or shows an error.
                    ProgressDialogManager.getManager().show(ActivityAddCamere.this, getString(R.string.connecting_device));
                    connect(name);
                }
                break;

        }
    }

    /**
     * 连接摄像头
     *
     * @param name
     */
    private void connect(final String name) {
        user.refreshIpcIsOnline(ipcID, new commonResponse() {
            @Override
            public void CallBackSuccess(String errorCode, String onlineUrl) {
                //链接成功 绑定摄像头
                bindIPC(name);
            }

            //链接失败
            @Override
            public void CallBackFail(final String errorCode) {

                ProgressDialogManager.getManager().disShow();
                // An offline camera passes its id, the chosen name and the address to the Wi-Fi
                // setup screen, and this screen closes so setup continues there.
                if (errorCode.equals("ERR_IPC_UNLINE")) {
                    Intent intent = new Intent(ActivityAddCamere.this, WifiConfigPromptActivity.class);
                    intent.putExtra("id", ipcID);
                    intent.putExtra("name", name);
                    intent.putExtra("addressName", addressName);
                    intent.putExtra("addressID", addressID);
                    startActivity(intent);
                    finish();
                } else {
                    // Other errors are posted with runOnUiThread so the toast runs on the UI
                    // thread whatever thread delivers the callback; the screen stays open for
                    // another try.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(ActivityAddCamere.this, errorCode);

                        }
                    });
                }
            }
        });

    }

    /**
     * /绑定摄像头
     *
     * @param name
     */
    private void bindIPC(final String name) {
        user.bindIpc(addressID, addressName, ipcID, name, new Response() {
            @Override
            public void CallBackSuccess(Object o) {
                // The cast requires the bind call to deliver an AddressBindIpcs on success.
                SDKCommonDef.AddressBindIpcs addressBindIpcs = (SDKCommonDef.AddressBindIpcs) o;
                ArrayList<SDKCommonDef.IpcInfomation> reipcs = addressBindIpcs.reipcs;
                // An empty result list skips the server report, time zone and naming steps and
                // simply closes the screen.
                if (reipcs.size() > 0) {
                    // A failed server registration shows a failure message.
                    CameraHttpClient.tieCamera(token,community_id,build_id,cell_id, addressID, ipcID, ajbpsw,new NHttpResponseHandlerCallBack(ActivityAddCamere.this, new ResponseCallBcak() {
                        @Override
                        public void success(CommonBean commonBean) {
                        }

                        @Override
                        public void faile() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(ActivityAddCamere.this, getString(R.string.add_fail));
                                }
                            });
                        }
                    }));

                    // The time zone and name calls use the first returned camera's id rather than
                    // ipcID, and they start without waiting for the server report to answer.
                    setIpcTime(reipcs.get(0).ipc_id);
                    //设置设备默认名字
                    user.setIpcOsd(reipcs.get(0).ipc_id, getResources().getString(R.string.title_name), new Response() {

                        @Override
                        public void CallBackSuccess(Object o) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialogManager.getManager().disShow();
                                    finish();
                                }

                            });

                        }

                        @Override
                        public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                            //绑定成功设置失败 进行弹出添加房间 或者主页就显示   这里没做处理
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialogManager.getManager().disShow();
                                    finish();
                                }

                            });
                        }
                    });
                } else {
                    ProgressDialogManager.getManager().disShow();
                    finish();
                }
            }

            @Override
            public void CallBackFail(final SDKCommonDef.ErrorCode errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogManager.getManager().disShow();
                        // ERR_IPC_ISBIND gets its own message; every other error code shows the
                        // generic add failure.
                        if (errorCode == SDKCommonDef.ErrorCode.ERR_IPC_ISBIND) {
                            ToastUtils.showToast(ActivityAddCamere.this, getString(R.string.device_banded));
                        } else {
                            ToastUtils.showToast(ActivityAddCamere.this, getString(R.string.add_fail));
                        }
                    }
                });
            }
        });
    }

    private void setIpcTime(String ipcID) {
        // 28800 seconds is 8 × 3600, the offset that matches the "UTC+8" name below; both are
        // fixed whatever zone the phone is set to.
        int timeZoneOffset = 28800;
        String timeZoneName = "UTC+8";
        //传入cloudID 时区 timeZoneOffset 指榜秒
        user.appIPCTimeZone(ipcID, timeZoneName, timeZoneOffset, new Response() {
            // Both outcomes are ignored, so a failed time zone call does not change what the user
            // sees.
            @Override
            public void CallBackSuccess(Object o) {

            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {

            }
        });
    }

}
