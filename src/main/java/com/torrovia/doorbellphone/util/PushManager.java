/*
 * Sets up push for the logged-in user and caches the user's cells and doors in the local database.
 * initPush checks the network on a pool thread and then calls getAlaisAndTags, which fetches the
 * cell list. On success it starts one door request per cell, saves the cells, derives the alias
 * and tags, and then configures and starts the common push library with them. Door results gather
 * through DoorListCallback into dispatchDoors, which saves the doors and reports the count, or a
 * failure, to the single PushInitListener. The instance is a lazy singleton whose background
 * HandlerThread exit stops and initHandler recreates.
 */
package com.torrovia.doorbellphone.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.db.CellBean;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetCellListBean;
import com.torrovia.doorbellphone.net.body.bean.GetDoorListBean;
import com.torrovia.smarthouse.zzw.commonlib.util.ServerConfig;
import com.garleno.blelib.util.ToastUtils;
import com.garleno.zzwcamera.iface.runTask;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.requestThread;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 推送初始化管理类
 */
public class PushManager {
    /**
     * Receives both the cell-list failure and the door outcome; while it is null, these results
     * are only logged.
     */
    private PushInitListener initListener;
    private Handler handler;
    private HandlerThread handlerThread;

    /**
     * saveAliasAndTags writes these and the push library reads them at start, so they hold the
     * values from the latest successful cell-list request.
     */
    private String pushAlias="";
    private Set<String> pushTags=new HashSet<>();
    /**
     * Field initializers run before the constructor body, so context is already set when the
     * constructor passes it to initContext.
     */
    private Context context = APP.getContext();

    private PushManager() {
        initHandler();
        initContext(context);
    }

    /**
     * InstanceHolder is initialized on the first call, and class initialization builds the
     * instance exactly once.
     */
    public static PushManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void initContext(Context context){
        com.torrovia.smarthouse.zzw.commonlib.push.PushManager.getInstance().initContext(context);
    }

    public void initHandler() {
        // The null check makes repeated calls harmless and lets initPush recreate the thread after
        // exit has cleared it.
        if (handlerThread == null){
            handlerThread = new HandlerThread("PushConfig", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // A message with what 1 runs initPush on the PushConfig thread; other codes
                    // are ignored.
                    if(msg.what==1)initPush();
                }
            };
        }
    }

    public void addInitPushFinishLisenter(PushInitListener initListener){
        // Only one listener is kept: a second call replaces the first, and release clears it.
        this.initListener = initListener;
    }

    public void exit() {
        if (handler != null) {
            // Passing null removes every pending message and callback before the thread stops.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            // quitSafely, available from API 18, still runs messages that are already due before
            // the looper stops; quit drops them.
            if (Build.VERSION.SDK_INT >= 18) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
            handlerThread = null;
        }
    }
    public void clearPush(){
        // Nothing is cleared when the push library reports that no push is set up.
        if (pushHasSet()) {
            com.torrovia.smarthouse.zzw.commonlib.push.PushManager.getInstance().clearAllPush(context);
        }
    }
    public void initPush(){
        initHandler();
        ThreadPool.getCachedThreadPool().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                // Without a network connection nothing is fetched and no listener callback is
                // made.
                if(AppUtils.isNetConneted(context)) {
                    getAlaisAndTags();
                }
            }
        }));
    }

    public boolean pushHasSet(){
        return com.torrovia.smarthouse.zzw.commonlib.push.PushManager.getInstance().pushHasSet();
    }
    public void getAlaisAndTags() {
        String token = AppUtils.ReadSharedPerference("app", "token");
        nHttpClient.getCellList( token, new NHttpResponseHandlerCallBack(context, new com.torrovia.doorbellphone.callback.HttpResultCallback() {
            @Override
            public void faile() {
                LogUtil2.e("PushConfig","初始化推送获取门口列表失败 faile");
                if (initListener != null) {
                    LogUtil2.i("PushConfig","初始化推送获取门口列表失败");
                    initListener.onGetDoorHaveFail();
                }
            }

            @Override
            public void success(CommonBean commonBean) {
                List<GetCellListBean.ListBean> cellList = ((GetCellListBean) commonBean).getList();
                // Order matters here. saveAliasAndTags must fill pushAlias and pushTags before
                // they are passed to the push library below, while fetchDoors only starts requests
                // whose results arrive later.
                fetchDoors(token,cellList);
                saveCells(cellList);
                saveAliasAndTags(cellList);

                // setInitJPush is true exactly when isIN_NET is false; in the IN_NET case, device
                // info built from the community_id and cell_name preferences is attached instead.
                com.torrovia.smarthouse.zzw.commonlib.push.PushConfig.Builder config=new com.torrovia.smarthouse.zzw.commonlib.push.PushConfig.Builder()
                        .setDebugModle(false)
                        .setInitJPush(!ServerConfig.getInstance().isIN_NET())
                        .setInitPresence(false)
                        .setInitZZWPush(false);
                if(ServerConfig.getInstance().isIN_NET()){
                    config.setDeviceInfo(new com.torrovia.smarthouse.zzw.commonlib.push.PushConfig.Builder.DeviceInfo(AppUtils.ReadSharedPerference("app", "community_id"),AppUtils.ReadSharedPerference("app", "cell_name")));
                }
                com.torrovia.smarthouse.zzw.commonlib.push.PushConfig pushConfig = config.build();
                com.torrovia.smarthouse.zzw.commonlib.push.PushManager.getInstance().init(pushConfig).setPushAlaisAndTags(pushAlias,pushTags)
                        .initPush(context);

            }
        }));
    }

    private void saveCells(List<GetCellListBean.ListBean> cellList) {
        // The database is released in the save callback, after the cells are stored.
        if (cellList == null) {
            return;
        }
        int size = cellList.size();
        ArrayList<CellBean> arrayList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Every cell is copied field by field into a new CellBean whose id is left null.
            CellBean cellBean = new CellBean();
            cellBean.setId(null);
            cellBean.setAreaId(cellList.get(i).getAreaId());
            cellBean.setArea(cellList.get(i).getArea());
            cellBean.setCommunityId(cellList.get(i).getCommunityId());
            cellBean.setCommunityName(cellList.get(i).getCommunityName());
            cellBean.setBuildId(cellList.get(i).getBuildId());
            cellBean.setBuildName(cellList.get(i).getBuildName());
            cellBean.setBuildNum(cellList.get(i).getBuildNum());
            cellBean.setCellId(cellList.get(i).getCellId());
            cellBean.setCellName(cellList.get(i).getCellName());
            cellBean.setCellNum(cellList.get(i).getCellNum());
            cellBean.setType(cellList.get(i).getType());
            cellBean.setDisable(cellList.get(i).getDisable());
            cellBean.setDisableDate(cellList.get(i).getDisableDate());
            arrayList.add(cellBean);
        }
        DBManager.getIntance().saveAllCells(arrayList, new DBManager.CellsDateGetFinish() {
            @Override
            public void cellDateNotifySaveSucess(int cellNum) {
                DBManager.getIntance().release();
            }
        });
    }

    private void fetchDoors(String token, List<GetCellListBean.ListBean> cellList){
        // With a null or empty list no requests start, so dispatchDoors never runs and the
        // listener gets no door outcome.
        if (cellList == null) {
            return;
        }
        int size = cellList.size();
        // Every callback shares this list and the cell count, so whichever result arrives last
        // sees the full count: with 3 cells, the third result to arrive triggers dispatch.
        ArrayList<GetDoorListBean> arrayList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String communityId = cellList.get(i).getCommunityId();
            String cellNum = cellList.get(i).getCellNum();
            String buildId = cellList.get(i).getBuildId();

            nHttpClient.getDoor( token, communityId, buildId,
                    new DoorListCallback(this, communityId, cellNum, buildId, arrayList, size));
        }
    }

    private void saveAliasAndTags(List<GetCellListBean.ListBean> cellList){
        // Each cell adds c_<communityId>, b_<buildId>, cl_<cellId> and <cellId>_alert, plus the
        // fixed zzw and mobile, and the set drops duplicates. For example, cells 11 and 12 in
        // community 5, build 7, give 8 tags. A null or empty list leaves the set empty, without
        // even the fixed tags.
        Set<String> pushTags = new HashSet<String>();

        String userId = AppUtils.ReadSharedPerference("app", "loginphone");
        for (int j = 0; cellList != null && j < cellList.size(); j++) {

            String communityId = cellList.get(j).getCommunityId();
            String buildId = cellList.get(j).getBuildId();
            String cellId = cellList.get(j).getCellId();
            pushTags.add("c_" + communityId);
            pushTags.add("b_" + buildId);
            pushTags.add("cl_" + cellId);
            pushTags.add(cellId+"_alert");
            pushTags.add("zzw");
            pushTags.add("mobile");
            LogUtil2.i("PushConfig",pushTags.toString());
        }
        // The alias is the stored login phone number.
        this.pushAlias=userId;
        this.pushTags=pushTags;
    }

    final void dispatchDoors(List<GetDoorListBean> doorList) {
        LogUtil2.i("PushConfig","把所有的门组合");
        int i;
        int size = doorList.size();
        ArrayList<Doors> doorsList = new ArrayList<>();
        for (i = 0; i < size; i++) {
            GetDoorListBean doorItem = doorList.get(i);
            // Any null entry, whether from a failed request or a null response, aborts the whole
            // batch, and no doors are saved, not even those from cells that succeeded.
            if (doorItem == null) {
                // The DB is released here whether or not a listener is set.
                if (initListener != null) {
                    LogUtil2.i("PushConfig","有获取门失败的数据就不让用户登录");
                    initListener.onGetDoorHaveFail();
                }
                DBManager.getIntance().release();
                return;
            } else {
                try {
                    List<GetDoorListBean.EnclosuresBean> ensosures = doorItem.getEnclosures();
                    if (ensosures != null && ensosures.size() != 0) {
                        Doors doorInfo;
                        for (GetDoorListBean.EnclosuresBean ensosure : ensosures) {
                            // Enclosure doors get "0" as the second argument, where doorbells get
                            // the item's build id; both carry the item's community id and cell
                            // number.
                            doorInfo = new Doors(
                                    null,
                                    "0",
                                    ensosure.getIndex(),
                                    ensosure.getName(),
                                    ensosure.getDoorId(),
                                    ensosure.getNum(),
                                    doorList.get(i).getCommunityId(),
                                    doorList.get(i).getCellNum()
                            );
                            doorsList.add(doorInfo);
                        }
                    }
                    List<GetDoorListBean.DoorbellsBean> doorbells = doorList.get(i).getDoorbells();
                    if (doorbells != null && doorbells.size() != 0) {
                        for (GetDoorListBean.DoorbellsBean bellsBean : doorbells) {
                            Doors doorInfo = new Doors(
                                    null,
                                    doorList.get(i).getBuildId(),
                                    bellsBean.getIndex(),
                                    bellsBean.getName(),
                                    bellsBean.getDoorId(),
                                    bellsBean.getNum(),
                                    doorList.get(i).getCommunityId(),
                                    doorList.get(i).getCellNum()
                            );
                            doorsList.add(doorInfo);
                        }
                    }

                } catch (Exception e) {
                    // An error in one item is reported by a toast and the loop continues with the
                    // next item; doors already added from the failing item stay in the list.
                    e.printStackTrace();
                    ToastUtils.showToast("服务维护中");

                }

            }
        }
        // This is reached only when no entry was null, and the list is saved even if no item had
        // any doors.
        DBManager.getIntance().saveAllDoors(doorsList, new DBManager.LocaleDateGetFinish() {
            @Override
            public void doorDatanotifySetChanged(int doorsSize) {
                // The listener gets the count reported by the save. The DB is released whether or
                // not a listener is set.
                if (initListener != null) {
                    LogUtil2.i("PushConfig","初始化完成,保存门数据成功");
                    initListener.onInitPushFinish(doorsSize);
                }
                DBManager.getIntance().release();
            }

        });
    }

    public void reInitPush() {
        String token= AppUtils.ReadSharedPerference("app", "token");
        // Without a stored token, meaning "none" or empty, nothing is reset or fetched.
        if ("none".equals(token)||"".equals(token)) {
            return;
        }
        com.torrovia.smarthouse.zzw.commonlib.push.PushManager.getInstance().clearPushInitType(context);
        initPush();
    }

    public void release(){
        if (initListener != null) {
            this.initListener = null;
        }
    }
    /**
     * onGetDoorHaveFail is called when the cell-list request fails or any door result is null;
     * onInitPushFinish receives the door count reported by the save.
     */
    public interface PushInitListener {
        void onInitPushFinish(int doors_size);
        void onGetDoorHaveFail();
    }

    private static class InstanceHolder {
        private static final PushManager INSTANCE = new PushManager();
    }
}
