/*
 * Shows the sensors attached to one camera, identified by the "ipcID" intent extra, in a
 * pull-to-refresh list, and lets the user rename or delete a sensor, open infrared learning, or
 * scan a code to add a sensor. Remote calls on `user` report back through Response callbacks.
 * Their results are moved onto the main thread, either with ThreadUtils.runOnMainThread or by
 * posting codes to myHandler, which updates sensorListData and redraws. The list is fetched in
 * onResume, so it reloads whenever the screen comes back into view, for example after returning
 * from the scan screen. Every dialog is stored in the single materialDialog field, so
 * cancleMateriadialog dismisses whichever dialog was shown last.
 */
package com.garleno.zzwcamera.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.com.zzwcamera.diywidget.MaterialDialog;
import com.torrovia.doorbellphone.diywidget.NotScrollListview;
import com.garleno.com.zzwcamera.diywidget.ProgressDialogManager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.adapter.sensorAdapter;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.scan.CaptureActivity;
import com.garleno.zzwcamera.util.ThreadUtils;
import com.garleno.zzwcamera.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivitySensorsList extends BaseActivity implements View.OnClickListener {

    //listview列表数据
     List<SDKCommonDef.AppSensorInfo> sensorListData = new ArrayList<>();
    private Button but_right;
    private Button but_left;
     /**
      * Built in initListView over sensorListData itself, so changes to that list appear after
      * notifyDataSetChanged.
      */
     sensorAdapter sADP;
     List<SDKCommonDef.DeviceEntity> devices;
     /**
      * Read from the launching intent in onCreate and passed to every sensor request and to the
      * scan and infrared screens.
      */
     private String ipcID;
     private SwipeRefreshLayout swipe;
     private ImageView imageView;
    private MaterialDialog materialDialog;

      /**
       * Message codes for myHandler; the send helpers below allow at most one pending message per
       * code.
       */
      private final  int FRESH_LIST  = 1;
      private final  int AMEND_SENSOR_NAME  = 2;

     /**
      * Created without an explicit Looper, so it is bound to the thread that constructs the
      * activity (the main thread), and handleMessage may touch views.
      */
     Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FRESH_LIST:
                     // An empty list hides the swipe layout and shows the placeholder image;
                     // clicking that image shows a toast asking the user to add a sensor.
                     if(sensorListData.size()==0){
                         sADP.notifyDataSetChanged();
                         swipe.setRefreshing(false);
                         //0.只有列表为空时才显示
                         //0.listview为空时显示图片
                         swipe.setVisibility(View.GONE);
                         imageView.setVisibility(View.VISIBLE);
                     }
                     if(sensorListData.size()!=0){
                         //listview不为空是显示listview
                         imageView.setVisibility(View.GONE);
                         swipe.setVisibility(View.VISIBLE);
                     }
                     sADP.notifyDataSetChanged();
                     swipe.setRefreshing(false);
                    break;
                case AMEND_SENSOR_NAME:
                    // arg1 is the row index captured when the rename dialog opened; the name is
                    // stored as bytes because sensor_name is a byte field.
                    sensorListData.get(msg.arg1).sensor_name =((String)msg.obj).getBytes();
                    sADP.notifyDataSetChanged() ;
                    ToastUtils.showToast(ActivitySensorsList.this,getString(R.string.amend_success));
                    break;
            }
        }
    };
    /**
     * Opens an input dialog and, on confirm with a non-blank name, sends the rename request; the
     * local row changes only after the success callback.
     */
    private void amendSensorName(final int index) {
        View dialogView = LayoutInflater.from(ActivitySensorsList.this)
                .inflate(R.layout.input_fram_dialog, null);
        TextView title = (TextView) dialogView.findViewById(R.id.tv_item_input_title);
        final EditText editText = (EditText) dialogView.findViewById(R.id.et_item_amend_name);
        title.setText(R.string.amend_sensor_name);
        editText.setHint(R.string.input_named);
        materialDialog = new MaterialDialog(ActivitySensorsList.this).setCanceledOnTouchOutside(true)
                .setNegativeButton( getString(R.string.cancel),new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancleMateriadialog();
                    }
                }).setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String newName = editText.getText().toString().trim();
                        // The input is trimmed first, so a name of only spaces is rejected here
                        // with a toast and the dialog stays open.
                        if(TextUtils.isEmpty(newName)){
                            ToastUtils.showToast(ActivitySensorsList.this,getString(R.string.content_not_none));
                           return;
                        }
                        cancleMateriadialog();
                        // The request is sent with the sensor's sensor_id and no camera id.
                        user.editDeviceName(sensorListData.get(index).sensor_id, newName, new Response() {
                            @Override
                            public void CallBackSuccess(Object result) {
                                // The callback thread is not shown to be the main thread, so the
                                // result is posted to myHandler rather than applied here.
                                Message msg  = Message.obtain();
                                msg.what = AMEND_SENSOR_NAME;
                                msg.obj  = newName;
                                msg.arg1 = index;
                                mSendHandlerMessage(msg);
                            }
                            @Override
                            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                                // The failure path only shows a toast; the list is left unchanged.
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(ActivitySensorsList.this,getString(R.string.amend_fail));
                                    }
                                });
                            }
                        });
                      }
                });
        materialDialog.setView(dialogView).show();
    }

    /**
     * Shows a progress dialog, then asks the server to delete the sensor. That progress dialog is
     * closed in both callbacks.
     */
    private void deleteSensor(final int index){
        ProgressDialogManager.getManager().show(this,getString(R.string.deling));
        // The sensor object is captured now and later removed by identity, so the right entry is
        // removed even if the list was reloaded and reordered in the meantime.
        final SDKCommonDef.AppSensorInfo sensor= sensorListData.get(index);
        user.deleteSensor(ipcID, sensor.sensor_id,new Response() {
            @Override
            public void CallBackSuccess(Object result) {
                ProgressDialogManager.getManager().disShow();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The removal runs on the main thread before FRESH_LIST is posted, so the
                        // redraw sees the shorter list.
                        sensorListData.remove(sensor);
                        mSendHandlerEmptyMessage(FRESH_LIST);
                    }
                });
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(ActivitySensorsList.this,getString(R.string.del_success));
                    }
                });
            }
            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                ProgressDialogManager.getManager().disShow();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(ActivitySensorsList.this,getString(R.string.del_fail));
                    }
                });
            }
        });
    }
    /**
     * Fetches the sensor list for ipcID and replaces sensorListData wholesale on the main thread.
     * It runs from onResume and from pull-to-refresh.
     */
    private void  getSensorInIpc(){
        user.getAddressIpcSensors(ipcID, new Response() {
            @Override
            public void CallBackSuccess(Object result) {
                final SDKCommonDef.UserGetAddressIpcSensors ipcSensor =(SDKCommonDef.UserGetAddressIpcSensors)result ;
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared and refilled in one main-thread task, so the adapter
                        // never redraws a half-filled list; FRESH_LIST then sets the empty-state
                        // views and stops the spinner.
                        sensorListData.clear();
                        synchronized (sensorListData){
                            for(SDKCommonDef.AppSensorInfo ad : ipcSensor.sensors){
                                sensorListData.add(ad);
                            }
                        }
                        mSendHandlerEmptyMessage(FRESH_LIST);
                    }
                });
             }
            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                // On failure the old rows stay visible; only the refresh spinner is stopped.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        swipe.setRefreshing(false);
                    }
                });
            }
        });
    }

    /**
     * Tapping any row opens the per-sensor action menu for that position.
     */
    private void initListView(ListView listView) {
           sADP = new sensorAdapter(sensorListData,this);
         listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
          listView.setAdapter(sADP);
          listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                           @Override
                           public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                showMaterialDialog(position);
                           }
                 });
    }
    /**
     * Binds the title bar buttons, the list, the swipe layout and the empty-state image, and wires
     * their listeners. It must run before any FRESH_LIST message, because the handler uses swipe,
     * imageView and sADP.
     */
    private void initView() {
           but_right =(Button)findViewById(R.id.but_menu_right);
           but_left =(Button)findViewById(R.id.but_menu_left);
           swipe = findViewById(R.id.id_swipe);
           ListView listView =  findViewById(R.id.listview);
           imageView = findViewById(R.id.image);
           imageView.setOnClickListener(this);

          //标题
           TextView title = (TextView) findViewById(R.id.tv_title);
           title.setText(R.string.sensor);

           initListView(listView);
           //设置下拉刷新列表
           swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                           @Override
                        public void onRefresh() {
                             getSensorInIpc();
                          }
                    });
           // The right button is given a fixed size (dp40 wide, dp30 high), aligned to the
           // parent's right edge with a dp12 margin and centred vertically.
           int height = (int) getResources().getDimension(R.dimen.dp30);
           int width = (int) getResources().getDimension(R.dimen.dp40);
           int height_padding = (int) getResources().getDimension(R.dimen.dp12);

           RelativeLayout.LayoutParams  ms= new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
           ms.width = width;
           ms.height =height;
           ms.rightMargin = height_padding;
           ms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
           ms.addRule(RelativeLayout.CENTER_VERTICAL);
           but_right.setLayoutParams(ms);

           but_right.setVisibility(View.VISIBLE);
           but_right.setBackgroundResource(R.mipmap.icon_right_add);
           but_right.setOnClickListener(this);
           but_left.setBackgroundResource(R.mipmap.fanhui);
           but_left.setVisibility(View.VISIBLE);
           but_left.setOnClickListener(this);
    }

    /**
     * Confirmation step before deleteSensor; the dialog is dismissed before the delete starts.
     */
    private void showDialogDeleteSensor(final int position) {
        materialDialog =new MaterialDialog(ActivitySensorsList.this)
                .setMessage(getString(R.string.is_del_sensor))
                .setPositiveButton(getString(R.string.del), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               cancleMateriadialog();
                               deleteSensor(position);
                            }
                });
        materialDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleMateriadialog();
            }
        });
        materialDialog.show();
    }

    /**
     * Builds an action menu whose row order sets the switch positions below: 0 rename, 1 delete,
     * and 2 infrared learning, which is added only for sensors of type
     * E_INFRARED_REPEATER_LEARNING.
     */
    private void showMaterialDialog(final int index) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                ActivitySensorsList.this, android.R.layout.simple_list_item_1);
        adapter.add(getString(R.string.amend_sensor_name));
        adapter.add(getString(R.string.del_device));

       // For any other sensor type the menu has two rows, so case 2 can only be reached for a
       // learning repeater.
       if(sensorListData.get(index).type == SDKCommonDef.ESensorType.E_INFRARED_REPEATER_LEARNING){
           adapter.add(getString(R.string.infrared_study));
       }
       ListView listView = new NotScrollListview(ActivitySensorsList.this);
       listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
       listView.setAdapter(adapter);
       listView.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               cancleMateriadialog();
               // The menu dialog is dismissed first; the rename and delete cases then replace
               // materialDialog with a new dialog.
               switch (position) {
                   case 0:
                             amendSensorName(index);
                            break;
                   case 1:
                        showDialogDeleteSensor(index);
                       break;
                   case 2:  //进入红外学习
                            // The infrared screen gets the camera id, the sensor's serial number
                            // and its id under these exact extra keys.
                            Intent intent = new Intent(ActivitySensorsList.this,StudyInfraredDeviceListActivity.class);
                            intent.putExtra("ipcid",ipcID);
                            intent.putExtra("sensorSerialNumber",sensorListData.get(index).serial_number);
                            intent.putExtra("sensorId",sensorListData.get(index).sensor_id);
                            ActivitySensorsList.this.startActivity(intent);
                        break;
                }
            }
       });
        materialDialog = new MaterialDialog(ActivitySensorsList.this).setContentView(listView);
        materialDialog.setCanceledOnTouchOutside(true);
        materialDialog.show();
    }

    /**
     * Dismisses only the most recently created dialog, because each show method overwrites
     * materialDialog.
     */
    public void cancleMateriadialog(){
        if(materialDialog!=null){
            materialDialog.dismiss();
        }
     }


    //发送handler消息(不能重复发送)
    public void mSendHandlerMessage(Message msg) {
        // A message is dropped while another with the same what is still queued. For example, two
        // rename successes arriving before the first is handled send only the first name and
        // index.
        if (myHandler != null && !myHandler.hasMessages(msg.what)) {
            myHandler.sendMessage(msg);
        }
    }
    //发送信息
    public void mSendHandlerEmptyMessage(int what){
        // Same rule as above: repeated FRESH_LIST requests collapse into one pending redraw.
        if (myHandler != null && !myHandler.hasMessages(what)) {
            myHandler.sendEmptyMessage(what);
         }
    }

    @Override
    public void onClick(View view) {
         switch (view.getId()){
              case R.id.but_menu_right://扫码添加传感器
                  // Adding a sensor goes through the camera-permission check; the scan screen
                  // opens directly or after the user grants access.
                  ActivitySensorsListPermissionsDispatcher.getCameraPerWithPermissionCheck(ActivitySensorsList.this);
                 break;
             case  R.id.but_menu_left://回退返回
                 ActivitySensorsList.this.finish();
                 break;
             case  R.id.image:
                 ToastUtils.showToast(this,getString(R.string.none_sensor_pelase_add));
                 break;
         }
    }
    /**
     * Called by the permission dispatcher once camera permission is held. It tells the scan screen
     * to add a sensor to this camera, using the key "ipcId".
     */
    public void getCameraPer() {
          Intent intent   =  new Intent() ;
          intent.setClass(ActivitySensorsList.this,CaptureActivity.class);
          intent.putExtra("ipcId",ipcID);
          intent.putExtra("scanIpcOrSensor","sensor");
          ActivitySensorsList.this.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensors);
        // getExtras() is read without a check, so the launching intent must carry extras with the
        // "ipcID" key.
        ipcID =  ActivitySensorsList.this.getIntent().getExtras().getString("ipcID");
        initView();
    }

    public void cameraNeverAsk() {
        ToastUtils.showToast(this, getString(R.string.reject_camera));
    }


    @SuppressLint("NeedOnRequestPermissionsResult")

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is forwarded to the dispatcher, which matches its own request code and calls
        // getCameraPer or cameraNeverAsk.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivitySensorsListPermissionsDispatcher.onRequestPermissionsResult(ActivitySensorsList.this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here keeps the list current after returning from scanning, infrared learning
        // or any other screen.
        getSensorInIpc();
    }
}
