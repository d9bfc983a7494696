/*
 * Shows the infrared appliances learned by one sensor and lets the user edit, relearn or delete
 * them. Server calls through user send the ipc id, sensor serial and sensor id read from the
 * launching intent. Their callbacks only post message codes to mHandler, which then refreshes the
 * RecyclerView, stops the swipe spinner, or closes the progress dialog and shows a toast.
 * applianceList is the one list handed to the adapter, so it is refilled in place. onResume
 * reloads the list each time the screen comes back from the add, edit or learn screens.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.com.zzwcamera.diywidget.DividerItemDecoration;
import com.garleno.com.zzwcamera.diywidget.MaterialDialog;
import com.torrovia.doorbellphone.diywidget.NotScrollListview;
import com.garleno.com.zzwcamera.diywidget.ProgressDialogManager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.adapter.StudyInfraredDeviceListAdapter;
import com.garleno.zzwcamera.iface.OnRecyclerViewItemClickListener;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ToastUtils;

import java.util.ArrayList;

public class StudyInfraredDeviceListActivity extends BaseActivity implements View.OnClickListener {

    private Button btnBack,btnAdd;
    private TextView tvTitle;
    private SwipeRefreshLayout srl;
    private RecyclerView rv;
    /**
     * Same object the adapter is built with; code clears and refills it instead of reassigning it,
     * so the adapter keeps its reference to the current data.
     */
    private ArrayList<SDKCommonDef.SensorChildEntity> applianceList=new ArrayList<>();
    private StudyInfraredDeviceListAdapter deviceListAdapter;
    /**
     * Read from the intent extras in initData and passed unchanged to every server call and every
     * screen opened from here.
     */
    private String ipcId, sensorSerialNumber, sensorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_infrared_device_list);
        // initView runs first so the views and adapter exist before the handler can touch them;
        // the ids from initData are first needed by the fetch in onResume, which runs after
        // onCreate.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not only in onCreate, picks up appliances added, edited or relearned on
        // the screens this one opens.
        getApplianceList();
    }

    private void getApplianceList() {
        // Both outcomes post REFSH_LIST, so the swipe spinner stops even when the request fails;
        // on failure the old entries stay shown.
        user.getHomeAppliance(ipcId, sensorSerialNumber, sensorId, new Response() {
            @Override
            public void CallBackSuccess(Object obj) {

                SDKCommonDef.GetHomeAppliance GetHomeAppliance = (SDKCommonDef.GetHomeAppliance) obj;
                if (applianceList != null) {
                    // clear then addAll replaces the whole contents: a list of 3 followed by a
                    // response of 2 leaves exactly 2 entries.
                    applianceList.clear();
                    applianceList.addAll(GetHomeAppliance.home_appliances);
                }
                sendHandlerEmptyMesage(REFSH_LIST);

            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                sendHandlerEmptyMesage(REFSH_LIST);
            }
        });

    }

    private void delHomeAppliance(String hoomApplianceId) {
        // The progress dialog stays up until the handler gets DEL_SUCCESS or DEL_FAIL, and both of
        // those hide it.
        ProgressDialogManager.getManager().show(this, getString(R.string.operationing));
        user.delHomeAppliance(ipcId, sensorSerialNumber, sensorId, hoomApplianceId, new Response() {
            @Override
            public void CallBackSuccess(Object obj) {
                sendHandlerEmptyMesage(DEL_SUCCESS);
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {

                sendHandlerEmptyMesage(DEL_FAIL);
            }
        });
    }
    /**
     * Message codes for mHandler; each must be distinct, because sendHandlerEmptyMesage drops a
     * code that is already queued.
     */
    private final int REFSH_LIST = 1;
    private final int DEL_SUCCESS = 2;
    private final int DEL_FAIL = 3;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views even if the Response callbacks arrive on another thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFSH_LIST:
                    srl.setRefreshing(false);
                    deviceListAdapter.notifyDataSetChanged();
                    break;
                case DEL_SUCCESS:
                    // After a delete the list is fetched again rather than edited locally, so it
                    // matches the server; that fetch ends with its own REFSH_LIST.
                    getApplianceList();
                    ProgressDialogManager.getManager().disShow();
                    ToastUtils.showToast(StudyInfraredDeviceListActivity.this,getString(R.string.del_success));
                    break;
                case DEL_FAIL:
                    ProgressDialogManager.getManager().disShow();
                    ToastUtils.showToast(StudyInfraredDeviceListActivity.this,getString(R.string.del_fail));
                    break;
            }
        }
    };

    public void sendHandlerEmptyMesage(int what) {
        if (null == mHandler)
            return;
        // Skips a code that is already waiting in the queue, so two quick refreshes before the
        // handler runs cause only one notifyDataSetChanged.
        if (!mHandler.hasMessages(what)) {
            mHandler.sendEmptyMessage(what);
        }
    }

    private void initView() {
        srl=(SwipeRefreshLayout)findViewById(R.id.srl_studyinfrareddevicelist);
        tvTitle=(TextView)findViewById(R.id.tv_title);
        btnBack=(Button)findViewById(R.id.but_menu_left);
        btnAdd=(Button)findViewById(R.id.but_menu_right);
        rv=(RecyclerView)findViewById(R.id.rv_activitustudyinfrared);

        tvTitle.setText(R.string.learn_infrared_list);

        btnBack.setVisibility(View.VISIBLE);
        btnAdd.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnAdd.setText(R.string.add);
        // Pull-to-refresh uses the same fetch, and the REFSH_LIST that follows turns the spinner
        // off.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getApplianceList();
            }
        });

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Tapping a row opens the option dialog for that row's position in applianceList.
        deviceListAdapter=new StudyInfraredDeviceListAdapter(this, applianceList, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showMaterialDialog(position);
            }
        });
        rv.setAdapter(deviceListAdapter);
    }

    private void initData() {
        ipcId = getIntent().getStringExtra("ipcid");
        sensorSerialNumber = getIntent().getStringExtra("sensorSerialNumber");
        sensorId = getIntent().getStringExtra("sensorId");
    }

    /**
     * Shared by the option dialog and the delete confirmation; whichever was shown last is the one
     * the buttons dismiss.
     */
    private MaterialDialog materialDialog;

    /**
     * Only the positive button starts delHomeAppliance; cancel or a touch outside just closes the
     * dialog.
     */
    private void showDelDialog(final String hoomApplianceId) {

        materialDialog = new MaterialDialog(this)
                .setMessage(getString(R.string.is_del_applicance_device))//设置显示的内容
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.del), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                        delHomeAppliance(hoomApplianceId);
                    }
                });
        materialDialog.setCanceledOnTouchOutside(true);
        materialDialog.show();
    }

    /**
     * The three rows map to positions 0 edit, 1 relearn and 2 delete; index is the tapped
     * appliance's position and is looked up in applianceList when an option is chosen.
     */
    private void showMaterialDialog(final int index) {

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        adapter.add(getString(R.string.edit_device));
        adapter.add(getString(R.string.again_learn));
        adapter.add(getString(R.string.del_device));

        ListView listView = new NotScrollListview(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(layoutParams);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The option dialog closes first; for delete, showDelDialog then replaces
                // materialDialog with the confirmation.
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }
                String hoomApplianceId = applianceList.get(index).device_id;

                switch (position) {
                    case 0:
                        int deviceType = applianceList.get(index).device_type;
                        Intent intent1 = new Intent(StudyInfraredDeviceListActivity.this, StudyInfraredAddDeviceActivity.class);
                        intent1.putExtra("ipcid", ipcId);
                        intent1.putExtra("sensorSerialNumber", sensorSerialNumber);
                        intent1.putExtra("sensorId", sensorId);
                        // "edit", together with device_type and applianceid, tells the add screen
                        // to edit this appliance; the add button below sends "add" without those
                        // two.
                        intent1.putExtra("opentype", "edit");
                        intent1.putExtra("device_type", deviceType);
                        intent1.putExtra("applianceid", hoomApplianceId);
                        startActivity(intent1);
                        break;
                    case 1:
                        // Map the device type to the appliance type of the learning screen
                        int appliancetype = -1;
                        // For example device_type 501 gives appliancetype 3 and 502 gives 0; a
                        // type outside 500 to 506 matches no case and is sent as -1.
                        switch (applianceList.get(index).device_type) {
                            case 500:
                                appliancetype = 6;
                                break;
                            case 501:
                                appliancetype = 3;
                                break;
                            case 502:
                                appliancetype = 0;
                                break;
                            case 503:
                                appliancetype = 1;
                                break;
                            case 504:
                                appliancetype = 2;
                                break;
                            case 505:
                                appliancetype = 4;
                                break;
                            case 506:
                                appliancetype = 5;
                                break;
                        }

                        Intent intent = new Intent(StudyInfraredDeviceListActivity.this, ApplianceStudyControlActivity.class);
                        intent.putExtra("appliancetype", appliancetype);
                        // Key spelling differs from the edit path: this screen gets "ipcId" and
                        // "applianceId", not "ipcid" and "applianceid".
                        intent.putExtra("ipcId", ipcId);
                        intent.putExtra("applianceId", applianceList.get(index).device_id);
                        intent.putExtra("sensorSerialNumber", sensorSerialNumber);
                        intent.putExtra("sensorId", sensorId);
                        startActivity(intent);
                        break;
                    case 2:
                        showDelDialog(hoomApplianceId);
                        break;
                }
            }
        });
        materialDialog = new MaterialDialog(this)
                .setContentView(listView);
        materialDialog.setCanceledOnTouchOutside(true);
        materialDialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_menu_left:
                StudyInfraredDeviceListActivity.this.finish();
                break;
            case R.id.but_menu_right:
                // Caps the list at 4 appliances, counted from the last fetch: with 4 already
                // listed the button only shows a toast and opens nothing.
                if (applianceList.size() >= 4) {
                    ToastUtils.showToast(this, getString(R.string.total_4));
                    return;
                }

                Intent intent = new Intent(StudyInfraredDeviceListActivity.this, StudyInfraredAddDeviceActivity.class);
                intent.putExtra("ipcid", ipcId);
                intent.putExtra("sensorSerialNumber", sensorSerialNumber);
                intent.putExtra("sensorId", sensorId);
                intent.putExtra("opentype", "add");
                startActivity(intent);
                break;
        }
    }
}
