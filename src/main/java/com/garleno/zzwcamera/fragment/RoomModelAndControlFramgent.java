/*
 * Shows the rooms of the address saved in preferences in a grid, in one of two modes chosen by the
 * "type" argument: a read-only room mode and a management mode where rooms can be renamed, added
 * and deleted. Data comes from getAllRoomByAddress in getData, which runs on resume, on pull to
 * refresh and after a rename or a delete; its callback replaces the contents of listData, which
 * the grid adapter was built on. Results of network calls reach the UI either through
 * runOnMainThread or through myHandler. The handler's messages reset the refresh spinner, the
 * progress dialog and the edit-mode controls. In edit mode, editmodeSelectState runs parallel to
 * listData and selectedNum counts its 1 entries; deleteRooms turns that selection into room ids.
 */
package com.garleno.zzwcamera.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.com.zzwcamera.diywidget.ProgressDialogManager;
import com.garleno.com.zzwcamera.diywidget.SimpleSwipeRefreshLayout;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.activity.ActivityAddRoom;
import com.garleno.zzwcamera.adapter.RoomGridViewAdapter;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ThreadUtils;
import com.garleno.zzwcamera.util.ToastUtils;
import com.garleno.zzwcamera.util.UserUtilLib;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:房间列表;房间模式,房间管理
 */
public class RoomModelAndControlFramgent extends BaseLazyFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Button btRight, btLeft;
    private TextView tvTittle;
    private TextView tvDelete;
    private GridView gvSence;
    private RoomGridViewAdapter roomGridViewAdapter;
    private SimpleSwipeRefreshLayout swpRefresg;
    private boolean isPrepared;
    /**
     * Created once in initGridView and afterwards only cleared and refilled, so the adapter built
     * on it sees each reload. In management mode its last entry is a blank RoomEntity with a null
     * roomname, which serves as the add-room tile.
     */
    private List<SDKCommonDef.RoomEntity> listData;
    private String addressId;
    UserClient user = UserClient.getInstant();
    private SDKCommonDef.GetScenceInfo getScenceInfo = null;
    /**
     * Message codes for myHandler. sendHandleMessage posts them from any thread, and the switch
     * below applies them on the handler's looper.
     */
    private final int OPERATION_FAIL = 1, OPENSCENE_OPERATION_SUCCESS = 5, REFRESH_GRIDVIEW = 2, DELETE_SUCCESS = 3, DELETE_FAIL = 4, RECEIVER_DATA = 6;
    /**
     * Built with the no-argument constructor, so it handles its messages on the looper of the
     * thread that creates the fragment.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OPENSCENE_OPERATION_SUCCESS:
                    ProgressDialogManager.getManager().disShow();
                    stopSwipRefreshing();
                    showToast(getString(R.string.switch_success));
                    break;
                case OPERATION_FAIL:
                    ProgressDialogManager.getManager().disShow();
                    stopSwipRefreshing();
                    showToast(getString(R.string.request_fail));
                    break;
                case REFRESH_GRIDVIEW:
                    stopSwipRefreshing();
                    refreshAdapter();
                    // Only management mode shows the edit button; setData hides it in room mode.
                    if (type == 1) {
                        btRight.setVisibility(View.VISIBLE);
                    }
                    break;
                // On failure listData is left as it was, but edit mode ends, so the grid returns
                // to normal with the same rooms.
                case DELETE_FAIL:
                    ProgressDialogManager.getManager().disShow();
                    isEditModel = false;
                    roomGridViewAdapter.isEditModel(false, editmodeSelectState);
                    tvDelete.setVisibility(View.GONE);
                    btRight.setText(R.string.edit);
                    swpRefresg.setEnabled(true);
                    showToast(getString(R.string.del_fail));
                    refreshAdapter();//重新更新数据源
                    selectedNum = 0;
                    break;
                // After a successful delete the list is reloaded. getData also reallocates
                // editmodeSelectState to match the new list size.
                case DELETE_SUCCESS:
                    ProgressDialogManager.getManager().disShow();
                    showToast(getString(R.string.del_success));
                    swpRefresg.setEnabled(true);
                    isEditModel = false;
                    btRight.setText(R.string.edit);
                    roomGridViewAdapter.isEditModel(false, editmodeSelectState);
                    tvDelete.setVisibility(View.GONE);
                    getData();
                    selectedNum = 0;
                    break;
            }
        }
    };
    private int type = 0;//0房间模式，1房间管理
    private Dialog dialog;
    // =====================编辑模式下的参数
    private boolean isEditModel = false;
    /**
     * Holds one slot per listData position: 1 means selected, 0 means not. getData reallocates it,
     * so its length matches listData after each successful load.
     */
    private int[] editmodeSelectState;
    /**
     * Kept equal to the number of 1 entries in editmodeSelectState; a delete is only started when
     * it is not zero.
     */
    private int selectedNum = 0;
    /**
     * Reused from one delete to the next and cleared before each new selection is collected.
     */
    private List<String> listDeleteId;

    @Override
    protected View onLazyCreatView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_scenemodelandcontrl, container, false);
        // Read once, when the view is created, so a later change to the saved address is not seen
        // until the view is built again.
        addressId = UserUtilLib.ReadSharedPerference("app", "camera_address");
        initView(view);
        isPrepared = true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments must return a Bundle here, otherwise getInt is called on null. A missing
        // "type" key gives 0, which is room mode.
        Bundle b = getArguments();
        type = b.getInt("type");
        setData();//各种控件的赋值操作
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume outside edit mode makes a room added in ActivityAddRoom appear on return.
        if (!isEditModel) {
            getData();
        }
    }


    @Override
    protected void onDestroyRemove() {
        // Dropping queued messages and nulling the handler turns every later sendHandleMessage
        // into a no-op. Callbacks that finish after destruction then touch no views through this
        // path.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * 各种控件的初始化
     */
    private void initView(View view) {
        swpRefresg = (SimpleSwipeRefreshLayout) view.findViewById(R.id.id_swipe);
        swpRefresg.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        tvTittle = (TextView) view.findViewById(R.id.tv_title);
        tvDelete = (TextView) view.findViewById(R.id.tv_edit_delete);
        tvDelete.setOnClickListener(this);
        btRight = (Button) view.findViewById(R.id.but_menu_right);
        btLeft = (Button) view.findViewById(R.id.but_menu_left);
        if (type == 0) {
            btRight.setText(R.string.edit);
        }
        btLeft.setVisibility(View.VISIBLE);
        btLeft.setBackgroundResource(R.mipmap.fanhui);
        btRight.setOnClickListener(this);
        btLeft.setOnClickListener(this);
        gvSence = (GridView) view.findViewById(R.id.gv_scencemodel);
        gvSence.setOnItemClickListener(this);
        initGridView();
    }

    /**
     * 向handle发送消息
     */
    private void sendHandleMessage(int what) {
        // A code that is already queued is not queued a second time, so several callbacks
        // finishing close together produce one UI update per code.
        if (myHandler != null && !myHandler.hasMessages(what)) {
            myHandler.sendEmptyMessage(what);
        }
    }

    /**
     * 各种控件的赋值
     */
    private void setData() {
        if (type == 0) {
            tvTittle.setText(R.string.room_mode);
            btRight.setVisibility(View.GONE);
        } else {
            tvTittle.setText(R.string.room_manage);
        }
    }

    /**
     * 获取数据
     */
    public void getData() {
        // Can be called while an earlier request is still pending; each successful result replaces
        // listData as a whole.
        user.getAllRoomByAddress(addressId, new Response() {
            @Override
            public void CallBackSuccess(final Object data) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKCommonDef.RoomEntity roomEntity;
                        // Runs on the main thread, so listData, which the adapter reads, is only
                        // changed there.
                        SDKCommonDef.GetAllRoom_01 allRoom_01 = (SDKCommonDef.GetAllRoom_01) data;
                        ArrayList<SDKCommonDef.RoomEntity> allRooms = allRoom_01.allrooms;
                        listData.clear();
                        listData.addAll(allRooms);
                        // With three rooms loaded, listData ends with four entries and
                        // editmodeSelectState becomes int[4]; the last slot belongs to the add
                        // tile.
                        if (type == 1) {//添加房间
                            roomEntity = new SDKCommonDef.RoomEntity();
                            listData.add(roomEntity);
                        }
                        editmodeSelectState = new int[listData.size()];
                        // The adapter is notified here and again by REFRESH_GRIDVIEW, which also
                        // stops the spinner and, in management mode, shows the edit button.
                        refreshAdapter();
                        sendHandleMessage(REFRESH_GRIDVIEW);//通知更新UI
                    }
                });
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                // Reported through the handler, so the spinner and the progress dialog are reset
                // on its looper.
                sendHandleMessage(OPERATION_FAIL);
            }
        });
    }

    /**
     * 停止刷新
     */
    private void stopSwipRefreshing() {
        if (swpRefresg != null) {
            if (swpRefresg.isRefreshing()) {
                swpRefresg.setRefreshing(false);
            }
        }
    }

    /**
     * 初始化gridview
     */
    private void initGridView() {
        // Binds the adapter to listData, creating the list first if no load has filled it yet.
        if (roomGridViewAdapter == null) {
            if (listData == null) {
                listData = new ArrayList<>();
            }
            roomGridViewAdapter = new RoomGridViewAdapter(getActivity(), listData);
            gvSence.setAdapter(roomGridViewAdapter);
        } else {
            roomGridViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isEditModel) {//正常情况
            // A null roomname marks the add tile. Any loaded room opens the rename dialog, in
            // either mode.
            if (listData.get(position).roomname != null) {//修改名字
                editRoomName(position);
            } else {//空项，添加房间
                Intent intent = new Intent();
                intent.setClass(getActivity(), ActivityAddRoom.class);
                intent.putExtra("addressId", addressId);
                startActivity(intent);
            }
        } else {//编辑模式
            // The add tile cannot be selected.
            if (listData.get(position).roomname == null) {
                return;
            }
            // Toggles the slot, so tapping the same room twice returns it to 0 and restores
            // selectedNum.
            if (editmodeSelectState[position] == 0) {
                editmodeSelectState[position] = 1;
                selectedNum++;
            } else {
                editmodeSelectState[position] = 0;
                selectedNum--;
            }
            refreshAdapter();
            // The text joins left_bracket, the count, right_bracket and click_del; with two rooms
            // selected, the count shown is 2.
            tvDelete.setText(getString(R.string.left_bracket) + selectedNum + getString(R.string.right_bracket) + getString(R.string.click_del));
        }

    }

    /**
     * 刷新adapter
     */
    protected void refreshAdapter() {
        if (roomGridViewAdapter != null) {
            roomGridViewAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 点击item之后弹出对话框，并响应，用于修改房间名字
     */
    private void editRoomName(final int position) {
        // The dialog is stored in the field dialog, which updateRoomName's callbacks dismiss again
        // later. Opening another dialog before those callbacks return replaces that reference.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_edit_scene_name, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view);
        dialog = builder.create();
        final EditText ed = (EditText) view.findViewById(R.id.edit_text);
        //确定
        Button btConfirm = (Button) view.findViewById(R.id.bt_confirm);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String roomName = ed.getText().toString().trim();
                // Input that is empty or only whitespace is rejected, and the dialog stays open.
                if (!TextUtils.isEmpty(roomName)) {
                    dialog.dismiss();//隐藏对话框
                    updateRoomName(roomName, position);
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.not_input_content));
                }

            }
        });
        //取消
        Button btCancle = (Button) view.findViewById(R.id.bt_cancle);
        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 更新房间名字
     */
    private void updateRoomName(final String roomName, int position) {
        String roomid = listData.get(position).roomid;
        // Sends the new name with an empty third argument and the room's existing roomtype. Both
        // are looked up by position in listData as it stands when Confirm is tapped.
        user.editRoom(roomid, roomName, "", listData.get(position).roomtype, new Response() {
            @Override
            public void CallBackSuccess(Object data) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getActivity(), getString(R.string.amend_success));
                        dialog.dismiss();
                        // Reloads so the grid shows the name as the server now returns it;
                        // listData is not edited locally.
                        getData();
                    }
                });
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getActivity(), getString(R.string.amend_fail));
                        dialog.dismiss();
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_menu_right:
                if (type == 1) {//只有在房间管理下才有效
                    // Edit mode cannot start during a pull refresh, because a reload would
                    // reallocate editmodeSelectState under the selection.
                    if (swpRefresg.isRefreshing()) {//如果正在刷新数据
                        return;
                    } else {
                        setEditMode();
                    }
                }
                break;
            case R.id.but_menu_left:
                getActivity().finish();
                break;
            //删除房间
            case R.id.tv_edit_delete:
                if (selectedNum != 0) {
                    deleteRooms();
                } else {
                    showToast(getString(R.string.not_select_item));
                }
                break;
        }
    }

    /**
     * 设置是否编辑状态
     */
    private void setEditMode() {
        // Entering edit mode stops and disables pull to refresh, so listData and
        // editmodeSelectState stay fixed while rooms are picked. onResume also skips its reload
        // while isEditModel is set.
        if (!isEditModel) {
            isEditModel = true;
            btRight.setText(R.string.cancel);
            stopSwipRefreshing();
            swpRefresg.setEnabled(false);
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setText(R.string.please_select);
            // If no load has finished yet, the array is null and the adapter is not switched into
            // edit mode.
            if (editmodeSelectState != null) {//都设置成未选中状态
                synchronized (listData) {
                    for (int i = 0; i < editmodeSelectState.length; i++) {
                        editmodeSelectState[i] = 0;
                    }
                    roomGridViewAdapter.isEditModel(true, editmodeSelectState);
                }
            }
        } else {
            // Leaving edit mode resets the count but not the array; the array is zeroed the next
            // time edit mode starts.
            btRight.setText(R.string.edit);
            swpRefresg.setEnabled(true);//恢复可刷新功能
            isEditModel = false;
            selectedNum = 0;
            tvDelete.setVisibility(View.GONE);
            roomGridViewAdapter.isEditModel(false, editmodeSelectState);
        }
        refreshAdapter();
    }

    /**
     * 删除所选房间
     */
    private void deleteRooms() {
        //创建保存所选中item的id
        if (listDeleteId == null) {
            listDeleteId = new ArrayList<>();
        } else {
            listDeleteId.clear();
        }
        // Example: listData [A, B, C, add tile] with states [1, 0, 1, 0] gives the ids of A and C,
        // in grid order.
        for (int i = 0; i < editmodeSelectState.length; i++) {
            if (editmodeSelectState[i] == 1) {
                listDeleteId.add(listData.get(i).roomid);
            }
        }
        String[] ids = new String[listDeleteId.size()];
        for (int i = 0; i < listDeleteId.size(); i++) {
            ids[i] = listDeleteId.get(i);
        }
        // The progress dialog is closed by the DELETE_SUCCESS or DELETE_FAIL handler message.
        ProgressDialogManager.getManager().show(getActivity(), getString(R.string.requesting));
        user.delRoom(ids, new Response() {
            @Override
            public void CallBackSuccess(Object data) {
                sendHandleMessage(DELETE_SUCCESS);
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                sendHandleMessage(DELETE_FAIL);
            }
        });
    }

    private void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }
}
