/*
 * Binds a scene panel sensor to a camera and a room. The user names the panel and picks one scene
 * for each of its four buttons. onCreate reads the sensor and camera ids from the intent and the
 * room id from shared preferences, then starts two async fetches that fill parallel object and
 * name lists for cameras and scenes. Clicks open pick dialogs over the name lists, and each pick
 * stores either a camera id or a scene index. The add button builds an AppSensorInfo whose four
 * children carry the chosen scene ids, sends it through UserClient.HomeBindSensors, and closes the
 * screen on success.
 */
package com.garleno.zzwcamera.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ThreadUtils;
import com.garleno.zzwcamera.util.ToastUtils;
import com.garleno.zzwcamera.util.UserUtilLib;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定情景面板
 */
public class SensorPanelActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvTitle,tvNum,tvIpc,tvHome,tvLeave,tvMeet,tvClose;
    private EditText etName;//输入面板名称
    private ImageView ivSelectIpc,ivSelectHome,ivSelectLeave,ivSelectMeet,ivSelectClose;//选择按钮
    private Button btnAdd,btnBack;
    private String sensorID;//传感器ID
    private String ipcId,addressId;//IPC的唯一id、房间id
    /**
     * listIpcs is kept parallel with listIpcsName: row i in the camera dialog maps to
     * listIpcs.get(i), so the two lists are always cleared and filled together.
     */
    private ArrayList<SDKCommonDef.IpcInfomation> listIpcs;//存放IPC
    private ArrayList<String> listIpcsName;//存放的IPc名称
    /**
     * Both flags start false, and a failed fetch sets one to true so the next click refetches
     * instead of opening a dialog. A click that arrives before the first fetch returns sees an
     * empty list and shows the add-camera or add-scene toast.
     */
    private boolean isGetIpc,isGetScence;//获取失败，需要重新获取
    private UserClient user;
    private String panleName;
    /**
     * scenceEntityList and scenceEntityListName are parallel in the same way, so a dialog row
     * index is also an index into scenceEntityList.
     */
    private ArrayList<SDKCommonDef.ScenceEntity> scenceEntityList;//存放情景项的数组
    private ArrayList<String> scenceEntityListName;//存放情景名称
    /**
     * These are indices into scenceEntityList and start at 0. They are read only when the panel is
     * bound.
     */
    private int selectHome,selectLeave,selectMeet,selectClose;//选择的情景焦点
    /**
     * These are mode codes passed as what to showAlertdialog, so a single item listener can tell
     * which field to update.
     */
    private int IPC=0,HOME=1,LEAVE=2,MEET=3,CLOSE=4;

     /*
      *初始化变量
      */
    private void initArguments() {
        user=UserClient.getInstant();
        addressId=UserUtilLib.ReadSharedPerference("app","camera_address");
        listIpcs=new ArrayList<>();
        listIpcsName=new ArrayList<>();
        scenceEntityList=new ArrayList<>();
        scenceEntityListName=new ArrayList<>();
        // Both values are read from getExtras(), so the starting intent must carry a bundle
        // holding id and ipcId.
        sensorID=this.getIntent().getExtras().getString("id");
        ipcId=this.getIntent().getExtras().getString("ipcId");
    }

    private void initView() {
        tvTitle= (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.secnce_panel);
        tvNum= (TextView) findViewById(R.id.tv_activitysensorpanle_num);
        tvNum.setText(getString(R.string.serial_number)+":  "+sensorID);
        etName=(EditText)findViewById(R.id.et_activitysensorpanle_name);
        tvIpc= (TextView) findViewById(R.id.tv_activityscencepanle_ipc_name);
        ivSelectIpc= (ImageView)findViewById(R.id.iv_activityscencepanle_ipc_select);
        tvHome=(TextView)findViewById(R.id.tv_activityscencepanle_home);
        ivSelectHome=(ImageView)findViewById(R.id.iv_activityscencepanle_home_select);
        tvLeave=(TextView)findViewById(R.id.tv_activityscencepanle_leave);
        ivSelectLeave=(ImageView)findViewById(R.id.iv_activityscencepanle_leave_select);
        tvMeet=(TextView)findViewById(R.id.tv_activityscencepanle_meet);
        ivSelectMeet=(ImageView)findViewById(R.id.iv_activityscencepanle_meet_select);
        tvClose=(TextView)findViewById(R.id.tv_activityscencepanle_close);
        ivSelectClose=(ImageView)findViewById(R.id.iv_activityscencepanle_close_select);
        btnAdd=(Button)findViewById(R.id.btn_activitysecencepanle_add);
        btnBack=(Button)findViewById(R.id.but_menu_left);
        btnBack.setVisibility(View.VISIBLE);
        tvIpc.setOnClickListener(this);
        tvHome.setOnClickListener(this);
        tvLeave.setOnClickListener(this);
        tvMeet.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        ivSelectIpc.setOnClickListener(this);
        ivSelectHome.setOnClickListener(this);
        ivSelectLeave.setOnClickListener(this);
        ivSelectMeet.setOnClickListener(this);
        ivSelectClose.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnBack.setOnClickListener(this);


    }
    /*
     * 获取房间下的所有Ipc
     */
    private void getAllIpc() {
       // The result arrives through the Response callback. The list update is posted to the main
       // thread, where the click handlers that read these lists also run.
       user.userGetAddressIpcs(addressId, new Response() {
            @Override
            public void CallBackSuccess(Object arg) {
                isGetIpc=false;
                SDKCommonDef.UserGetAddressIpcs ipcs= (SDKCommonDef.UserGetAddressIpcs) arg;
                final List<SDKCommonDef.IpcInfomation>list=ipcs.address_ipcs;
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first means a successful retry replaces the earlier contents
                        // instead of appending to them.
                        listIpcs.clear();
                        listIpcsName.clear();
                        for (SDKCommonDef.IpcInfomation ipcInfomation:list){
                            listIpcs.add(ipcInfomation);
                            listIpcsName.add(ipcInfomation.name);
                        }
                    }
                });
            }
            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode arg) {
                // The retry flag is set directly in the callback, before the toast is posted to
                // the main thread.
                isGetIpc=true;
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(SensorPanelActivity.this,getString(R.string.get_camera_fail));
                        }
                    });
            }
        });
    }
    /*
     * 获取房间下的所有情景
     */
    private void getAllScence(){
        user.getAllScenceByAddress(addressId, new Response() {
            @Override
            public void CallBackSuccess(Object arg) {
                isGetScence=false;
                final SDKCommonDef.GetAllScence_01 allScence= (SDKCommonDef.GetAllScence_01) arg;
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // As with the cameras, clearing both lists before refilling them keeps
                        // names and entities at matching indices.
                        scenceEntityList.clear();
                        scenceEntityListName.clear();
                        for (SDKCommonDef.ScenceEntity scenceEntity:allScence.allscence){
                            scenceEntityList.add(scenceEntity);
                            scenceEntityListName.add(scenceEntity.scence_name);
                        }
                    }
                });
            }
            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode arg) {
                isGetScence=true;
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(SensorPanelActivity.this,getString(R.string.get_scence_fail));
                        }
                    });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_panel);
        initArguments();
        initView();
        //获取IPC
        getAllIpc();
        getAllScence();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_activityscencepanle_ipc_select:
            case R.id.tv_activityscencepanle_ipc_name:
                //展示选择IPC界面
                if (isGetIpc){
                    getAllIpc();
                }else {
                    if (listIpcs.size()==0){
                        ToastUtils.showToast(SensorPanelActivity.this,getString(R.string.please_add_camera));
                    }else {
                        showAlertdialog(listIpcsName,getString(R.string.select_camera),IPC);
                    }
                }
                break;
            case R.id.iv_activityscencepanle_home_select:
            case R.id.tv_activityscencepanle_home:
                showAlertdailogScencn(HOME);
                break;
            case R.id.iv_activityscencepanle_leave_select:
            case R.id.tv_activityscencepanle_leave:
                showAlertdailogScencn(LEAVE);
                break;
            case R.id.iv_activityscencepanle_meet_select:
            case R.id.tv_activityscencepanle_meet:
                showAlertdailogScencn(MEET);
                break;
            case R.id.iv_activityscencepanle_close_select:
            case R.id.tv_activityscencepanle_close:
                showAlertdailogScencn(CLOSE);
                break;
            case R.id.btn_activitysecencepanle_add:
                //添加情景面板
                panleName=etName.getText().toString().trim();
                // This check covers the name and the four scene labels but not the camera label.
                // If no camera is picked, ipcId keeps the value from the intent.
                if (TextUtils.isEmpty(panleName)||TextUtils.isEmpty(tvHome.getText())||TextUtils.isEmpty(tvLeave.getText())||TextUtils.isEmpty(tvMeet.getText())||TextUtils.isEmpty(tvClose.getText())){
                    ToastUtils.showToast(this,getString(R.string.input_full));
                }else {
                   bindScencePanle();
                }
                break;
            case R.id.but_menu_left:
                this.finish();
                break;
        }
    }
    /*
     * 绑定情景面板
     */
    private void bindScencePanle() {
        // The intent id fills both sensor_id and serial_number, and the child list is built from
        // the current scene selections.
        SDKCommonDef.AppSensorInfo arg = new SDKCommonDef.AppSensorInfo();
        arg.sensor_id=sensorID;
        arg.type= SDKCommonDef.ESensorType.E_SCENCE_PANEL;
        arg.sensor_child=getChildEntityList();
        // The name is sent as bytes from String.getBytes(), which uses the platform default
        // charset.
        arg.sensor_name=panleName.getBytes();
        arg.ipc_uuid=ipcId;
        arg.roomid=addressId;
        arg.serial_number=sensorID;
        // ipcId is the value from the intent, or the IPC chosen in the dialog.
        user.HomeBindSensors(ipcId, addressId, arg, new Response() {
            @Override
            public void CallBackSuccess(Object arg) {
               //添加情景面板成功
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(SensorPanelActivity.this,getString(R.string.add_success));
                        SensorPanelActivity.this.finish();
                    }
                });
            }

            @Override
            public void CallBackFail(final SDKCommonDef.ErrorCode arg) {
                //添加失败
                if (arg== SDKCommonDef.ErrorCode.ERR_SERSOR_ISBIND){
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(SensorPanelActivity.this,getString(R.string.device_banded));
                        }
                    });
                }else {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(SensorPanelActivity.this,getString(R.string.add_fail));
                        }
                    });
                }

            }
        });
    }
    /*
     * 展示选择情景对话框
     */
    private void showAlertdailogScencn(int what) {
        // All four buttons share one scene list, so the same scene can be picked for more than one
        // button.
        if (isGetScence) {
            getAllScence();
        }else {
            if (scenceEntityList.size()==0){
                ToastUtils.showToast(SensorPanelActivity.this,getString(R.string.please_add_scence));
            }else {
                showAlertdialog(scenceEntityListName,getString(R.string.select_scence),what);
            }
        }
    }
    /*
     * 展示选择界面
     */
   private void showAlertdialog(ArrayList<String> list, String title, final int what) {
       // The names are copied into an array because AlertDialog.Builder.setItems takes a
       // CharSequence array. The array is final so the listener can read the picked label.
       final String[] item=new String[list.size()];
       for (int i=0;i<list.size();i++){
           item[i]=list.get(i);
       }
       AlertDialog.Builder builder=new AlertDialog.Builder(this);
       builder.setIcon(R.mipmap.notice_push_a);
       builder.setTitle(title);
       builder.setItems(item, new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               // Example: what HOME with which 2 sets tvHome to item[2] and selectHome to 2, so
               // getChildEntityList later uses scenceEntityList.get(2).scence_id for child 1. For
               // IPC, the id is read from listIpcs at the same index, which relies on the lists
               // being parallel.
               if (what==IPC){
                   tvIpc.setText(item[which]);
                   ipcId=listIpcs.get(which).ipc_id;
               }else if (what==HOME){
                   tvHome.setText(item[which]);
                   selectHome=which;
               }else if (what==LEAVE){
                   tvLeave.setText(item[which]);
                   selectLeave=which;
               }else if (what==MEET){
                   tvMeet.setText(item[which]);
                   selectMeet=which;
               }else if (what==CLOSE){
                   tvClose.setText(item[which]);
                   selectClose=which;
               }
           }
       });
       builder.create();
       builder.show();
   }
    /*
     * 获取情景面板项数据
     */
    private ArrayList<SDKCommonDef.SensorChildEntity> getChildEntityList(){
        // Builds four children in a fixed order, with device_num 1 to 4 for home, leave, meet and
        // close. Each child is tagged with the panel type, the room id and the sensor id as its
        // mac, and carries the scene id stored at its saved index.
        ArrayList<SDKCommonDef.SensorChildEntity> list=new ArrayList<>();
       SDKCommonDef.SensorChildEntity scenceHome=new SDKCommonDef.SensorChildEntity();
        scenceHome.device_num=1;
        scenceHome.sensor_type= SDKCommonDef.ESensorType.E_SCENCE_PANEL;
        scenceHome.roomid=addressId;
        scenceHome.sensor_mac=sensorID;
        scenceHome.Scence_id=scenceEntityList.get(selectHome).scence_id;
        SDKCommonDef.SensorChildEntity scenceLeave=new SDKCommonDef.SensorChildEntity();
        scenceLeave.device_num=2;
        scenceLeave.sensor_type= SDKCommonDef.ESensorType.E_SCENCE_PANEL;
        scenceLeave.roomid=addressId;
        scenceLeave.sensor_mac=sensorID;
        scenceLeave.Scence_id=scenceEntityList.get(selectLeave).scence_id;
        SDKCommonDef.SensorChildEntity scenceMeet=new SDKCommonDef.SensorChildEntity();
        scenceMeet.device_num=3;
        scenceMeet.sensor_type= SDKCommonDef.ESensorType.E_SCENCE_PANEL;
        scenceMeet.roomid=addressId;
        scenceMeet.sensor_mac=sensorID;
        scenceMeet.Scence_id=scenceEntityList.get(selectMeet).scence_id;
        SDKCommonDef.SensorChildEntity scenceClose=new SDKCommonDef.SensorChildEntity();
        scenceClose.device_num=4;
        scenceClose.sensor_type= SDKCommonDef.ESensorType.E_SCENCE_PANEL;
        scenceClose.roomid=addressId;
        scenceClose.sensor_mac=sensorID;
        scenceClose.Scence_id=scenceEntityList.get(selectClose).scence_id;
        list.add(scenceHome);
        list.add(scenceLeave);
        list.add(scenceMeet);
        list.add(scenceClose);
        return list;
    }


}
