/*
 * Loads the device status of the address saved in shared preferences, sorts the returned devices
 * into four lists by device_type and shows them in a vertical RecyclerView with a pull-to-refresh
 * spinner and a placeholder image. A load starts from lazyLoad, from a pull to refresh or from a
 * tap on the placeholder, and each of these goes through initData. Its callback moves to the main
 * thread before it touches views or lists. The four lists are passed to the adapter once, when the
 * view is built, and are later cleared and refilled in place. So the adapter exists before any
 * data arrives but is only attached when a load finishes.
 */
package com.garleno.zzwcamera.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.adapter.RoomFragmentRecyclerViewAdapter;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ThreadUtils;
import com.garleno.zzwcamera.util.UserUtilLib;

import java.util.ArrayList;

/**
 * Description:房间
 */
public class RoomFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read again from preferences on every load, so a changed address takes effect at the next
     * refresh.
     */
    private String address_id;//用户地址
    private RecyclerView recycler;
    private RoomFragmentRecyclerViewAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * These four lists are never reassigned, only cleared and refilled. The instances given to the
     * adapter constructor in initView therefore stay the ones that initData fills.
     */
    private ArrayList<SDKCommonDef.DeviceEntity> lightDevice = new ArrayList<>();//灯
    private ArrayList<SDKCommonDef.DeviceEntity> socketDevice = new ArrayList<>();//插座
    private ArrayList<SDKCommonDef.DeviceEntity> curtainDevice = new ArrayList<>();//窗帘
    private ArrayList<SDKCommonDef.DeviceEntity> infraredDevice = new ArrayList<>();//红外
    private ImageView ivWithout;//缺省页面
    private TextView tvHasNet;//没有网络时显示的view

    /**
     * 初始化view
     */
    private void initView(View v_root) {
        recycler = (RecyclerView) v_root.findViewById(R.id.rv_fragmentroom);
        refreshLayout = (SwipeRefreshLayout) v_root.findViewById(R.id.srl_fragmentroom_refresh);
        ivWithout = (ImageView) v_root.findViewById(R.id.iv_fragmentroom_without);
        ivWithout.setVisibility(View.GONE);
        tvHasNet = (TextView) v_root.findViewById(R.id.tv_no_net);
        // 设置layoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(this);
        // 显示刷新状态
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // 设置adapter
        adapter = new RoomFragmentRecyclerViewAdapter(getActivity(), lightDevice, socketDevice, curtainDevice, infraredDevice, user);
        // 重新加载数据
        ivWithout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * 加载房间数据
     */
    public void initData() {
        address_id = UserUtilLib.ReadSharedPerference("app", "camera_address");
        user.homeDeviceStatus(address_id, new Response() {
            @Override
            public void CallBackFail(final SDKCommonDef.ErrorCode errorCode) {
                // On failure the list is hidden and the placeholder is shown; tapping the
                // placeholder calls initData again.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        recycler.setAdapter(adapter);
                        recycler.setVisibility(View.GONE);
                        ivWithout.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void CallBackSuccess(Object data) {
                // The result is cast without a check, so data must be a HomeDeviceStatus whose
                // device list is not null.
                SDKCommonDef.HomeDeviceStatus homeDeviceStatus = (SDKCommonDef.HomeDeviceStatus) data;
                final ArrayList<SDKCommonDef.DeviceEntity> device = homeDeviceStatus.device;
                // 通知更新数据
                // The lists behind the adapter are refilled on the main thread, where the
                // RecyclerView reads them.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // 返回值，按device_type分类
                        // 清空集合
                        lightDevice.clear();
                        socketDevice.clear();
                        curtainDevice.clear();
                        infraredDevice.clear();
                        // For example, device_type 16 and 20 both go into socketDevice, and 7, 11
                        // and 15 go into lightDevice. A type not listed matches no case and is
                        // added to no list.
                        for (int i = 0; i < device.size(); i++) {
                            switch (device.get(i).device_type) {
                                case 16:
                                case 20://插座
                                    socketDevice.add(device.get(i));
                                    break;
                                case 10://窗帘
                                    curtainDevice.add(device.get(i));
                                    break;
                                case 40://红外设备
                                    infraredDevice.add(device.get(i));
                                    break;
                                case 7:
                                case 11:
                                case 15://灯
                                    lightDevice.add(device.get(i));
                                    break;
                            }
                        }
                        recycler.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);
                        // 设备为0时，显示缺省页，提供点击再次刷新的功能
                        recycler.setVisibility(View.VISIBLE);
                        // The placeholder check uses the full response size. A response that holds
                        // only unlisted types therefore hides the placeholder while all four lists
                        // stay empty.
                        if (device.size() > 0) {
                            ivWithout.setVisibility(View.GONE);
                        } else {
                            ivWithout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }


    @Override
    protected View onLazyCreatView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.fragment_room, viewGroup, false);
        initView(view);
        return view;
    }

    @Override
    protected void lazyLoad() {
        initData();
    }

    @Override
    protected void onDestroyRemove() {

    }

    /**
     * tvHasNet stays null until onLazyCreatView has run initView, so calls made before the view
     * exists do nothing.
     */
    public void noNet() {
        if (tvHasNet != null) {
            tvHasNet.setVisibility(View.VISIBLE);
        }
    }

    public void hasNet() {
        if (tvHasNet != null) {
            tvHasNet.setVisibility(View.GONE);
        }
    }
}
