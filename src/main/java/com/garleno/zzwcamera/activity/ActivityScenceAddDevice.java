/*
 * Lets the user pick cameras and sensor devices at the stored address and adds the chosen ones to
 * the scene passed in the intent. onCreate reads the address id and scene, builds the views, then
 * starts two independent requests. One refills the camera list. The other sorts devices by type
 * into light, socket and curtain lists and, on its first success, creates the adapter over all
 * four lists. This class changes those lists only inside runnables given to
 * ThreadUtils.runOnMainThread. On "complete", whatever the adapter returns is turned into one
 * ScenceDeviceEntity array and sent; success closes the screen.
 */
package com.garleno.zzwcamera.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norvivik.SDKCommonDef.DeviceEntity;
import com.norvivik.SDKCommonDef.ErrorCode;
import com.norvivik.SDKCommonDef.HomeDeviceStatus;
import com.norvivik.SDKCommonDef.IpcInfomation;
import com.norvivik.SDKCommonDef.ScenceDeviceEntity;
import com.norvivik.SDKCommonDef.ScenceEntity;
import com.norvivik.SDKCommonDef.UserGetAddressIpcs;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.adapter.AddScenceDeviceAdapter;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ThreadUtils;
import com.garleno.zzwcamera.util.ToastUtils;
import com.garleno.zzwcamera.util.UserUtilLib;

import java.util.ArrayList;
import java.util.List;

public class ActivityScenceAddDevice extends BaseActivity implements OnClickListener {

    private ImageButton ibtnBack;
    private TextView tvComplete;
    private ListView lvSensorCategroy;
    private SwipeRefreshLayout srlRefresh;
    private AddScenceDeviceAdapter lvAdapter;
    /**
     * Read from the "app" preferences key "camera_address"; both device requests are scoped to it,
     * so it must be set before initData runs.
     */
    private String address_id;

    /**
     * The camera and device lists are never reassigned, only cleared and refilled. The same
     * objects go to the adapter constructor, so refilling them and then calling
     * notifyDataSetChanged is how the screen gets updated.
     */
    private List<IpcInfomation> listCameraDevice = new ArrayList<IpcInfomation>();

    private List<DeviceEntity> listLightRoomDevice = new ArrayList<DeviceEntity>();
    private List<DeviceEntity> listCurtainRoomDevice = new ArrayList<DeviceEntity>();

    private volatile List<DeviceEntity> listSocketRoomDevice = new ArrayList<DeviceEntity>();
    private ArrayList<DeviceEntity> server_bind_device = new ArrayList<DeviceEntity>();
    /**
     * Scene being edited, taken from the intent; its scence_id is stamped on every entry sent by
     * AddDevice2Scence.
     */
    private ScenceEntity scenceEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_scence_add_device_new);
        // Must come before initData, since both requests use address_id.
        address_id = UserUtilLib.ReadSharedPerference("app", "camera_address");
        scenceEntity = (ScenceEntity) getIntent().getSerializableExtra("scenceEntity");
        initView();
        initData();
    }

    /**
     * 向场景中添加设备
     *
     */
    private void AddDevice2Scence(List<IpcInfomation> listCameraDevice, final List<DeviceEntity> listSensorDevice) {
        // Sensors fill the array first, then cameras follow. Example: 2 sensors and 3 cameras give
        // length 5, with sensors at indices 0 and 1 and cameras at 2, 3 and 4.
        final int length = listCameraDevice.size() + listSensorDevice.size();

        ScenceDeviceEntity[] list = new ScenceDeviceEntity[length];

        for (int i = 0; i < listSensorDevice.size(); i++) {
            ScenceDeviceEntity s = new ScenceDeviceEntity();
            s.device_id = listSensorDevice.get(i).device_id;
            s.scence_id = scenceEntity.scence_id;
            s.ipc_id = listSensorDevice.get(i).ipc_id;
            s.isipc = listSensorDevice.get(i).isipc;
            // The device's current status is stored as the status the scene will apply.
            s.scence_status = listSensorDevice.get(i).device_status;
            // Each sensor needs at least one Device_child entry; the first entry's device_num
            // becomes the status type.
            s.scence_status_type = listSensorDevice.get(i).Device_child.get(0).device_num;
            list[i] = s;
        }

        if (listCameraDevice.size() > 0){
            for (int i = 0; i < listCameraDevice.size(); i++) {
                ScenceDeviceEntity s = new ScenceDeviceEntity();
                // Cameras use their ipc_id as both device_id and ipc_id, and isipc is forced to
                // true; they carry no status fields.
                s.device_id = listCameraDevice.get(i).ipc_id;
                s.scence_id = scenceEntity.scence_id;
                s.ipc_id = listCameraDevice.get(i).ipc_id;
                s.isipc = true;
                // The offset of listSensorDevice.size() places cameras after the sensor entries.
                list[listSensorDevice.size() + i] = s;
            }
        }

        // The whole selection goes to the scene in a single request.
        user.ScenceAddDevice(scenceEntity, list, new Response() {

            @Override
            public void CallBackSuccess(final Object response) {

                ThreadUtils.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        // onClick never calls this with an empty selection, so length is at least
                        // 1 whenever this runs.
                        if (length != 0)
                            ToastUtils.showToast(ActivityScenceAddDevice.this, getString(R.string.add_success));
                    }
                });

                // Called right after posting the toast, not inside the posted runnable.
                finish();
            }

            @Override
            public void CallBackFail(final ErrorCode errorCode) {
                // On failure the screen stays open with the selection intact, so the user can
                // press complete again.
                ThreadUtils.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.showToast(ActivityScenceAddDevice.this, getString(R.string.add_fail));
                    }
                });
            }
        });
    }

    /**
     * Refills only the camera list and never creates the adapter; that is left to getAllSensor.
     */
    private void getAllIpc() {
        user.userGetAddressIpcs(address_id, new Response() {

            @Override
            public void CallBackSuccess(Object response) {
                // 获取到地址下的ipc设备 ，刷新列表
                UserGetAddressIpcs userGetAddressIpcs = (UserGetAddressIpcs) response;
                final ArrayList<IpcInfomation> address_ipcs = userGetAddressIpcs.address_ipcs;

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listCameraDevice.clear();
                        listCameraDevice.addAll(address_ipcs);
                        // The sensor request may not have answered yet. In that case only the list
                        // is filled, and the adapter built later already receives this same list.
                        if (lvSensorCategroy.getAdapter() != null) {
                            lvAdapter.notifyDataSetChanged();
                            srlRefresh.setRefreshing(false);
                        }
                    }
                });
            }

            // Failure is ignored: the camera list keeps its previous contents, and the refresh
            // indicator is stopped by the sensor callback.
            @Override
            public void CallBackFail(ErrorCode errorCode) {
            }
        });
    }

    /**
     * 获取所有的传感器
     *
     */
    private void getAllSensor() {
        user.homeDeviceStatus(address_id, new Response() {

            @Override
            public void CallBackSuccess(Object response) {
                HomeDeviceStatus homeDeviceStatus = (HomeDeviceStatus) response;
                final ArrayList<DeviceEntity> deviceEntitys = homeDeviceStatus.device;
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // All three lists are cleared before regrouping, so a pull-to-refresh does
                        // not duplicate entries.
                        listLightRoomDevice.clear();
                        listSocketRoomDevice.clear();
                        listCurtainRoomDevice.clear();
                        for (int i = 0; i < deviceEntitys.size(); i++) {
                            // Types 7, 15 and 11 go to the light list (7 falls through), 16 and 20
                            // go to the socket list, and 10 goes to the curtain list. Any other
                            // type is dropped.
                            switch (deviceEntitys.get(i).device_type) {
                                case 7:

                                case 15:
                                case 11:
                                    listLightRoomDevice.add(deviceEntitys.get(i));
                                    break;
                                case 16:
                                    listSocketRoomDevice.add(deviceEntitys.get(i));
                                    break;
                                case 20:// 插座

                                    listSocketRoomDevice.add(deviceEntitys.get(i));
                                    break;
                                case 10:// 窗帘
                                    listCurtainRoomDevice.add(deviceEntitys.get(i));
                                    break;
                            }
                        }
                        // The adapter is created on the first successful sensor load, which is
                        // also when the list view first gets an adapter. Later loads only notify
                        // it.
                        if (lvAdapter == null) {
                            lvAdapter = new AddScenceDeviceAdapter(ActivityScenceAddDevice.this, listCameraDevice, listLightRoomDevice, listSocketRoomDevice, listCurtainRoomDevice);
                            lvSensorCategroy.setAdapter(lvAdapter);
                        } else {

                            lvAdapter.notifyDataSetChanged();
                        }
                        // The indicator is stopped here on success and again on failure, so it
                        // never keeps spinning after a sensor response.
                        srlRefresh.setRefreshing(false);
                    }
                });
            }

            @Override
            public void CallBackFail(ErrorCode errorCode) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        srlRefresh.setRefreshing(false);
                    }
                });
            }
        });
    }

    /**
     * The two requests run with no ordering between their responses, which is why getAllIpc checks
     * for an adapter first.
     */
    private void initData() {
        getAllIpc();
        getAllSensor();
    }

    /**
     * 初始化
     *
     */
    private void initView() {
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_activityaddscence_back);
        tvComplete = (TextView) findViewById(R.id.tv_activityaddscence_complete);
        lvSensorCategroy = (ListView) findViewById(R.id.lv_activityaddscence);
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_activityaddscence);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads; the adapter's data is cleaned only once the
                // first sensor load has created it.
                initData();
                if (lvAdapter != null) {
                    lvAdapter.cleanListData();
                }
            }
        });
        // Posted to the view's queue so the indicator is switched on after the layout is attached;
        // the first load starts with it visible.
        srlRefresh.post(new Runnable() {

            @Override
            public void run() {
                srlRefresh.setRefreshing(true);
            }
        });
        ibtnBack.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_activityaddscence_back:
                finish();
                break;
            case R.id.tv_activityaddscence_complete:
                // Until the first sensor load succeeds there is no adapter, and "complete" does
                // nothing.
                if (lvAdapter != null) {
                    List<IpcInfomation> listCameraDevice = lvAdapter
                            .getListCameraDevice();
                    final List<DeviceEntity> listSensorDevice = lvAdapter
                            .getListSensorDevice();
                    // An empty selection only shows a toast and sends nothing.
                    if ((listCameraDevice.size() + listSensorDevice.size()) == 0){
                        ToastUtils.showToast(ActivityScenceAddDevice.this, getString(R.string.not_select_device));

                    }else {
                        AddDevice2Scence(listCameraDevice, listSensorDevice);
                    }
                }
                break;
        }
    }
}
