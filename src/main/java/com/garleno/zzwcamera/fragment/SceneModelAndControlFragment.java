/*
 * Shows the scenes stored for one address in a grid and lets the user open, add or delete them.
 * Server calls go through the shared UserClient, and their callbacks post message codes to
 * myHandler, which updates the views. getData refills listData in place, so the adapter built once
 * in initGridView sees each load. Edit mode is a toggle. While it is on, editmodeSelectState and
 * selectedNum record which positions are picked, and deleteScene sends the ids of the picked
 * scenes.
 */
package com.garleno.zzwcamera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.com.zzwcamera.diywidget.ProgressDialogManager;
import com.garleno.com.zzwcamera.diywidget.SimpleSwipeRefreshLayout;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.activity.ActivitySceneEdit;
import com.garleno.zzwcamera.adapter.SenceGridViewAdapter;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ThreadUtils;
import com.garleno.zzwcamera.util.ToastUtils;
import com.garleno.zzwcamera.util.UserUtilLib;

import java.util.ArrayList;
import java.util.List;

public class SceneModelAndControlFragment extends BaseLazyFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Shared client used for both the scene list request and the delete request.
     */
    UserClient user = UserClient.getInstant();
    /**
     * Message codes for myHandler. Each callback result maps to exactly one of them.
     */
    private final int OPERATION_FAIL=1;
    private final int OPENSCENE_OPERATION_SUCCESS = 5;
    private final int REFRESH_GRIDVIEW=2;
    private final int DELETE_SUCCESS=3;
    private final int DELETE_FAIL=4;
    private final int RECEIVER_DATA=6;
    private SimpleSwipeRefreshLayout swpRefresg;
    private GridView gvSence;
    private TextView tvTittle,tvDelete;
    private Button btRight,btLeft;
    /**
     * Arguments decide this: 0 shows scene mode, 1 shows scene control, which adds the add tile
     * and allows editing.
     */
    private int type=0;
    private boolean isEditModel=false;//是否进入编辑
    private String addressId;
    private SenceGridViewAdapter senceGridViewAdapter;
    private List<SDKCommonDef.ScenceEntity> listData;
    private SDKCommonDef.GetScenceInfo getScenceInfo=null;
    private int selectedNum=0;
    private Handler myHandler;
    private AddSceneFragment addSceneFragment;
    /**
     * One slot per listData position: 1 means picked for deletion, 0 means not. getData replaces
     * it on each load.
     */
    private int[] editmodeSelectState;
    /**
     * Reused across deletes. It is cleared at the start of each deleteScene.
     */
    private List<String> listDeleteId;
    private boolean isPrepared;

    public SceneModelAndControlFragment() {
        // Every view change that follows a server callback is routed through here rather than made
        // inside the callback.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case OPERATION_FAIL:
                        ProgressDialogManager.getManager().disShow();
                        stopSwipRefreshing();
                        showToast(getString(R.string.request_fail));
                        break;

                    case REFRESH_GRIDVIEW:
                        stopSwipRefreshing();
                        refreshAdapter();
                        btRight.setVisibility(View.VISIBLE);
                        break;

                    // After a delete, edit mode is left the same way as a cancel, and the list is
                    // reloaded so the removed scenes disappear.
                    case DELETE_SUCCESS:
                        ProgressDialogManager.getManager().disShow();
                        showToast(getString(R.string.del_success));
                        swpRefresg.setEnabled(true);
                        isEditModel=false;
                        btRight.setText(R.string.edit);
                        senceGridViewAdapter.isEditModel(false,editmodeSelectState);
                        tvDelete.setVisibility(View.GONE);
                        selectedNum=0;
                        getData();
                        break;
                    case DELETE_FAIL:
                        ProgressDialogManager.getManager().disShow();
                        swpRefresg.setEnabled(true);
                        isEditModel=false;
                        senceGridViewAdapter.isEditModel(false,editmodeSelectState);
                        tvDelete.setVisibility(View.GONE);
                        showToast(getString(R.string.del_fail));
                        btRight.setText(R.string.edit);
                        // Nothing was deleted, so no reload is made. The grid is only redrawn with
                        // the picks cleared.
                        refreshAdapter();
                        selectedNum=0;
                        break;

                    case OPENSCENE_OPERATION_SUCCESS:
                        ProgressDialogManager.getManager().disShow();
                        stopSwipRefreshing();
                        showToast(getString(R.string.switch_success));
                        break;
                }
            }
        };
    }

    @Override
    protected View onLazyCreatView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_scenemodelandcontrl, container,false);
        // Reads the saved camera address. getData and the add screen use it.
        addressId= UserUtilLib.ReadSharedPerference("app","camera_address");
        initView(view);
        isPrepared=true;
        return view;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle budle=getArguments();
        // Bundle.getInt returns 0 when "type" is absent, so a missing argument gives scene mode.
        // The arguments bundle itself must be set.
        type=budle.getInt("type");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume outside edit mode, so changes made in ActivitySceneEdit appear on
        // return. In edit mode a reload would replace the selection array the adapter holds.
        if (!isEditModel) setData();
    }

    @Override
    protected void onDestroyRemove() {
        // Removing queued messages and nulling the handler makes later server callbacks do
        // nothing, because sendHandleMessage checks for null.
        if (myHandler != null){
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;

        }
    }

    private void initView(View view){
        swpRefresg= (SimpleSwipeRefreshLayout) view.findViewById(R.id.id_swipe);
        swpRefresg.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        tvTittle= (TextView) view.findViewById(R.id.tv_title);
        tvDelete= (TextView) view.findViewById(R.id.tv_edit_delete);
        tvDelete.setOnClickListener(this);
        btRight= (Button) view.findViewById(R.id.but_menu_right);
        btLeft= (Button) view.findViewById(R.id.but_menu_left);
        if (type==0) btRight.setText(R.string.edit);
        btLeft.setVisibility(View.VISIBLE);
        btLeft.setBackgroundResource(R.mipmap.fanhui);
        btRight.setOnClickListener(this);
        btLeft.setOnClickListener(this);
        gvSence= (GridView) view.findViewById(R.id.gv_scencemodel);
        gvSence.setOnItemClickListener(this);
        initGridView();
    }

    private void setData(){
        if (type==0) {
            tvTittle.setText(R.string.sence_mode);
            btRight.setVisibility(View.GONE);
        } else {
            tvTittle.setText(R.string.sence_control);
        }
        getData();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.but_menu_right:
                if (type==1) {
                    // Edit mode can't start during a pull-to-refresh, because that reload would
                    // replace the selection array.
                    if (swpRefresg.isRefreshing()) return;
                    setEditMode();
                }
                break;

            case R.id.but_menu_left:
                getActivity().finish();
                break;

            case R.id.tv_edit_delete:
                // selectedNum guards against sending an empty delete request.
                if (selectedNum!=0) {
                    deleteScene();
                }else showToast(getString(R.string.not_select_item));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {
        if (!isEditModel) {
            if (listData.get(i).scence_name != null) {
                clickSceneItemResponse(i);
            } else {//点击添加按钮

                // In control mode the list holds the add tile, so a size above 8 means at least 8
                // real scenes. For example, 8 scenes plus the tile gives 9, which shows the limit
                // toast, while 7 plus the tile gives 8 and opens AddSceneFragment.
                if (listData.size() > 8) {
                    ToastUtils.showToast(getActivity(), getString(R.string.most_8_scene));
                } else {
                    // The add form replaces the content of the fl_scenemodelcontrol container,
                    // with the address passed in the "addressId" argument.
                    addSceneFragment = new AddSceneFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("addressId", addressId);
                    addSceneFragment.setArguments(bundle);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.fl_scenemodelcontrol, addSceneFragment);
                    ft.commit();
                }
            }
        }else if (listData.get(i).scence_name != null) {
            // Indexes match listData positions, because the array is sized from the same list on
            // each load. The add tile is never selected.
            if(editmodeSelectState[i] == 0){
                editmodeSelectState[i] = 1;
                selectedNum++;
            }else{
                editmodeSelectState[i] = 0;
                selectedNum--;
            }
            refreshAdapter();
            // The delete bar shows the current count between the bracket strings, followed by the
            // delete prompt.
            tvDelete.setText(getString(R.string.left_bracket)+String.valueOf(selectedNum)+getString(R.string.right_bracket)+getString(R.string.click_del));
        }
    }
    /**
     * Passes the whole entity to ActivitySceneEdit under the "scenceEntity" key. onResume reloads
     * the list when the user comes back.
     */
    private void clickSceneItemResponse(int i) {
        Intent intent = new Intent(getActivity(), ActivitySceneEdit.class);
        intent.putExtra("scenceEntity", listData.get(i));
        getActivity().startActivity(intent);
    }

    private void getData(){
        user.getAllScenceByAddress(addressId, new Response() {
            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                // A failed load stops the refresh spinner and shows a toast. listData keeps its
                // last contents.
                sendHandleMessage(OPERATION_FAIL);
            }

            @Override
            public void CallBackSuccess(Object o) {
                final SDKCommonDef.GetAllScence_01 allScence_01= (SDKCommonDef.GetAllScence_01) o;
                // Shares this lock with setEditMode. The list is cleared and refilled in place,
                // because the adapter holds this same instance, and on the main thread, where the
                // grid reads it.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (listData) {
                            listData.clear();
                            listData.addAll(allScence_01.allscence);
                            if (type==1){
                                SDKCommonDef.ScenceEntity scenceEntity=new SDKCommonDef.ScenceEntity();
                                listData.add(scenceEntity);//添加按钮
                            }
                            // A new zeroed array, sized to include the add tile, so indexes in
                            // onItemClick line up with positions in listData.
                            editmodeSelectState = new int[listData.size()];
                            sendHandleMessage(REFRESH_GRIDVIEW);
                        }
                    }
                });
            }
        });
    }

    private void initGridView() {
        // The adapter is built only once, over the listData instance created here. Later calls
        // just redraw.
        if (senceGridViewAdapter == null){
            if (listData == null){
                listData = new ArrayList<>();
            }
            senceGridViewAdapter = new SenceGridViewAdapter(getActivity(),listData);
            gvSence.setAdapter(senceGridViewAdapter);
        }else {
            senceGridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles edit mode. Turning it on disables pull-to-refresh and shows the delete bar. Turning
     * it off restores both and resets the count.
     */
    private void setEditMode(){
        if (!isEditModel) {
            isEditModel = true;
            btRight.setText(R.string.cancel);
            stopSwipRefreshing();
            swpRefresg.setEnabled(false);
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setText(R.string.please_select);
            // The array is null until the first load finishes. Until then the adapter isn't
            // switched into edit mode.
            if(editmodeSelectState != null){
                synchronized (listData) {
                    for (int i = 0; i < editmodeSelectState.length; i++) {
                        editmodeSelectState[i] = 0;
                    }
                    senceGridViewAdapter.isEditModel(true,editmodeSelectState);
                }
            }
        }else{
            btRight.setText(R.string.edit);
            swpRefresg.setEnabled(true);
            isEditModel = false;
            selectedNum = 0;
            tvDelete.setVisibility(View.GONE);
            // The same array is passed back with edit mode off, so the adapter stops showing
            // picks. The array is cleared the next time edit mode starts.
            senceGridViewAdapter.isEditModel(false,editmodeSelectState);
        }
        refreshAdapter();
    }

    private void deleteScene() {
        if (listDeleteId == null) {
            listDeleteId = new ArrayList<>();
        } else {
            listDeleteId.clear();
        }
        int i =0,k=0;
        // Collects the scene_id at each picked position. For example, state {1,0,1,0} gives the
        // ids of listData entries 0 and 2.
        for (;i <  editmodeSelectState.length; i++){
            if (editmodeSelectState[i]==1) {
                listDeleteId.add(listData.get(i).scence_id);
            }
        }
        String ids[]=new String[listDeleteId.size()];
        for (k=0;k<listDeleteId.size();k++){
            ids[k]=listDeleteId.get(k);
        }
        // The DELETE_SUCCESS and DELETE_FAIL handler cases both dismiss this dialog.
        ProgressDialogManager.getManager().show(getActivity(), getString(R.string.requesting));
        user.delScence(ids, new Response() {
            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {
                sendHandleMessage(DELETE_FAIL);
            }

            @Override
            public void CallBackSuccess(Object o) {
                sendHandleMessage(DELETE_SUCCESS);
            }
        });
    }

    protected void refreshAdapter() {
        if (senceGridViewAdapter != null) senceGridViewAdapter.notifyDataSetChanged();
    }

    private void stopSwipRefreshing() {
        // The view may not be built yet when a message arrives, so it is null-checked.
        if (swpRefresg != null && swpRefresg.isRefreshing())
            swpRefresg.setRefreshing(false);
    }

    private void sendHandleMessage(int type) {
        // A code that is already queued isn't queued again, so two quick results of the same kind
        // cause one UI update.
        if (myHandler != null && !myHandler.hasMessages(type))
            myHandler.sendEmptyMessage(type);
    }

    private void showToast(String str) {
        ToastUtils.showToast(getActivity(), str);
    }
}
