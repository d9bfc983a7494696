/*
 * Lets the user pick sensor devices as linkage conditions for a scene passed in the intent, and
 * submits them to the server. getAllData loads every room and flattens their devices into
 * deviceEntityList, then getnNeedSensor filters the sensor types into sensorEntityList, which the
 * RecyclerView shows. Taps toggle positions in selectedPositions. The complete button turns those
 * positions into LinkageScenceAlarm entries for the scene and sends them in one request, closing
 * the screen on success. Server callbacks reach the views through myHandler or
 * ThreadUtils.runOnMainThread, and pull-to-refresh clears the selection and loads again.
 */
package com.garleno.zzwcamera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.adapter.ScenceLinkageAdapter;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ThreadUtils;
import com.garleno.zzwcamera.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityLinkageSetting extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerview;
    private Button but_right;
    private ScenceLinkageAdapter adapter;
    /**
     * Read from the intent in onCreate; its scence_id is put in every alarm entry and is also
     * passed with the request.
     */
    private SDKCommonDef.ScenceEntity scenceEntity;
    private Button but_left;
    private String[] linkageData;
    /**
     * Holds positions in sensorEntityList at the time of each tap. A second tap on an item
     * removes it again.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Rebuilt from selectedPositions on each press of the complete button.
     */
    private ArrayList<SDKCommonDef.DeviceEntity> selectSensor = new ArrayList<>();
    /**
     * Holds every device of every room from the last successful load, in room order.
     */
    private List<SDKCommonDef.DeviceEntity> deviceEntityList = new ArrayList<>();
    /**
     * Holds the subset of deviceEntityList whose types are chosen in getnNeedSensor; positions in
     * selectedPositions and in the adapter index this list.
     */
    private ArrayList<SDKCommonDef.DeviceEntity> sensorEntityList = new ArrayList<>();
    private List<String> listipcid = new ArrayList<>();
    private ImageView ivWithout;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkagtsetting);
        scenceEntity = (SDKCommonDef.ScenceEntity) getIntent().getSerializableExtra("scenceEntity");
        linkageData = getResources().getStringArray(R.array.linkage);
        // Views are found first, then the adapter is made, and only then is data loaded, because
        // the load callbacks use refreshLayout, ivWithout and adapter.
        initView();
        initListView();
        getAllData();
    }

    private final int REFRESH_LIST = 1;
    private final int TOAST = 2;
    private final int FALI = 3;
    private final int DOWNLOADSUCCESS = 5;
    private final int SUCCESS = 4;
    /**
     * Runs on the thread that created the activity. The TOAST case does nothing, while FALI and
     * SUCCESS show msg.obj, so those two must be sent with a non-null string.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_LIST:
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    break;
                case TOAST:
                    break;
                case FALI: {
                    ToastUtils.showToast(ActivityLinkageSetting.this, msg.obj.toString());
                    break;
                }
                case SUCCESS: {
                    ToastUtils.showToast(ActivityLinkageSetting.this, msg.obj.toString());
                    break;
                }
                // Hands the filtered list to the adapter and attaches it, then stops the spinner;
                // REFRESH_LIST only notifies the adapter that is already attached.
                case DOWNLOADSUCCESS: {
                    adapter.setData(sensorEntityList);
                    recyclerview.setAdapter(adapter);
                    refreshLayout.setRefreshing(false);
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    private void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        but_right = (Button) findViewById(R.id.but_menu_right);
        but_left = (Button) findViewById(R.id.but_menu_left);
        ivWithout = (ImageView) findViewById(R.id.iv_activitylinkage_without);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(R.string.linkage_set);
        but_right.setText(R.string.complete);
        but_right.setVisibility(View.VISIBLE);
        but_left.setBackgroundResource(R.mipmap.fanhui);
        but_left.setVisibility(View.VISIBLE);
        but_left.setOnClickListener(this);
        but_right.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Positions point into sensorEntityList, which the reload rebuilds, so the old
                // positions are dropped first.
                selectedPositions.clear();
                // Setting the adapter again builds new rows, so no row still shows as selected.
                recyclerview.setAdapter(recyclerview.getAdapter());
                getAllData();
            }
        });
    }

    private void initListView() {
        adapter = new ScenceLinkageAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        adapter.setItemOnClickListener(new ScenceLinkageAdapter.itemOnClickListener() {
            @Override
            public void onItemClick(int position) {
                // Integer.valueOf makes remove drop the matching value, whereas remove(int) would
                // remove by index. Example: with [4, 1], tapping position 1 leaves [4].
                if (selectedPositions.contains(position)) {
                    selectedPositions.remove(Integer.valueOf(position));
                } else {
                    selectedPositions.add(position);
                }
            }
        });
        recyclerview.setLayoutManager(manager);
    }

    /**
     * Loads all data through getAllRoom.
     */
    public void getAllData() {
        getAllRoom();
    }

    private void sendMessage(int what, String msg) {
        Message message = myHandler.obtainMessage();
        message.what = what;
        if (msg != null) {
            message.obj = msg;
        }
        myHandler.sendMessage(message);
    }

    /**
     * 获取家庭下面的所有房间
     */
    public void getAllRoom() {
        user.getAllRoom(new Response() {
            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode error) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ivWithout.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void CallBackSuccess(Object object) {
                // Cleared before adding, so a reload does not keep devices from the previous
                // result.
                deviceEntityList.clear();
                SDKCommonDef.GetAllRoom roomlist = (SDKCommonDef.GetAllRoom) object;
                for (int i = 0; i < roomlist.allrooms.size(); i++) {
                    SDKCommonDef.RoomEntity roomEntity = roomlist.allrooms.get(i);
                    for (int j = 0; j < roomEntity.alldevice.size(); j++) {
                        SDKCommonDef.DeviceEntity deviceEntity = roomEntity.alldevice.get(j);
                        deviceEntityList.add(deviceEntity);
                    }
                }
                getnNeedSensor();
                // adapter is set in onCreate before any load, so the branch turns on isRefreshing.
                // The first load, with no spinner showing, sends DOWNLOADSUCCESS to attach the
                // adapter with data, while a pull refresh sends REFRESH_LIST. Neither case reads
                // the string payload.
                if (adapter != null && !refreshLayout.isRefreshing()) {
                    sendMessage(DOWNLOADSUCCESS, "1");
                } else {
                    sendMessage(REFRESH_LIST, "2");
                }
                // Runs after the list is rebuilt, so the empty-state image matches the new size of
                // sensorEntityList.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sensorEntityList.size() == 0){
                            ivWithout.setVisibility(View.VISIBLE);
                        }else{
                            ivWithout.setVisibility(View.GONE);
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }


    /**
     * Keeps device types 19, 3, 4, 5 and 6 in their deviceEntityList order. Example: rooms [[type
     * 3, type 7], [type 19]] give sensorEntityList [type 3, type 19] at positions 0 and 1.
     */
    public void getnNeedSensor() {
        sensorEntityList.clear();
        for (int i = 0; i < deviceEntityList.size(); i++) {
            if (deviceEntityList.get(i).device_type == 19
                    || deviceEntityList.get(i).device_type == 3
                    || deviceEntityList.get(i).device_type == 4
                    || deviceEntityList.get(i).device_type == 5
                    || deviceEntityList.get(i).device_type == 6
                    ) {
                sensorEntityList.add(deviceEntityList.get(i));
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_menu_left:
                finish();
                break;
            case R.id.but_menu_right:
                //选中的联动条件
                selectSensor.clear();
                for (int i = 0; i < selectedPositions.size(); i++) {
                    // Each selected position is looked up in the current sensorEntityList. Entries
                    // from earlier presses are cleared from selectSensor first.
                    selectSensor.add(sensorEntityList.get(selectedPositions.get(i)));
                }
                // The array has one entry per selected sensor; with nothing selected, an empty
                // array is sent.
                SDKCommonDef.LinkageScenceAlarm arrayDataLinkage[] = new SDKCommonDef.LinkageScenceAlarm[selectSensor.size()];
                for (int i = 0; i < selectSensor.size(); i++) {
                    SDKCommonDef.LinkageScenceAlarm linkageScenceAlarm = new SDKCommonDef.LinkageScenceAlarm();
                    // Each entry is enabled, names the sensor by its sensor_mac and its camera by
                    // ipc_id, and carries the scene id.
                    linkageScenceAlarm.runstatus = true;
                    linkageScenceAlarm.sensor_id = selectSensor.get(i).sensor_mac;
                    linkageScenceAlarm.ipc_uuid = selectSensor.get(i).ipc_id;
                    linkageScenceAlarm.scence_uuid = scenceEntity.scence_id;
                    arrayDataLinkage[i] = linkageScenceAlarm;
                }
                // The scene id goes both as the first argument and inside every entry.
                user.appMutiLinkageScenceAlarm(scenceEntity.scence_id, arrayDataLinkage, new Response() {

                    @Override
                    public void CallBackFail(SDKCommonDef.ErrorCode error) {
                        sendMessage(FALI,getString(R.string.operation_fail));
                    }

                    @Override
                    public void CallBackSuccess(Object object) {
                        // The toast is posted before finish, and the screen closes only on
                        // success; a failure keeps the selection so the user can try again.
                        sendMessage(SUCCESS,getString(R.string.operation_success));
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }


}
