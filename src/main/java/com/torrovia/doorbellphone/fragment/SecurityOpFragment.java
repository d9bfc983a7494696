/*
 * Lists the alarm zones fetched from the server and arms or disarms either every zone or one
 * chosen zone. A tap on a button or a list item only records what to do: controlType and
 * adapter.clickedPosition are set and popup 3 is opened. onPopupResult later passes the popup's
 * value to sendControl as the password. A clickedPosition of -1 selects the all-zones request, and
 * any other value indexes areas. On a successful control reply the statuses in areas are changed
 * locally and the adapter is redrawn, while view creation and pull-to-refresh reload them from the
 * server.
 */
package com.torrovia.doorbellphone.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torrovia.doorbellphone.adapter.DefenceAreaAdapter;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.model.DefenceArea;
import com.torrovia.doorbellphone.net.HttpClient;
import com.torrovia.doorbellphone.net.HttpResponseHandler;

import com.torrovia.doorbellphone.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：布防/撤防
 */
public class SecurityOpFragment extends BaseFragment implements View.OnClickListener, DefenceAreaAdapter.OnAdapterListener {
    /**
     * Backing list handed to the adapter in initList; each reload empties and refills this same
     * object in place rather than replacing it.
     */
    private ArrayList<DefenceArea> areas;
    private DefenceAreaAdapter adapter;
    //控制类型
    private int controlType = 0;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Set to false while a pull-to-refresh load runs and back to true in both callbacks, so
     * repeated pulls during one request start no second request.
     */
    private boolean refreshEnabled = true;

    /**
     * An empty Bundle is attached so that getArguments() returns a Bundle instead of null.
     */
    public SecurityOpFragment() {
        Bundle bundle = new Bundle();
        setArguments(bundle);
    }

    private void initView(View view) {
        //返回按钮
        Button btnBack = (Button) view.findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) getView().findViewById(R.id.tv_title);
        tvTitle.setText(R.string.security_area_operation);

        //布防，撤防
        view.findViewById(R.id.tv_fragmentsecurit_defence).setOnClickListener(this);
        view.findViewById(R.id.tv_fragmentsecurit_allrepeal).setOnClickListener(this);
    }

    /**
     * 列表选项点击后的处理扭转异步通信前的操作
     */
    @Override
    public void listener(String originType, Object o) {
        // The adapter may pass a control type with its event; o is parsed with Integer.valueOf, so
        // it must print as a whole number. Every event, typed or not, then opens the password
        // popup.
        if (originType.equals("controlType")) {
            controlType = Integer.valueOf(o.toString());
        }
        showPopup(3, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //返回按钮
            case R.id.btn_back:
                getActivity().finish();
                break;
            //布防
            case R.id.tv_fragmentsecurit_defence:
                // The popup opens first; controlType and clickedPosition are only read later, in
                // onPopupResult. A clickedPosition of -1 marks the request as one for all zones.
                showPopup(3, null);
                controlType = 1;
                adapter.clickedPosition = -1;
                break;

            //撤防
            case R.id.tv_fragmentsecurit_allrepeal:
                // Same flow as arming, with controlType 2.
                showPopup(3, null);
                controlType = 2;
                adapter.clickedPosition = -1;
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_are_security, container, false);
        return view;
    }


    //释放资源
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any open popup so that it does not outlive the fragment's view.
        dismissPopup();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initList and initSwipeRefresh must run before loadDefenceAreas, because its callbacks
        // fill areas, notify the adapter and stop swipeLayout.
        initList(view);
        initSwipeRefresh(view);
        //请求网络数据
        loadDefenceAreas();
    }

    private void initSwipeRefresh(View view) {
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe);
        //顶部刷新的样式
        swipeLayout.setColorSchemeResources(R.color.color_theme_blue, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshEnabled) {
                    refreshEnabled = false;
                    loadDefenceAreas();
                }
            }
        });

    }

    private void initList(View view) {
        areas = new ArrayList<>();
        adapter = new DefenceAreaAdapter(getActivity(), areas);
        adapter.setMyAdapterListener(this);
        ListView lv = (ListView) view.findViewById(R.id.listview);
        lv.setAdapter(adapter);
    }


    /**
     * 从网络获取防区状态
     */
    private void loadDefenceAreas() {
        // The user id is read from preferences; the other three string arguments are fixed values.
        // Both callbacks stop the refresh spinner and reopen refreshEnabled.
        HttpClient.getDefenceStatu(readPref("a_user_id"), "0", "0", "99", new HttpResponseHandler(getActivity(), new HttpCallback() {
            @Override
            public void faile() {
                swipeLayout.setRefreshing(false);
                refreshEnabled = true;
            }

            @Override
            public void success(JSONObject obj) {
                try {
                    // org.json's getString throws JSONException when zone_states is missing, which
                    // is caught below, so the list stays as it was. A null or empty array also
                    // leaves the current list untouched, so an empty reply never blanks the
                    // screen.
                    List<DefenceArea> areaList = JSON.parseArray(obj.getString("zone_states"), DefenceArea.class);
                    int siz = areaList != null ? areaList.size() : 0;
                    if (siz > 0) {
                        areas.clear();
                        adapter.notifyDataSetChanged();
                        for (DefenceArea d : areaList) {
                            areas.add(d);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                swipeLayout.setRefreshing(false);
                refreshEnabled = true;
            }
        }));
    }

    /**
     * 发送控制请求
     *
     * @param allZones  是否为全部布防或全部撤防
     * @param type      控制类型
     * @param deviceNum 输出模块号
     * @param zoneNo    通道
     * @param password  密码
     */
    private void sendControl(final boolean allZones, String type, int deviceNum, int zoneNo, String password) {
        // For a single zone the target object is taken now, while clickedPosition still names it.
        // onPopupResult passes false only when clickedPosition is not -1, so this get never
        // receives -1.
        final DefenceArea target = allZones ? null : areas.get(adapter.clickedPosition);
        HttpClient.control(readPref("mark"), readPref("a_user_id"), type, String.valueOf(deviceNum), String.valueOf(zoneNo), password,
                new HttpResponseHandler(getActivity(), new HttpCallback() {
                    @Override
                    public void success(JSONObject obj) {

                        // The status written follows controlType: arming (1) sets every zone to 1,
                        // and any other type sets them to 2.
                        if (allZones) {
                            //这里是全部布防或全部撤防
                            if (areas != null) {
                                int siz = areas.size();
                                int status = controlType == 1 ? 1 : 2;
                                for (int i = 0; i < siz; i++) {
                                    areas.get(i).setStatu(status);
                                }
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            //这里是基于单个防区
                            if (areas != null) {
                                // This uses the zone captured when the request was sent.
                                int statu = target.getStatu();
                                LogUtil2.i("SecurityOpFragment", "当前状态  : " + statu);
                                // Status 2 becomes 1. Every other status becomes 2.
                                if (statu == 2) {
                                    target.setStatu(1);
                                    LogUtil2.i("SecurityOpFragment", "单个刷新  1");
                                } else {
                                    target.setStatu(2);
                                    LogUtil2.i("SecurityOpFragment", "单个刷新  2");
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }

                    // A failed request changes no status, so the list keeps showing the previous
                    // state.
                    @Override
                    public void faile() {
                    }
                }));
    }

    /**
     * @param code   The popup result code
     * @param object popup传回的对象
     */
    @Override
    protected void onPopupResult(int code, Object object) {
        super.onPopupResult(code, object);
        // The two buttons in onClick write -1 here; any other value is used as an index into
        // areas.
        int clickedPostion = adapter.clickedPosition;
        if (clickedPostion == -1) {
            //全部布防、全部撤防
            sendControl(true, String.valueOf(controlType), 0, 0, object.toString());
        } else {
            DefenceArea area = areas.get(adapter.clickedPosition);
            //当前状态
            int status = areas.get(adapter.clickedPosition).getStatu();
            //基于某个防区的布防和撤防
            controlType = (status == 2 ? 1 : 2);
            LogUtil2.i("SecurityOpFragment", controlType + "---" + status);

            // object.toString() is sent as the password, so the popup must return a non-null
            // value.
            sendControl(false, String.valueOf(controlType), area.getDevice_num(), area.getZoneno(), object.toString());
        }

    }

}
