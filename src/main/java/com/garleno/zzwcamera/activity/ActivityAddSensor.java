/*
 * Binds a sensor, whose serial arrives in the launch intent, to a camera and a room through the
 * shared UserClient. onCreate reads the camera id, sensor serial and type string from the intent
 * and the address id from shared preferences. It then picks one of three modes from the type
 * string, shows the matching rows, and starts the room-list query. The room and type pickers fill
 * roomID, the label views and the per-light child entities. The add button checks the inputs for
 * the current mode, then bindDeviceSetData builds an AppSensorInfo and bindSendor sends it,
 * closing the screen on success and showing a toast on failure.
 */
package com.garleno.zzwcamera.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.com.zzwcamera.diywidget.DialogListRepeaterFragment;
import com.garleno.com.zzwcamera.diywidget.DialogListRoomFragment;
import com.garleno.com.zzwcamera.diywidget.DialogListviewFragment;
import com.garleno.com.zzwcamera.diywidget.ProgressDialogManager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ThreadUtils;
import com.garleno.zzwcamera.util.ToastUtils;
import com.garleno.zzwcamera.util.UserUtilLib;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 添加传感器
 */
public class ActivityAddSensor extends BaseActivity implements View.OnClickListener {
    
    /**
     * Singleton client shared by the room-list query in getRoom and the bind request in
     * bindSendor.
     */
    UserClient user = UserClient.getInstant();
    private Button btnBack;
    private EditText edit_input;
    /**
     * Camera id taken from the "ipcId" intent extra and passed through unchanged as the bind
     * target.
     */
    private String ipcID = "";
    private String sensorID = "";
    /**
     * Decimal type code from the "sensorType" extra; it is parsed with Integer.valueOf in several
     * places, and the repeater type picker can overwrite it before the add button is pressed.
     */
    private String sensorType;
    /**
     * Room id sent with the bind: the room picked in the generic block, or a random UUID set by
     * setLightModeView in light mode.
     */
    private String roomID = "";
    /**
     * Filled only when getRoom succeeds; every room button checks it is non-null and non-empty
     * before opening a picker.
     */
    private ArrayList<SDKCommonDef.RoomEntity> roomData;
    
    private TextView tvIpcRoom, tvRepeaterType;
    private TextView tvLight1Room;
    private TextView tvLight2Room;
    private TextView tvLight3Room;
    private EditText edit_input_name_light1;
    private EditText edit_input_name_light2;
    private EditText edit_input_name_light3;
    private LinearLayout lv_light1;
    private LinearLayout lv_light2;
    private LinearLayout lv_light3;
    private LinearLayout otherSensor;
    private LinearLayout infrared_repeater;
    
    private Button but_repeaterType;  // 选择红外转发器型号
    
    /**
     * 实体们
     */
    private SDKCommonDef.SensorChildEntity sensorChildEntity1;
    /**
     * Each light entity stays null until its room picker returns, and each pick creates a new
     * entity, so picking again replaces the earlier one.
     */
    private SDKCommonDef.SensorChildEntity sensorChildEntity2;
    private SDKCommonDef.SensorChildEntity sensorChildEntity3;
    /**
     * Assigned only in light mode, so in the other modes sensor_child is sent as null.
     */
    private ArrayList<SDKCommonDef.SensorChildEntity> sensorEntityList;
    /**
     * Address id read from the "camera_address" preference; it scopes the room query and every
     * room dialog.
     */
    private String addressId;
    private Button but_choose_room;
    private Button but_choose_room_1;
    private Button but_choose_room_2;
    private Button but_choose_room_3;
    
    // 添加模式
    private final int MODE_SENSOR = 1001; // 普通模式
    private final int MODE_LIGHT = 1002; // 智能灯泡模式，可以有多个传感器
    private final int MODE_REPEATER = 1003; // 转发器
    /**
     * Set once in onCreate from the type string and read by HomeBindSensors to choose its checks.
     */
    private int addMode = MODE_SENSOR; // 默认为普通模式
    
    /**
     * @param ipcID
     * @param sersorName
     * @param sensorSerial
     * @param type
     * @param sersorRoomId
     */
    private void HomeBindSensors(String ipcID, String sersorName, String sensorSerial, SDKCommonDef.ESensorType type, String sersorRoomId) {
        // Light mode checks the per-light room and name pairs, repeater mode needs both a room
        // label and a type label, and every other type needs only a room label; a failed check
        // shows a toast and sends nothing.
        if (addMode == MODE_LIGHT) {
            if (isAllInfoReady()) {
                // The list is rebuilt on every tap, so repeated attempts do not pile up duplicate
                // children.
                sensorEntityList = new ArrayList<>();
                if (sensorChildEntity1 != null) {
                    // The name is read again at send time because the entity was created when the
                    // room was picked, possibly before the name was typed.
                    sensorChildEntity1.device_name = edit_input_name_light1.getText().toString();
                    sensorEntityList.add(sensorChildEntity1);
                }
                if (sensorChildEntity2 != null) {
                    sensorChildEntity2.device_name = edit_input_name_light2.getText().toString();
                    sensorEntityList.add(sensorChildEntity2);
                }
                if (sensorChildEntity3 != null) {
                    sensorChildEntity3.device_name = edit_input_name_light3.getText().toString();
                    sensorEntityList.add(sensorChildEntity3);
                }
                // 以下是组织服务器所需数据的方法
                bindDeviceSetData(sensorSerial, type, sersorName, ipcID, sersorRoomId);
                
                
            } else {
                // Hides any progress dialog before the toast; the dialog itself is only ever shown
                // in bindDeviceSetData.
                ProgressDialogManager.getManager().disShow();
                ToastUtils.showToast(this, getString(R.string.input_message_full));
            }
        } else if (addMode == MODE_REPEATER) {
            
            // The label is empty until a room picker sets it, so an empty label means no room was
            // chosen.
            if (TextUtils.isEmpty(tvIpcRoom.getText().toString().trim())) {
                ToastUtils.showToast(this, getString(R.string.select_room_add));
                return;
            }
            // This label is set only by the repeater type picker, which also rewrites sensorType
            // to the code of the chosen item.
            if (TextUtils.isEmpty(tvRepeaterType.getText().toString().trim())) {
                ToastUtils.showToast(this, getString(R.string.select_device_type));
                return;
            }
            // 以下是组织服务器所需数据的方法
            bindDeviceSetData(sensorSerial, type, sersorName, ipcID, sersorRoomId);
            
            
        } else {
            
            if (TextUtils.isEmpty(tvIpcRoom.getText().toString().trim())) {
                ToastUtils.showToast(this, getString(R.string.select_room_add));
                return;
            }
            // 以下是组织服务器所需数据的方法
            bindDeviceSetData(sensorSerial, type, sersorName, ipcID, sersorRoomId);
            
            
        }
    }
    
    private void bindDeviceSetData(String sensorSerial, SDKCommonDef.ESensorType type, String sersorName, String ipcID, String sersorRoomId) {
        // Shown before the request; both bind callbacks dismiss it.
        ProgressDialogManager.getManager().show(this, this.getString(R.string.adding));
        SDKCommonDef.AppSensorInfo deviceSetData = new SDKCommonDef.AppSensorInfo();
        deviceSetData.serial_number = sensorSerial;
        deviceSetData.type = type;
        // String.getBytes() with no argument encodes the name in the platform default charset.
        deviceSetData.sensor_name = sersorName.getBytes(); // 设置传感器名称
        // Holds the light children in light mode, or null in the other modes.
        deviceSetData.sensor_child = sensorEntityList;
        // 设置完成，开始绑定
        bindSendor(ipcID, sersorRoomId, deviceSetData);
        
    }
    
    /**
     * Sends the assembled info for the given camera and room; success closes the activity and
     * failure stays on the screen.
     */
    private void bindSendor(String ipcID, String sersorRoomId, SDKCommonDef.AppSensorInfo deviceSetData) {
        // 调用绑定
        user.HomeBindSensors(ipcID, sersorRoomId, deviceSetData,
            new Response() {
                @Override
                public void CallBackSuccess(Object bindSendorBean) {
                    ProgressDialogManager.getManager().disShow();
                    finish();
                    
                    
                }
                
                @Override
                public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                    ProgressDialogManager.getManager().disShow();
                    // The failure toast is posted to the main thread through ThreadUtils.
                    // ERR_SERSOR_ISBIND gets its own "already bound" message and any other code
                    // gets the generic failure text.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (errorCode == SDKCommonDef.ErrorCode.ERR_SERSOR_ISBIND) {
                                ToastUtils.showToast(ActivityAddSensor.this, getString(R.string.device_banded));
                            } else {
                                ToastUtils.showToast(ActivityAddSensor.this, getString(R.string.add_fail));
                            }
                        }
                    });
                }
            });
    }
    
    /**
     * 获取房间列表
     */
    private void getRoom() {
        // Asynchronous query; until it succeeds roomData stays null and the room buttons show the
        // "no room" toast.
        user.getAllRoomByAddress(addressId, new Response() {
            @Override
            public void CallBackSuccess(Object data) {
                roomData = new ArrayList<SDKCommonDef.RoomEntity>();
                SDKCommonDef.GetAllRoom_01 result = (SDKCommonDef.GetAllRoom_01) data;
                roomData.clear();
                // Copies every room from result.allrooms into the new list, replacing any earlier
                // one.
                for (SDKCommonDef.RoomEntity room : result.allrooms) {
                    roomData.add(room);
                }
            }
            
            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is posted to the main thread; roomData keeps its earlier
                        // value, which is null if no query has succeeded.
                        ToastUtils.showToast(ActivityAddSensor.this, getString(R.string.get_roomlist_fail));
                    }
                });
            }
        });
    }
    
    /**
     * 判断阐述是否完整
     */
    private boolean isAllInfoReady() {
        // Integer.valueOf("07") yields 7, so the zero-padded strings matched in onCreate reach
        // these cases. A non-numeric type throws NumberFormatException, and any type other than 7,
        // 11 or 15 passes with no checks.
        switch (Integer.valueOf(sensorType)) {
            case 7:
                
                if (!isLight1InfoReady()) {
                    return false;
                }
                break;
            case 11:
                // Type 11 needs lights 1 and 2 complete and type 15 needs all three, matching the
                // rows that setLightModeView shows.
                if (!isLight1InfoReady() ||
                    !isLight2InfoReady())
                {
                    return false;
                }
                break;
            case 15:
                if (!isLight1InfoReady() ||
                    !isLight2InfoReady() ||
                    !isLight3InfoReady())
                {
                    return false;
                }
                break;
            default:
                return true;
        }
        return true;
    }
    
    /**
     * 判断灯泡位置1信息是否完整
     */
    private boolean isLight1InfoReady() {
        // A light counts as complete only when its room has been picked, which creates the entity,
        // and its name field is not blank after trimming.
        return (sensorChildEntity1 != null) && !(edit_input_name_light1.getText().toString().trim().equals(""));
    }
    
    /**
     * 判断灯泡位置2信息是否完整
     */
    private boolean isLight2InfoReady() {
        return (sensorChildEntity2 != null) && !(edit_input_name_light2.getText().toString().trim().equals(""));
    }
    
    /**
     * 判断灯泡位置3信息是否完整
     */
    private boolean isLight3InfoReady() {
        return (sensorChildEntity3 != null) && !(edit_input_name_light3.getText().toString().trim().equals(""));
    }
    
    
    /**
     * 设置智能灯泡模式显示
     */
    private void setLightModeView() {
        // Hides the generic name and room block, since in this mode each light carries its own
        // room.
        otherSensor.setVisibility(View.GONE);
        // A random UUID fills the top-level room argument because the real rooms travel in the
        // child entities.
        roomID = UUID.randomUUID().toString();

        // Type 7 shows row 1, type 11 shows rows 1 and 2, and type 15 shows all three rows; any
        // other value leaves them as they are.
        switch (Integer.valueOf(sensorType)) {
            case 7:
                lv_light1.setVisibility(View.VISIBLE);
                
                break;
            case 11:
                lv_light1.setVisibility(View.VISIBLE);
                lv_light2.setVisibility(View.VISIBLE);
                
                break;
            case 15:
                lv_light1.setVisibility(View.VISIBLE);
                lv_light3.setVisibility(View.VISIBLE);
                lv_light2.setVisibility(View.VISIBLE);
                
                break;
            default:
                break;
        }
        
    }
    
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.but_menu_left: //返回
                finish();
                break;

            case R.id.but_connect: // 添加
                // The trimmed name must not be empty; for example, "  " becomes "" and only
                // produces the toast.
                String name = edit_input.getText().toString().trim();
                if (name.trim().equals("")) {
                    ToastUtils.showToast(this, getString(R.string.input_device_name));
                    return;
                } else {
                    // The type string is parsed and mapped through ESensorType.fromInt at tap
                    // time, so a type chosen earlier in the repeater picker is the one that gets
                    // sent.
                    HomeBindSensors(ipcID, name, sensorID, SDKCommonDef.ESensorType.fromInt(Integer.valueOf(sensorType)), roomID);
                }
                
                
                break;
            case R.id.but_choose_device_type: // 选择转发器型号
                // The labels are resolved once and compared with the chosen item text to pick a
                // type code; text that matches no label still updates the view but leaves
                // sensorType unchanged.
                final String ACType = getString(R.string.air_conditioner);
                final String fanType = getString(R.string.electric_fan);
                final String tvType = getString(R.string.tv_infrared_device);
                final String dvdType = getString(R.string.dvd_infrared_device);
                DialogListRepeaterFragment mDialogListRepeaterFragment = new DialogListRepeaterFragment(new DialogListviewFragment.onItemClickListerner() {
                    @Override
                    public void onClickListerner(Object obj) {
                        String text = (String) obj;
                        tvRepeaterType.setText(text);
                        if (ACType.equals(text)) {
                            sensorType = "21";
                        } else if (fanType.equals(text)) {
                            sensorType = "22";
                        } else if (tvType.equals(text)) {
                            sensorType = "24";
                        } else if (dvdType.equals(text)) {
                            sensorType = "25";
                        }
                        
                    }
                });
                mDialogListRepeaterFragment.show(this.getSupportFragmentManager(), "repeatertype");
                break;
            case R.id.but_choose_room: // 选择房间
                // The picker opens only after getRoom has loaded at least one room; otherwise the
                // user is asked to add a room first.
                if (roomData != null && roomData.size() > 0) {
                    DialogListRoomFragment mRoomMange = new DialogListRoomFragment(new DialogListviewFragment.onItemClickListerner() {
                        @Override
                        public void onClickListerner(Object obj) {
                            SDKCommonDef.RoomEntity roomEntity = (SDKCommonDef.RoomEntity) obj;
                            tvIpcRoom.setText(roomEntity.roomname);
                            
                            // The chosen room id replaces the current roomID, including the UUID
                            // from light mode.
                            roomID = roomEntity.roomid;
                            
                            
                        }
                    }, addressId);
                    mRoomMange.show(this.getSupportFragmentManager(), "roomDialog");
                } else {
                    ToastUtils.showToast(this, getString(R.string.noroom_please_add));
                }
                break;
            // Each light picker builds a new child with the sensor serial as sensor_mac, the
            // chosen room, and the light position (1, 2 or 3) in device_num.
            case R.id.but_choose_room_1: // 智能灯泡 选择房间1
                if (roomData != null && roomData.size() > 0) {
                    DialogListRoomFragment mRoomMange = new DialogListRoomFragment(new DialogListviewFragment.onItemClickListerner() {
                        @Override
                        public void onClickListerner(Object obj) {
                            SDKCommonDef.RoomEntity roomEntity = (SDKCommonDef.RoomEntity) obj;
                            tvLight1Room.setText(roomEntity.roomname);
                            // 赋值操作
                            sensorChildEntity1 = new SDKCommonDef.SensorChildEntity();
                            sensorChildEntity1.sensor_mac = sensorID;
                            // The name captured here is overwritten from the same field when the
                            // bind is sent.
                            sensorChildEntity1.device_name = edit_input_name_light1.getText().toString();
                            sensorChildEntity1.roomid = roomEntity.roomid;
                            sensorChildEntity1.device_num = 1;
                            
                        }
                    }, addressId);
                    mRoomMange.show(this.getSupportFragmentManager(), "roomDialog1");
                } else {
                    ToastUtils.showToast(this, getString(R.string.noroom_please_add));
                }
                
                break;
            case R.id.but_choose_room_2: // 智能灯泡 选择房间2
                if (roomData != null && roomData.size() > 0) {
                    DialogListRoomFragment mRoomMange = new DialogListRoomFragment(new DialogListviewFragment.onItemClickListerner() {
                        @Override
                        public void onClickListerner(Object obj) {
                            SDKCommonDef.RoomEntity roomEntity = (SDKCommonDef.RoomEntity) obj;
                            tvLight2Room.setText(roomEntity.roomname);
                            // 赋值操作
                            sensorChildEntity2 = new SDKCommonDef.SensorChildEntity();
                            sensorChildEntity2.sensor_mac = sensorID;
                            sensorChildEntity2.device_name = edit_input_name_light2.getText().toString();
                            sensorChildEntity2.roomid = roomEntity.roomid;
                            // Position 2 corresponds to the second name field and the second room
                            // label.
                            sensorChildEntity2.device_num = 2;
                        }
                    }, addressId);
                    mRoomMange.show(this.getSupportFragmentManager(), "roomDialog2");
                } else {
                    ToastUtils.showToast(this, getString(R.string.noroom_please_add));
                }
                
                break;
            case R.id.but_choose_room_3: // 智能灯泡 选择房间3
                if (roomData != null && roomData.size() > 0) {
                    DialogListRoomFragment mRoomMange = new DialogListRoomFragment(new DialogListviewFragment.onItemClickListerner() {
                        @Override
                        public void onClickListerner(Object obj) {
                            SDKCommonDef.RoomEntity roomEntity = (SDKCommonDef.RoomEntity) obj;
                            tvLight3Room.setText(roomEntity.roomname);
                            // 赋值操作
                            sensorChildEntity3 = new SDKCommonDef.SensorChildEntity();
                            sensorChildEntity3.sensor_mac = sensorID;
                            sensorChildEntity3.device_name = edit_input_name_light3.getText().toString();
                            sensorChildEntity3.roomid = roomEntity.roomid;
                            // Position 3 corresponds to the third name field and the third room
                            // label.
                            sensorChildEntity3.device_num = 3;
                        }
                    }, addressId);
                    mRoomMange.show(this.getSupportFragmentManager(), "roomDialog3");
                } else {
                    ToastUtils.showToast(this, getString(R.string.noroom_please_add));
                }
                
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device); //设置设备布局
        addressId = UserUtilLib.ReadSharedPerference("app", "camera_address");
        // Requires a non-null extras bundle holding the "ipcId", "id" and "sensorType" keys.
        ipcID = this.getIntent().getExtras().getString("ipcId");
        sensorID = this.getIntent().getExtras().getString("id");
        sensorType = this.getIntent().getExtras().getString("sensorType");
        TextView sensorCode = (TextView) findViewById(R.id.tv_ipc_id);
        // Shows the sensor serial read from the "id" extra.
        sensorCode.setText(getString(R.string.serial_number) + "：" + sensorID);
        
        btnBack = (Button) findViewById(R.id.but_menu_left);
        btnBack.setVisibility(View.VISIBLE);
        edit_input = (EditText) findViewById(R.id.edit_input_name);
        Button add = (Button) findViewById(R.id.but_connect);
        but_choose_room = (Button) findViewById(R.id.but_choose_room);
        but_repeaterType = (Button) findViewById(R.id.but_choose_device_type);
        
        btnBack.setOnClickListener(this);
        add.setOnClickListener(this);
        but_choose_room.setOnClickListener(this);
        but_repeaterType.setOnClickListener(this);
        
        tvIpcRoom = (TextView) findViewById(R.id.tv_activityadddevice_ipcroom);
        tvRepeaterType = (TextView) findViewById(R.id.tv_activityadddevice_device_type);
        tvLight1Room = (TextView) findViewById(R.id.tv_activityadddevice_lightoneroom);
        tvLight2Room = (TextView) findViewById(R.id.tv_activityadddevice_lighttworoom);
        tvLight3Room = (TextView) findViewById(R.id.tv_activityadddevice_lightthreeroom);
        edit_input_name_light1 = (EditText) findViewById(R.id.edit_input_name_light1);
        edit_input_name_light2 = (EditText) findViewById(R.id.edit_input_name_light2);
        edit_input_name_light3 = (EditText) findViewById(R.id.edit_input_name_light3);
        lv_light1 = (LinearLayout) findViewById(R.id.lv_light1);
        lv_light2 = (LinearLayout) findViewById(R.id.lv_light2);
        lv_light3 = (LinearLayout) findViewById(R.id.lv_light3);
        otherSensor = (LinearLayout) findViewById(R.id.ll_activityadddevice_othersensor);
        infrared_repeater = (LinearLayout) findViewById(R.id.ll_activityadddevice_infrared_repeater);
        
        but_choose_room_1 = (Button) findViewById(R.id.but_choose_room_1);
        but_choose_room_2 = (Button) findViewById(R.id.but_choose_room_2);
        but_choose_room_3 = (Button) findViewById(R.id.but_choose_room_3);
        but_choose_room_1.setOnClickListener(this);
        but_choose_room_2.setOnClickListener(this);
        but_choose_room_3.setOnClickListener(this);
        // 根据传感器类型切换显示模式
        if (sensorType.equals("07") ||
            sensorType.equals("11") ||
            sensorType.equals("15"))
 {
            
            // The match is an exact string match, so "7" would not enter light mode here, even
            // though the integer parsing elsewhere treats it the same as "07".
            setLightModeView();
            
            addMode = MODE_LIGHT; // 普通智能灯模式
        } else if (sensorType.equals("14")) { // 表示有红外转发器
            // Type "14" shows the repeater type picker in addition to the generic block, and
            // HomeBindSensors then also requires a type label.
            infrared_repeater.setVisibility(View.VISIBLE);
            addMode = MODE_REPEATER;
            
            
            otherSensor.setVisibility(View.VISIBLE);
            // 以下操作为了隐藏其他组件
            lv_light1.setVisibility(View.GONE);
            lv_light3.setVisibility(View.GONE);
            lv_light2.setVisibility(View.GONE);
        } else {
            // Any other type uses the plain mode: the generic block is shown with the name field
            // and room picker, and all light rows are hidden.
            otherSensor.setVisibility(View.VISIBLE);
            // 以下操作为了隐藏其他组件
            
            lv_light1.setVisibility(View.GONE);
            lv_light3.setVisibility(View.GONE);
            lv_light2.setVisibility(View.GONE);
        }
        
        // Started last, once every view and listener is bound; the room buttons depend on its
        // result.
        getRoom();
    }
}
