/*
 * Shows the door units of the stored community and building in a pull-to-refresh list, and opens a
 * receive-only video call to the door the user taps. initView wires the refresh gesture and queues
 * the first loadDoorList, which fetches gate and doorbell entries and rebuilds the doors list that
 * the adapter renders. A tap goes through DoorMonitorActivityPermissionsDispatcher with the row
 * position and ends in getMicMulti. getMicMulti either starts the call with values from that row
 * or offers the app settings page when audio permission is still missing.
 */
package com.torrovia.doorbellphone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrovia.doorbellphone.adapter.DoorListAdapter;
import com.torrovia.doorbellphone.apprtc.CallActivity;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.CustomDialog;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.diywidget.DividerDecoration;
import com.torrovia.doorbellphone.diywidget.dialog.ConfirmDialog2;
import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetDoorListBean;
import com.torrovia.smarthouse.zzw.commonlib.urls.ServerUrls;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.ItemClickListener;
import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

import permissions.dispatcher.PermissionRequest;

public class DoorMonitorActivity extends BaseActivity implements View.OnClickListener {

    private String tag = "DoorMonitorActivity";

    private RecyclerView recyclerView;

    /**
     * Shared by reference with DoorListAdapter, so it is only cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<Doors> doors;
    private DoorListAdapter adapter;
    /**
     * Re-read from preferences on every load, so a refresh picks up a token stored after the
     * screen opened.
     */
    private String token;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Built on first use and reused for later rationale prompts.
     */
    private com.torrovia.doorbellphone.util.CustomDialog rationaleDialog;
    /**
     * Non-null only while a settings prompt exists; dismissPermissionDialog clears it so the next
     * denial builds a new one.
     */
    private ConfirmDialog2 permissionDialog;

    private void initView() {
        Button button = (Button) findViewById(R.id.btn_back);
        button.setOnClickListener(this);
        button.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.door_monitor_video);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_activitydoormonitor);
        swipeRefresh.setColorSchemeResources(R.color.color_theme_blue,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Kept on so the spinner stays visible until faile or success turns it off.
                swipeRefresh.setRefreshing(true);
                loadDoorList();
            }
        });
        // Posting defers the first load until the layout is attached, so the spinner shows for the
        // initial fetch as well as for pulls.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                loadDoorList();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.rv_activitydoormonitor);
        LinearLayoutManager mgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mgr);


        // Created after the post above was queued. This works because the posted Runnable runs
        // only after initView returns on the same main thread, so loadDoorList never sees a null
        // list or adapter.
        doors = new ArrayList<>();

        recyclerView.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new DoorListAdapter(this, doors, new ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The position is carried through the permission check so the call can start for
                // the same row once audio access is settled.
                DoorMonitorActivityPermissionsDispatcher.getMicMultiWithPermissionCheck(DoorMonitorActivity.this, pos);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Checks audio permission again through AppUtils before calling; pos indexes the same doors
     * list the adapter renders, and that row supplies the building id, door index and door id.
     */
    public void getMicMulti(int pos) {
        LogUtil2.i(tag, "getMicMulti");
        if (AppUtils.isHasAudioPermission()) {
            startVideoCall(doors.get(pos).getBuild_id(), doors.get(pos).getIndex(), doors.get(pos).getDoorId());
        } else {
            showPermissionDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_monitor);
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onPageStart("page_index_DM_door_video");
        AnalyticsUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd("page_index_DM_door_video");
        AnalyticsUtils.onPause(this);
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher so it can continue a pending
        // getMicMultiWithPermissionCheck or report the denial.
        DoorMonitorActivityPermissionsDispatcher.onRequestPermissionsResult(DoorMonitorActivity.this, requestCode, grantResults);
    }

    /**
     * Next proceeds with the PermissionRequest from the permissions.dispatcher library, and Cancel
     * cancels it; both buttons close the dialog.
     */
    public void onShowRationaleRecordAudio(final PermissionRequest request) {
        if (rationaleDialog == null) {
            rationaleDialog = new CustomDialog(this);
            View view = rationaleDialog.createView(R.layout.layout_my_dialog2);
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tv_line = (TextView) view.findViewById(R.id.tv_line);
            TextView tv_sure = (TextView) view.findViewById(R.id.tv_ok);

            tv_line.setVisibility(View.VISIBLE);
            tv_cancle.setVisibility(View.VISIBLE);
            title.setText(R.string.ShowRationale_AUDIO);
            tv_sure.setText(com.garleno.zzwcamear.R.string.next);
            tv_cancle.setText(R.string.cancel);
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request.proceed();
                    rationaleDialog.dismiss();
                }
            });
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request.cancel();
                    rationaleDialog.dismiss();
                }
            });
        }
        rationaleDialog.show();
    }

    /**
     * Same toast as the never-ask-again case; the user is not prompted again from here.
     */
    public void onPermissionDeniedRecordAudio() {
        ToastUtils2.showToast(getString(R.string.reject_mic));
    }

    public void onNeverAskAgainRecordAudio() {
        ToastUtils2.showToast(getString(R.string.reject_mic));
    }


    /**
     * Builds the room id from the stored community id, the stored build_num and the door index.
     * With community 12, build_num 3 and index 2 this gives "12-3-2" and call type "1". For a gate
     * row, buildId "0", it gives "12-2" and call type "3".
     */
    private void startVideoCall(String buildId, int index, String doorId) {
        String build_num = AppUtils.ReadSharedPerference("app", "build_num");
        String community_id = AppUtils.ReadSharedPerference("app", "community_id");
        String room_id = community_id + "-" + build_num + "-" + index;
        String callType;
        //小区门口机（buildId 为 "0"）的房间号不含楼栋号
        if ("0".equals(buildId)) {
            room_id = community_id + "-" + index;
            callType = "3";
        } else {
            callType = "1";
        }
        // No separator is added between the call URL prefix and the room id, so the prefix must
        // already end with one.
        String urlString = "http://" + ServerUrls.getRquestCallUrl() + room_id + "/0/" + "ios8888";
        Uri uri = Uri.parse(urlString);
        Intent intent = new Intent(this, CallActivity.class);
        intent.setData(uri);
        intent.putExtra("randomcode", "8888");
        intent.putExtra("org.appspot.apprtc.ROOMID", room_id);
        // These flags make a watch-only session: no local video is captured, remote video is
        // received, and audio starts disabled.
        intent.putExtra("org.appspot.apprtc.VIDEO_CAPTURE_CALL", false);
        intent.putExtra("org.appspot.apprtc.VIDEO_RECEIVE_CALL", true);
        intent.putExtra("enable_audio", false);
        intent.putExtra("name", getString(R.string.user_monitor));
        intent.putExtra("buildId", buildId);
        intent.putExtra("ismonitor", true);
        intent.putExtra("wssUrl", "");
        // The monitoring phone is the side that starts the call.
        intent.putExtra("initer", true);//是否是呼叫者
        intent.putExtra("index", index);
        intent.putExtra("calltype", callType);
        intent.putExtra("doorId", doorId);
        startActivity(intent);
    }

    private void showPermissionDialog() {
        // Only built while no dialog is showing; a dialog closed in any way is replaced so a later
        // denial builds a new one.
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            permissionDialog = ConfirmDialog2.with(this)
                    .setRightText(getString(R.string.setting))
                    .setLeftText(getString(R.string.cancel))
                    .setContent(getString(R.string.please_open_call_permission))
                    .onRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissPermissionDialog();
                            // Opens this app's page in system settings so the user can grant the
                            // microphone permission there.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    })
                    .onLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissPermissionDialog();
                        }
                    })
                    .show();
        }
    }

    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            // Cleared so showPermissionDialog creates a new dialog next time instead of reusing a
            // dismissed one.
            permissionDialog = null;
        }
    }

    /**
     * build_id tags doorbell rows for the call, while startVideoCall builds the room id from the
     * separate build_num preference.
     */
    private void loadDoorList() {
        token = readPreference("token");
        final String build_id = readPreference("build_id");
        final String community_id = readPreference("community_id");
        final String cell_num = readPreference("cell_num");
        nHttpClient.getDoor(token, community_id, build_id, new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {
            @Override
            public void faile() {
                // On failure only the spinner stops; the previously shown rows stay in place.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void success(CommonBean commonBean) {
                // Cleared only on success, so a failed refresh keeps the old rows.
                doors.clear();
                swipeRefresh.setRefreshing(false);
                GetDoorListBean getDoorListBean = (GetDoorListBean) commonBean;
                try {
                    for (GetDoorListBean.EnclosuresBean enclosuresBean : getDoorListBean.getEnclosures()) {
                        // Gate entries are tagged with building id "0", which startVideoCall
                        // treats as the community gate: no building number in the room id and call
                        // type "3".
                        doors.add(new Doors(null, "0", enclosuresBean.getIndex(), enclosuresBean.getName(), enclosuresBean.getDoorId(),
                                enclosuresBean.getNum(), community_id, cell_num));
                    }
                    for (GetDoorListBean.DoorbellsBean doorbellsBean : getDoorListBean.getDoorbells()) {
                        // Doorbells are tagged with the stored build_id and are listed after all
                        // gate entries.
                        doors.add(new Doors(null, build_id, doorbellsBean.getIndex(), doorbellsBean.getName(), doorbellsBean.getDoorId(),
                                doorbellsBean.getNum(), community_id, cell_num));
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        }));
    }
}
