/*
 * Door-access home screen: reads feature flags from shared preferences to build a grid menu, then
 * routes each tapped item by its numeric type code to another screen or action. buildMenuItems
 * must run before initView, because the recycler view adapter and its click handler both use
 * menuItems, and the two feature flags it records are checked again when an item is tapped. Other
 * actions pin a launcher shortcut for a door picked from a sorted list, or run a server face check
 * behind a waiting dialog that the response callbacks close through dismissDialogs.
 */
package com.torrovia.doorbellphone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrovia.doorbellphone.adapter.MenuAdapter;
import com.torrovia.doorbellphone.db.CellBean;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.diywidget.dialog.MenuDialog;
import com.torrovia.doorbellphone.diywidget.dialog.SingleButtonDialog;
import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.model.MenuItem;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetFaceTokenBean;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.smarthouse.zzw.commonlib.task.Task;
import com.torrovia.smarthouse.zzw.commonlib.thread.TaskThread;
import com.torrovia.smarthouse.zzw.commonlib.thread.ThreadPools;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;
import com.torrovia.doorbellphone.callback.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

/**
 * 智能门禁页面
 */
public class SmartDoorActivity extends BaseActivity {

    private static final String TAG = SmartDoorActivity.class.getSimpleName();
    /**
     * Menu entries in display order; the adapter position of a tapped cell indexes this list to
     * recover the item's type code.
     */
    private List<MenuItem> menuItems;

    /**
     * Both flags are set from shared preferences in buildMenuItems and read again in delClick, so
     * the tap handler uses the same values the menu was built with.
     */
    private boolean tempPasswordEnabled;    // 是否支持临时密码
    private boolean elevatorEnabled;        // 是否支持电梯功能

    /**
     * hintDialog is filled by createShortcut and waitingDialog by getFaceMulti; dismissDialogs
     * closes them and clears the fields.
     */
    private SingleButtonDialog hintDialog = null;
    private LoadingDialog waitingDialog;
    private LoadingDialog progressDialog = null;
    private RecyclerView recyclerView;
    private MenuAdapter adapter;
    /**
     * Read from preferences in initView and sent with the face check request.
     */
    private String token;

    /**
     * 检验人脸
     */
    private void checkFace(String userfaceValue) {
        // The success and failure callbacks both call dismissDialogs first, which closes the
        // waiting dialog that getFaceMulti opened before this request.
        nHttpClient.checkFace(token, userfaceValue, new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {
            @Override
            public void success(CommonBean responseContent) {
                dismissDialogs();
                AnalyticsUtils.onEvent(SmartDoorActivity.this, "btn_click_face_recognition_unlock");
                // The response is cast to the face-token bean, so this callback relies on the
                // handler delivering that type for this request.
                GetFaceTokenBean bean = (GetFaceTokenBean) responseContent;
                String faceState = bean.getFaceState();

                // A face state of "0" or "1" opens the face entry screen; any other value,
                // including null, opens the entry-success screen.
                if ("0".equals(faceState) || "1".equals(faceState)) {
                    Intent intent = new Intent(SmartDoorActivity.this, FaceEnteringActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SmartDoorActivity.this, FaceEnteringSuccessActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void faile() {
                dismissDialogs();
            }
        }));
    }

    /**
     * Tap target for the desktop shortcut item; it only opens the door picker.
     */
    private void showShortcutMenu() {
        showDoorSelectMenu();
    }

    /**
     * 关闭所有对话框
     */
    private void dismissDialogs() {
        // Each dialog is closed only if it is showing, and its field is then nulled so a second
        // call skips it; a dialog that exists but is hidden keeps its reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
        if (hintDialog != null && hintDialog.isShowing()) {
            hintDialog.dismiss();
            hintDialog = null;
        }
    }

    /**
     * 初始化需要使用的menu
     */
    private void buildMenuItems() {
        // The list is rebuilt from scratch on each call. Type codes 1 to 10 identify the actions
        // in delClick, and the add order here sets the grid order, so type 10 follows type 5.
        // Example: with none of the flags set to "1", the list holds types 2, 3, 5, 10, 7 and 8,
        // which fill two rows of the three-column grid.
        menuItems = new ArrayList<>();
        tempPasswordEnabled = AppUtils.ReadSharedPerference("app", "temp_password").equals("1");
        String FaceRecognition = AppUtils.ReadSharedPerference("app", "faceRecognition");
        String appUpdateFace = AppUtils.ReadSharedPerference("app", "app_update_face");
        String appMonitor =  AppUtils.ReadSharedPerference("app", "app_monitor");

        // 密码开门功能未关闭时才显示开门密码
        String closePasswordOpen = AppUtils.ReadSharedPerference("app", "config_closePasswordOpen");
        if (tempPasswordEnabled) {
            menuItems.add(new MenuItem(getString(R.string.temp_psw), R.drawable
                    .temp_pwd_opendoor, 1));
        }
        menuItems.add(new MenuItem(getString(R.string.live_member), R.drawable
                .member_manager, 2));
        menuItems.add(new MenuItem(getString(R.string.call_transfer), R.drawable.call_turn, 3));

        if ("1".equals(appMonitor)) {
            menuItems.add(new MenuItem(getString(R.string.door_video), R.drawable
                    .open_monitor, 4));
        }
        menuItems.add(new MenuItem(getString(R.string.call_record), R.drawable.call_record_top, 5));
        menuItems.add(new MenuItem(getString(R.string.call_opendoor_record), R.drawable
                .call_opendoor_top, 10));
        elevatorEnabled = AppUtils.ReadSharedPerference("app", "elevator").equals("1");
        if (elevatorEnabled) {
            menuItems.add(new MenuItem(getString(R.string.elevator_fun), R.drawable.elevator_contorl, 6));
        }
        menuItems.add(new MenuItem(getString(R.string.desktop_launch), R.drawable.desktop_shortcut, 7));
        // The open-door password item is hidden only when the config flag is exactly "1"; a
        // missing or different value keeps it.
        if (!"1".equals(closePasswordOpen)) {
            menuItems.add(new MenuItem(getString(R.string.open_door_psw), R.drawable
                    .opendoor_psw, 8));
        }
        // Face entry needs both the face recognition flag and the app face update flag set to "1".
        if ("1".equals(FaceRecognition) && "1".equals(appUpdateFace)) {
            menuItems.add(new MenuItem(getString(R.string.get_face), R.drawable
                    .face_enter, 9));
        }
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_activitysmartdoor);
        // Three columns; menuItems must already be built, since its size is logged and the list is
        // handed to the adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        recyclerView.setLayoutManager(gridLayoutManager);
        LogUtil2.i("SmartDoorActivity", menuItems.size() + "");
        adapter = new MenuAdapter(this, menuItems, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Maps the tapped cell back to its type code, which relies on the adapter showing
                // menuItems in list order.
                delClick(menuItems.get(position).getType());
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * 显示快捷菜单
     */
    private void showDoorSelectMenu() {
        // Orders the doors in three buckets: the user's own community and build number first, then
        // other builds in the same community, then doors of other communities, keeping database
        // order within each bucket. Example: with the user in community c1, build b1, and doors
        // A(c1,b1), B(c2,b1), C(c1,b2), D(c1,b1), the menu lists A, D, C, B.
        final List<Doors> datas = DBManager.getIntance().getAllDoors();

        List<Doors> userFirstdata = new ArrayList<Doors>();
        List<Doors> secondData = new ArrayList<Doors>();
        List<Doors> thirdData = new ArrayList<Doors>();
        int size = datas.size();
        // 我的开门列表优先显示,先排序，组成新的列表
        String my_communitiId = readPreference("community_id");
        String my_num = readPreference("build_num");
        //经过排序后新的列表
        for (int i = 0; i < size; i++) {
            if (my_communitiId.equals(datas.get(i).communityId)) {
                if (my_num.equals(datas.get(i).getNum())) {
                    userFirstdata.add(datas.get(i));
                } else {
                    secondData.add(datas.get(i));
                }
            } else {
                thirdData.add(datas.get(i));
            }
        }
        final List<Doors> newDatas = new ArrayList<>();
        newDatas.addAll(userFirstdata);
        newDatas.addAll(secondData);
        newDatas.addAll(thirdData);


        // Names are collected from the sorted list in the same order, so the position passed to
        // the click callback indexes newDatas directly.
        List<String> doorNames = new ArrayList<String>();
        for (Doors doorInfo : newDatas) {
            doorNames.add(doorInfo.getName());
        }
        MenuDialog.with(this)
                .setTitle(getString(R.string.send_key_to_desktop))
                .setItemBackgroundDrawable(R.drawable.btn_login_selector_normal)
                .setItemTextColor(Color.WHITE)
                .menuTextAlign(Gravity.CENTER)
                .menuClickListener(new MenuDialog.MenuClickListener() {
                    @Override
                    public void onMenuItemClick(String itemText, int position, MenuDialog dialog) {
                        String com_id = newDatas.get(position).getCommunityId();
                        String bun_num = newDatas.get(position).getNum();
                        String door_id = newDatas.get(position).getDoorId();
                        String door_name = newDatas.get(position).getName();
                        String cellNum = newDatas.get(position).getCellNum();
                        String buid_id = newDatas.get(position).getBuild_id();
                        // The door's cell number and build id go with the other fields into the
                        // shortcut's launch intent.
                        createShortcut(com_id, bun_num, door_id, door_name, cellNum, buid_id);
                        dialog.dismiss();
                    }

                    @Override
                    public void onClick2Close() {

                    }
                })
                .datas(doorNames)
                .show();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The token is read once here, so checkFace sends the value that was stored when the
        // screen opened.
        token = readPreference("token");
        Button backTitle = (Button) findViewById(R.id.btn_back);
        backTitle.setVisibility(View.VISIBLE);
        backTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.doordevice_manage);

        initRecyclerView();
    }

    /**
     * 事件
     */
    public void delClick(int type) {
        // Type codes come from buildMenuItems; an unknown code does nothing.
        switch (type) {
            case 1:// 临时密码
                // The flag is checked again even though the item exists only when it is set; if it
                // is off, the function-closed toast is shown.
                if (tempPasswordEnabled) {
                    // 判断该门是否被禁用
                    String cmuId = AppUtils.ReadSharedPerference("app", "community_id");
                    String cellNum = AppUtils.ReadSharedPerference("app", "cell_num");
                    String buildNum = AppUtils.ReadSharedPerference("app", "build_num");
                    // Looks up cell permissions for the user's community. If any entry matches
                    // both the user's build number and cell number and is marked disabled with
                    // "1", a toast is shown and the screen is not opened. An empty list lets the
                    // action through.
                    List<CellBean> cellPermissionList = DBManager.getIntance().findUserCellPermiess(cmuId);
                    if (cellPermissionList.size() != 0) {
                        for (int i = 0; i < cellPermissionList.size(); i++) {
                            if (buildNum.equals(cellPermissionList.get(i).getBuildNum()) && cellNum.equals(cellPermissionList.get(i).getCellNum()) &&
                                    TextUtils.equals("1", cellPermissionList.get(i).getDisable())) { // 门号被禁用
                                ToastUtils2.showToast(getString(R.string.privacy_alert));
                                return;
                            }
                        }
                    }
                    AnalyticsUtils.onEvent(SmartDoorActivity.this, "btn_click_temp_pwd");
                    startActivity(new Intent(SmartDoorActivity.this, CreatPasswdActivity.class));
                } else {
                    ToastUtils2.showToast(getString(R.string.fun_close));
                }
                break;
            case 2:// 成员
                // Member management and call transfer both require the user_house_type preference
                // to equal "1"; otherwise a toast explains that the user lacks that role.
                if (readPreference("user_house_type").equals("1")) {
                    AnalyticsUtils.onEvent(SmartDoorActivity.this, "btn_click_member");
                    startActivity(new Intent(SmartDoorActivity.this, ActivityMember.class));
                } else {
                    ToastUtils2.showToast(getString(R.string.you_no_master));
                }
                break;
            case 3:// 呼叫来电转移
                if (readPreference("user_house_type").equals("1")) {
                    AnalyticsUtils.onEvent(SmartDoorActivity.this, "btn_click_call_transfer");
                    startActivity(new Intent(SmartDoorActivity.this, ActivitySetVoip.class));
                } else {
                    ToastUtils2.showToast(getString(R.string.you_no_master));
                }
                break;
            case 4:// 门口视频 app_monitor
                AnalyticsUtils.onEvent(SmartDoorActivity.this, "btn_click_door_video");
                startActivity(new Intent(SmartDoorActivity.this, DoorMonitorActivity.class));
                break;
            case 5:// 呼叫记录
                AnalyticsUtils.onEvent(SmartDoorActivity.this, "btn_click_call_record");
                Intent intent_record = new Intent(SmartDoorActivity.this, ActivityCallRecord.class);
                startActivity(intent_record);
                break;
            case 6: // 电梯控制
                // Same guard as the temporary password case: tapping while the flag is off shows
                // the function-closed toast.
                if (!elevatorEnabled) {
                    ToastUtils2.showToast(getString(R.string.fun_close));
                    return;
                }
                startActivity(new Intent(SmartDoorActivity.this, ActivityElevator.class));
                AnalyticsUtils.onEvent(SmartDoorActivity.this, "btn_click_staircase_control");
                break;
            case 7: // 桌面快捷方式
                AnalyticsUtils.onEvent(SmartDoorActivity.this, "btn_click_shortcut");
                showShortcutMenu();
                break;
            case 8:// 开门密码
                // Same disabled-cell check as the temporary password case, run before the
                // open-door password screen is opened.
                String cmuId = AppUtils.ReadSharedPerference("app", "community_id");
                String cellNum = AppUtils.ReadSharedPerference("app", "cell_num");
                String buildNum = AppUtils.ReadSharedPerference("app", "build_num");
                List<CellBean> cellPermissionList = DBManager.getIntance().findUserCellPermiess(cmuId);
                if (cellPermissionList.size() != 0) {
                    for (int i = 0; i < cellPermissionList.size(); i++) {
                        if (buildNum.equals(cellPermissionList.get(i).getBuildNum()) && cellNum.equals(cellPermissionList.get(i).getCellNum()) &&
                                TextUtils.equals("1", cellPermissionList.get(i).getDisable())) { // 门号被禁用
                            ToastUtils2.showToast(getString(R.string.privacy_alert));
                            return;
                        }
                    }
                }
                startActivity(new Intent(SmartDoorActivity.this, OpenDoorActivity.class));
                break;
            case 9:// 人脸录入
                // 检测权限
                PermissionHelper.checkFacePermissions(this);
                break;
            case 10:
                startActivity(new Intent(SmartDoorActivity.this, ActivityOpenDoorRecord.class));
                break;
            default:
                break;
        }
    }

    /**
     * 人脸录入所需权限被拒绝且不再询问
     */
    public void faceMultiNeverAsk() {
        LogUtil2.i(TAG, "faceMultiNeverAsk");
        // Runtime permission checks exist only from API 23, so nothing is shown below that level.
        // The camera is checked first, so the storage message appears only when the camera is
        // granted and storage is not.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils2.showToast(getString(R.string.reject_camera_phone));
            } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils2.showToast(getString(R.string.reject_storage));
            }
        }
    }

    /**
     * 人脸录入
     */
    public void getFaceMulti() {
        LogUtil2.i(TAG, "getFaceMulti");
        // Kept in waitingDialog so the checkFace callbacks can close it through dismissDialogs.
        waitingDialog = LoadingDialog.with(this).loadingDescText(getString(R.string.awaiting))
                .show();
        // 检测是否已经录入人脸信息
        checkFace("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_door);
        // Must come before initView, because initRecyclerView hands menuItems to the adapter and
        // would fail on a null list.
        buildMenuItems();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timer that onResume starts under the same page name, so the two analytics
        // calls stay paired.
        AnalyticsUtils.onPageEnd("page_index_door_manager");
        AnalyticsUtils.onPause(this);
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult") public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onPageStart("page_index_door_manager");
        AnalyticsUtils.onResume(this);
    }

    /**
     * 创建快捷方式
     */
    private void createShortcut(final String communityId, final String num, final String doorId,
                                final String name, String cellNum, String buildId) {
        LogUtil2.i(TAG, "communityId:" + communityId + ",num:" + num + ",doorId:" + doorId +
                ",buildId" + buildId);
        // The shortcut is built and pinned on a cached pool thread. The hint dialog below appears
        // right away on the calling thread, without waiting for that task or its result.
        ThreadPools.getCachedThreadPool().execute(new TaskThread(new Task() {
            @Override
            public void runTask() {
                // Tapping the shortcut launches ShortcutActivity with the door's community,
                // number, door id, cell number and build id as extras; the name is used only for
                // the labels and the id.
                Intent shortCutIntent = new Intent(Intent.ACTION_MAIN);
                shortCutIntent.putExtra("communityId", communityId);
                shortCutIntent.putExtra("num", num);
                shortCutIntent.putExtra("doorId", doorId);
                shortCutIntent.putExtra("cellNum", cellNum);
                shortCutIntent.putExtra("buildId", buildId);
                shortCutIntent.setClass(SmartDoorActivity.this, ShortcutActivity.class);
                shortCutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The shortcut id is "st_" followed by the door name, so two doors with the same
                // name produce the same id.
                ShortcutInfoCompat shortcutInfoCompat = new ShortcutInfoCompat.Builder
                        (getApplicationContext(), "st_" + name)
                        .setShortLabel(name)
                        .setLongLabel(name)
                        .setIntent(shortCutIntent)
                        .setIcon(IconCompat.createWithResource(getApplicationContext(), R.drawable
                                .shortcut_icon))
                        .build();

                Intent shortcutInfoIntent = ShortcutManagerCompat.createShortcutResultIntent
                        (getApplicationContext(), shortcutInfoCompat);
                // Wraps the shortcut's result intent as a broadcast with request code 0 and no
                // flags, and passes it as the callback of the pin request.
                PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast
                        (getApplicationContext(), 0, shortcutInfoIntent, 0);
                // Returns whether the launcher supports pinning; the result is only logged, and
                // the hint dialog is shown either way.
                boolean isSupport = ShortcutManagerCompat.requestPinShortcut
                        (getApplicationContext(), shortcutInfoCompat, shortcutCallbackIntent.getIntentSender
                        ());
                LogUtil2.i(TAG, "support shortcut:" + isSupport);

            }
        }));

        // Stored in hintDialog so its button can close it through dismissDialogs, which also
        // clears the field.
        hintDialog = SingleButtonDialog.with(this)
                .setContent(getResources().getText(R.string.desktop_launch_hint))
                .setBtnText(getResources().getText(R.string.confirm))
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialogs();
                    }
                })
                .show();
    }
}
