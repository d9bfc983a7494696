/*
 * Lists the home appliances attached to one infrared sensor and opens the matching control screen
 * when a row is tapped. Loading takes two chained SDK calls. First the rooms at the saved camera
 * address are scanned for the sensor's serial number, then that number is used to fetch the
 * appliance list. Results are copied into applianceList on the UI thread, and a REFRESH message
 * tells mHandler to redraw and stop the pull-to-refresh spinner, while any failure only stops the
 * spinner. The same load runs on create and on every pull-to-refresh.
 */
package com.garleno.zzwcamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.com.zzwcamera.diywidget.DividerItemDecoration;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.adapter.StudyInfraredDeviceListAdapter;
import com.garleno.zzwcamera.iface.OnRecyclerViewItemClickListener;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.UserUtilLib;

import java.util.ArrayList;

/**
 *红外设备的家电遥控列表界面
 */

public class ControlHomeApplianceActivity extends BaseActivity {
    private String ipcId;//相机IPCid
    private String sensorId;//红外id
    /**
     * Set by initData from the room scan, not from the intent. It stays null until a scan finds a
     * device whose id equals sensorId.
     */
    private String sensorSerialNumber;
    private RecyclerView rv;
    private SwipeRefreshLayout srl;
    private StudyInfraredDeviceListAdapter listAdapter;
    /**
     * The adapter is built with this same list object, so updates clear and refill it in place
     * rather than replacing it.
     */
    private ArrayList<SDKCommonDef.SensorChildEntity> applianceList = new ArrayList<>();
    private TextView tvTitle;
    private final int REFRESH = 1;

    private void initView() {
        Button btnMenuLeft = (Button) findViewById(R.id.but_menu_left);
        btnMenuLeft.setVisibility(View.VISIBLE);
        btnMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rv = (RecyclerView) findViewById(R.id.rv_activitycontrolhomeappliance);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl_activitycontrolhomeappliance);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        // 1: vertical list divider
        rv.addItemDecoration(new DividerItemDecoration(this ,DividerItemDecoration.VERTICAL));
        // A tapped row position is handed to controlHomeAppliance, which indexes applianceList
        // with it.
        listAdapter = new StudyInfraredDeviceListAdapter(this, applianceList, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //根据设备类型跳转不同的设备控制界面
                controlHomeAppliance(position);
            }
        });
        rv.setAdapter(listAdapter);
    }

    private void controlHomeAppliance(int position) {
        int applianceType ;
        // Maps the device type to the integer ApplianceFragmentFactory receives. For example, 503
        // gives 1, 500 gives 6, and any type outside 500 to 506 gives -1.
        int type = applianceList.get(position).device_type;
        // Map the device type to the control fragment type
        switch (type){
            case 500:
                applianceType = 6;
                break;
            case 501:
                applianceType = 3;
                break;
            case 502:
                applianceType = 0;
                break;
            case 503:
                applianceType = 1;
                break;
            case 504:
                applianceType = 2;
                break;
            case 505:
                applianceType = 4;
                break;
            case 506:
                applianceType = 5;
                break;
            default:
                applianceType = -1;
                break;
        }
        Intent i = new Intent(this,ApplianceStudyControlActivity.class);
        i.putExtra("appliancetype", applianceType);
        i.putExtra("ipcId",ipcId);
        // The row's device_id is sent as applianceId, and the control screen re-keys these extras
        // for its fragment.
        i.putExtra("applianceId",applianceList.get(position).device_id);
        i.putExtra("sensorSerialNumber", sensorSerialNumber);
        i.putExtra("sensorId", sensorId);
        // The value is the same text as the key, and the control screen forwards it unchanged to
        // the fragment.
        i.putExtra("control_home_appliace", "control_home_appliace");
        startActivity(i);
    }

    private void initData() {
        // ipcId and sensorId are reread from the intent on every refresh and kept in fields for
        // controlHomeAppliance.
        ipcId = getIntent().getStringExtra("ipcId");
        sensorId = getIntent().getStringExtra("sensorId");
        String title = getIntent().getStringExtra("title_name");
        tvTitle.setText(title);

        //根据sensorId查找红外设备的序列号，再获取其家电列表
        String address = UserUtilLib.ReadSharedPerference("app","camera_address");
        user.getAllRoomByAddress(address, new Response() {
            @Override
            public void CallBackSuccess(Object response) {
                SDKCommonDef.GetAllRoom_01 room = (SDKCommonDef.GetAllRoom_01) response;
                ArrayList<SDKCommonDef.RoomEntity> allRooms = room.allrooms;
                // Every room and device is checked. If several devices match sensorId the last one
                // wins, and if none match the serial number keeps its earlier value.
                for (int m = 0; m < allRooms.size(); m++) {
                    //房间内的设备列表
                    ArrayList<SDKCommonDef.DeviceEntity> device_list = allRooms.get(m).alldevice;
                    for (int n = 0; n < device_list.size(); n++) {
                        if (sensorId.equals(device_list.get(n).device_id)) {
                            sensorSerialNumber = device_list.get(n).sensor_mac;
                        }
                    }
                }
                // The appliance request is only sent after the room lookup succeeds, because it
                // takes the serial number found above.
                user.getHomeAppliance(ipcId, sensorSerialNumber, sensorId, new Response() {
                    @Override
                    public void CallBackSuccess(Object response) {
                        final SDKCommonDef.GetHomeAppliance homeAppliance = (SDKCommonDef.GetHomeAppliance) response;
                        // The list is changed on the UI thread, the same thread the RecyclerView
                        // reads it from.
                        ControlHomeApplianceActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(applianceList != null){
                                    applianceList.clear();
                                    applianceList.addAll(homeAppliance.home_appliances);
                                }
                                // The redraw and spinner stop happen in mHandler, and a REFRESH
                                // already waiting in the queue makes this one be dropped.
                                sendHandlerEmptyMessage(REFRESH);
                            }
                        });
                    }

                    @Override
                    public void CallBackFail(SDKCommonDef.ErrorCode error_code ) {
                        ControlHomeApplianceActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed appliance request leaves the old list on screen and
                                // only ends the refresh animation.
                                if(srl!=null){
                                    srl.setRefreshing(false);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode error_code)
            {
                ControlHomeApplianceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(srl!=null){
                            srl.setRefreshing(false);
                        }
                    }
                });
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    listAdapter.notifyDataSetChanged();
                    srl.setRefreshing(false);
                    break;
            }
        }
    };

    /**
     * Posts a message code only when none with that code is already waiting.
     */
    public void sendHandlerEmptyMessage(int what){
        if(mHandler!=null && !mHandler.hasMessages(what)){
            mHandler.sendEmptyMessage(what);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_home_appliance);
        initView();
        // initView must run first because initData writes the title and its callbacks use srl and
        // listAdapter.
        initData();
    }
}
