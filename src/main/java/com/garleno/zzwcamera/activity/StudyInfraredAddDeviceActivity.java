/*
 * Lets the user name an infrared-learning appliance, pick its room and, when adding, its kind from
 * a grid, then saves it through the SDK calls on the user object. onCreate builds the views before
 * it reads the intent extras, because edit mode ("opentype" equal to "edit") rewrites the title,
 * hides the type grid and reminder, and takes the type from the stored device_type. Completing
 * checks the name, room and type, then either edits the appliance directly or first checks that
 * the sensor is online and then adds it. Every SDK callback posts a message to the handler, which
 * shows the toasts, opens the learning screen after an add and finishes the activity.
 */
package com.garleno.zzwcamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.com.zzwcamera.diywidget.DialogListRoomFragment;
import com.garleno.com.zzwcamera.diywidget.DialogListviewFragment;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.adapter.StudyInfraredDeviceTypeAdapter;
import com.garleno.zzwcamera.iface.OnRecyclerViewItemClickListener;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ToastUtils;
import com.garleno.zzwcamera.util.UserUtilLib;
import com.garleno.zzwteccamera.model.ApplianceModel;

import java.util.ArrayList;

public class StudyInfraredAddDeviceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Indices into the type grid: each value equals the position of the matching ApplianceModel
     * added in initData (TV 0, set-top box 1, net box 2, air conditioner 3, projector 4, sound 5,
     * DVD 6), and addDevice turns them into SDK device types.
     */
    public interface DeviceType {
        int E_INFRARED_REPEATER_LEARNING_TV = 0;
        int E_INFRARED_REPEATER_LEARNING_STB = 1;
        int E_INFRARED_REPEATER_LEARNING_NETBOX = 2;
        int E_INFRARED_REPEATER_LEARNING_AIRCONDITIONING = 3;
        int E_INFRARED_REPEATER_LEARNING_PROJECTOR = 4;
        int E_INFRARED_REPEATER_LEARNING_AMPLIFIER = 5;
        int E_INFRARED_REPEATER_LEARNING_DVD = 6;
    }

    private Button btnBack;
    private Button btnComplete;
    private EditText etName;
    private TextView tvSelectRoom, tvTitle, tvRemind;
    private RecyclerView rvType;
    /**
     * Handed to the adapter in initView while still empty and filled afterwards in initData.
     */
    private ArrayList<ApplianceModel> applianceModel = new ArrayList<>();
    private StudyInfraredDeviceTypeAdapter typeAdapter;

    // 类型
    private int type = -1;

    /**
     * Read from shared preferences and passed to the room dialog so that it lists the rooms for
     * this address.
     */
    private String addressId;
    private String ipcId;
    private String sensorSerialNumber;
    private String sensorId;
    /**
     * Stays null until a room is picked in the dialog; its roomid is sent with both add and edit.
     */
    private SDKCommonDef.RoomEntity roomEntit;
    //opentype : edit 编辑，其他为添加
    private String opentype;
    /**
     * Comes from the intent in edit mode; in add mode it is filled from the server reply before
     * ADD_SUCCESS is posted, so the learning screen receives the new id.
     */
    private String applianceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_infrared_add_device);
        // initView must run first, since initData touches tvTitle, rvType and tvRemind in edit
        // mode and would hit null views otherwise.
        initView();
        initData();
    }

    private void initData() {
        addressId = UserUtilLib.ReadSharedPerference("app", "camera_address");
        ipcId = getIntent().getStringExtra("ipcid");
        sensorSerialNumber = getIntent().getStringExtra("sensorSerialNumber");
        sensorId = getIntent().getStringExtra("sensorId");
        opentype = getIntent().getStringExtra("opentype");
        //编辑状态
        if ("edit".equals(opentype)) {
            tvTitle.setText(R.string.edit_device);
            rvType.setVisibility(View.GONE);
            tvRemind.setVisibility(View.GONE);
            applianceId = getIntent().getStringExtra("applianceid");
            // A value that no case matches leaves type at -1, so pressing complete stops with the
            // select_type toast; for example 501 sets type to 3, the air-conditioner index.
            int device_type = getIntent().getIntExtra("device_type", -1);
            // 将设备返回的学习类型值映射为界面上的类型下标
            switch (device_type) {
                case 502:
                    type = DeviceType.E_INFRARED_REPEATER_LEARNING_TV;
                    break;
                case 501:
                    type = DeviceType.E_INFRARED_REPEATER_LEARNING_AIRCONDITIONING;
                    break;
                case 506:
                    type = DeviceType.E_INFRARED_REPEATER_LEARNING_AMPLIFIER;
                    break;
                case 500:
                    type = DeviceType.E_INFRARED_REPEATER_LEARNING_DVD;
                    break;
                case 504:
                    type = DeviceType.E_INFRARED_REPEATER_LEARNING_NETBOX;
                    break;
                case 505:
                    type = DeviceType.E_INFRARED_REPEATER_LEARNING_PROJECTOR;
                    break;
                case 503:
                    type = DeviceType.E_INFRARED_REPEATER_LEARNING_STB;
                    break;
            }
        }

        // The order of these adds must match the DeviceType values, because a grid click stores
        // the position itself as the type.
        applianceModel.add(new ApplianceModel(getString(R.string.tv), R.drawable.select_studyinfrared_tv, false));
        applianceModel.add(new ApplianceModel(getString(R.string.tv_box), R.drawable.select_studyinfrared_tv_stb, false));
        applianceModel.add(new ApplianceModel(getString(R.string.net_box), R.drawable.select_studyinfrared_net_stb, false));
        applianceModel.add(new ApplianceModel(getString(R.string.air), R.drawable.select_studyinfrared_air, false));
        applianceModel.add(new ApplianceModel(getString(R.string.projector), R.drawable.select_studyinfrared_projector, false));
        applianceModel.add(new ApplianceModel(getString(R.string.sound), R.drawable.select_studyinfrared_sound, false));
        applianceModel.add(new ApplianceModel(getString(R.string.dvd), R.drawable.select_studyinfrared_dvd, false));
    }

    private void initView() {
        btnBack = ((Button) findViewById(R.id.but_menu_left));
        btnComplete = ((Button) findViewById(R.id.but_menu_right));
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnComplete.setVisibility(View.VISIBLE);
        btnComplete.setOnClickListener(this);
        btnComplete.setText(R.string.complete);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Default title for adding; initData replaces it with edit_device in edit mode.
        tvTitle.setText(R.string.add_device);

        etName = (EditText) findViewById(R.id.et_activitystudyinfrareddevic_name);
        tvSelectRoom = (TextView) findViewById(R.id.tv_activitystudyinfrareddevice_select_room);
        tvRemind = (TextView) findViewById(R.id.tv_activitystudyinfrareddevice_remind);
        tvSelectRoom.setOnClickListener(this);

        rvType = (RecyclerView) findViewById(R.id.rv_activitystudyinfrareddevice);
        // Three columns, so the seven types fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvType.setLayoutManager(gridLayoutManager);
        typeAdapter = new StudyInfraredDeviceTypeAdapter(this, applianceModel, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clears every other item and toggles the clicked one. For example, clicking
                // position 3 while nothing is selected marks it and sets type to 3; clicking it
                // again unmarks it and type goes back to -1.
                for (int i = 0, cont = applianceModel.size(); i < cont; i++) {
                    if (applianceModel.get(i).getName().equals(applianceModel.get(position).getName())) {
                        applianceModel.get(position).setSelect(!applianceModel.get(position).isSelect());
                    } else {
                        applianceModel.get(i).setSelect(false);
                    }
                }
                typeAdapter.notifyDataSetChanged();
                // The grid position is stored as is while selected, so it relies on the position
                // equalling the DeviceType value.
                type = applianceModel.get(position).isSelect() ? position : -1;
            }
        });
        rvType.setAdapter(typeAdapter);
    }

    private void showRoomList() {
        DialogListRoomFragment dialogListRoomFragment = new DialogListRoomFragment(new DialogListviewFragment.onItemClickListerner() {
            @Override
            public void onClickListerner(Object entity) {
                // The dialog hands back a plain Object, which is cast to the room type; its name
                // is shown in place of the prompt.
                roomEntit = (SDKCommonDef.RoomEntity) entity;
                tvSelectRoom.setText(roomEntit.roomname);
            }
        }, addressId);
        dialogListRoomFragment.show(getSupportFragmentManager(), "infraredroomlist");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_activitystudyinfrareddevice_select_room:
                showRoomList();
                break;
            case R.id.but_menu_left:
                finish();
                break;
            case R.id.but_menu_right:
                addAppliance2StudyActivity();
                break;
        }
    }

    /**
     * Checks run in this order: trimmed name, room, type. The first one that fails shows its toast
     * and returns before any SDK call is made.
     */
    private void addAppliance2StudyActivity() {
        final String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, getString(R.string.input_appliance_name));
            return;
        }
        if (roomEntit == null) {
            ToastUtils.showToast(this, getString(R.string.select_room));
            return;
        }
        if (type == -1) {
            ToastUtils.showToast(this, getString(R.string.select_type));
            return;
        }
        // Edit goes straight to the save; only adding checks first whether the sensor is online.
        if ("edit".equals(opentype)) {
            editDevice(name);
            return;
        }
        appGetDeviceStatus(name);
    }

    /**
     * Message codes 1 to 4 for the handler below; each must stay distinct from the others.
     */
    private final int ADD_SUCCESS = 1;
    private final int ADD_ERROE = ADD_SUCCESS + 1;

    private final int DEVICE_NOT_NET = ADD_ERROE + 1;
    private final int DEVICE_NET = DEVICE_NOT_NET + 1;

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, the main
     * thread, so the toasts, startActivity and finish calls below run on the UI thread whatever
     * thread the SDK callbacks arrive on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_SUCCESS:
                    // The same success code serves both flows, so opentype decides whether to just
                    // confirm the edit or open the learning screen.
                    if ("edit".equals(opentype)) {
                        //编辑设备
                        ToastUtils.showToast(StudyInfraredAddDeviceActivity.this, StudyInfraredAddDeviceActivity.this.getString(R.string.amend_success));
                    } else {
                        // The learning screen gets the grid index as its appliance type plus the
                        // id the server assigned in addDevice.
                        Intent intent = new Intent(StudyInfraredAddDeviceActivity.this, ApplianceStudyControlActivity.class);
                        intent.putExtra("appliancetype", type);
                        intent.putExtra("ipcId", ipcId);
                        intent.putExtra("applianceId", applianceId);
                        intent.putExtra("sensorSerialNumber", sensorSerialNumber);
                        intent.putExtra("sensorId", sensorId);
                        startActivity(intent);
                        ToastUtils.showToast(StudyInfraredAddDeviceActivity.this, StudyInfraredAddDeviceActivity.this.getString(R.string.add_success));
                    }
                    finish();

                    break;
                case ADD_ERROE:
                    // On failure the activity stays open so the user can press complete again.
                    ToastUtils.showToast(StudyInfraredAddDeviceActivity.this, StudyInfraredAddDeviceActivity.this.getString(R.string.wait_retry));
                    break;
                case DEVICE_NOT_NET:
                    // An offline sensor ends the screen instead of leaving it open for a retry.
                    ToastUtils.showToast(StudyInfraredAddDeviceActivity.this, StudyInfraredAddDeviceActivity.this.getString(R.string.sensor_offline));
                    finish();
                    break;
                case DEVICE_NET:
                    // The appliance name travels in msg.obj from appGetDeviceStatus.
                    addDevice((String) msg.obj);
                    break;
            }
        }
    };
    private void addDevice(String name) {
        SDKCommonDef.SensorChildEntity sensorChildEntity = new SDKCommonDef.SensorChildEntity();
        sensorChildEntity.sensor_type = SDKCommonDef.ESensorType.E_INFRARED_REPEATER_LEARNING;//必须赋值成学习类型
        // Turns the grid index into the SDK's device type value; type cannot be -1 here, because
        // addAppliance2StudyActivity rejects that case before the online check.
        switch (type) {
            case DeviceType.E_INFRARED_REPEATER_LEARNING_TV:
                sensorChildEntity.device_type = SDKCommonDef.ESensorType.E_INFRARED_REPEATER_LEARNING_TV.value();
                break;
            case DeviceType.E_INFRARED_REPEATER_LEARNING_STB:
                sensorChildEntity.device_type = SDKCommonDef.ESensorType.E_INFRARED_REPEATER_LEARNING_STB.value();
                break;
            case DeviceType.E_INFRARED_REPEATER_LEARNING_NETBOX:
                sensorChildEntity.device_type = SDKCommonDef.ESensorType.E_INFRARED_REPEATER_LEARNING_NETBOX.value();
                break;
            case DeviceType.E_INFRARED_REPEATER_LEARNING_DVD:
                sensorChildEntity.device_type = SDKCommonDef.ESensorType.E_INFRARED_REPEATER_LEARNING_DVD.value();
                break;
            case DeviceType.E_INFRARED_REPEATER_LEARNING_AIRCONDITIONING:
                sensorChildEntity.device_type = SDKCommonDef.ESensorType.E_INFRARED_REPEATER_LEARNING_AIRCONDITIONING.value();
                break;
            case DeviceType.E_INFRARED_REPEATER_LEARNING_AMPLIFIER:
                sensorChildEntity.device_type = SDKCommonDef.ESensorType.E_INFRARED_REPEATER_LEARNING_AMPLIFIER.value();
                break;
            case DeviceType.E_INFRARED_REPEATER_LEARNING_PROJECTOR:
                sensorChildEntity.device_type = SDKCommonDef.ESensorType.E_INFRARED_REPEATER_LEARNING_PROJECTOR.value();
                break;
        }
        sensorChildEntity.sensor_mac = sensorSerialNumber;
        sensorChildEntity.device_name = name;
        // roomEntit is non-null here, because completing is refused until a room is chosen.
        sensorChildEntity.roomid = roomEntit.roomid;

        user.addHomeAppliance(ipcId, sensorSerialNumber, sensorId, sensorChildEntity, new Response() {
            @Override
            public void CallBackSuccess(Object object) {
                SDKCommonDef.AddHomeAppliance addHomeAppliance = (SDKCommonDef.AddHomeAppliance) object;
                // The id is stored before the message is posted, so the ADD_SUCCESS branch can put
                // it in the intent.
                applianceId = addHomeAppliance.home_appliance_id;
                if (null != handler) {
                    handler.sendEmptyMessage(ADD_SUCCESS);
                }
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode error_code) {
                if (null != handler) {
                    handler.sendEmptyMessage(ADD_ERROE);
                }
            }
        });
    }

    /**
     * 检测设备是否在线
     *
     * @param name
     */
    private void appGetDeviceStatus(final String name) {
        // On success, an online status posts DEVICE_NET carrying the name, which then triggers
        // addDevice. An offline status posts DEVICE_NOT_NET. A failed call posts ADD_ERROE, the
        // same code as a failed add, so it ends in the same retry toast.
        user.appGetDeviceStatus(ipcId, sensorId, new Response() {
            @Override
            public void CallBackSuccess(Object object) {
                SDKCommonDef.AppGetDeviceStatus appGetDeviceStatus = (SDKCommonDef.AppGetDeviceStatus) object;
                if (appGetDeviceStatus.status) {
                    if (null != handler) {
                        Message message = Message.obtain();
                        message.what = DEVICE_NET;
                        message.obj = name;
                        handler.sendMessage(message);
                    }
                } else {
                    if (null != handler) {
                        handler.sendEmptyMessage(DEVICE_NOT_NET);
                    }
                }
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode error_code) {
                if (null != handler) {
                    handler.sendEmptyMessage(ADD_ERROE);
                }
            }
        });
    }

    /**
     * 编辑设备
     *
     * @param name
     */
    private void editDevice(final String name) {
        // Only the name and the room are sent with the stored applianceId; the type is not sent.
        // Success reuses ADD_SUCCESS, whose edit branch shows amend_success and finishes.
        user.editHomeAppliance(ipcId, sensorSerialNumber, sensorId, applianceId, name, roomEntit.roomid, new Response() {

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode error_code) {
                if (null != handler) {
                    handler.sendEmptyMessage(ADD_ERROE);
                }
            }

            @Override
            public void CallBackSuccess(Object object) {
                if (null != handler) {
                    handler.sendEmptyMessage(ADD_SUCCESS);
                }
            }
        });
    }
}
