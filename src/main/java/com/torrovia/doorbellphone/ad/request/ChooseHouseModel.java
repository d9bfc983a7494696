/*
 * Loads the user's houses (cells) from the server and caches them in the database. It lets one
 * house be chosen as the default, then refreshes the ad cache for it. getData must run first,
 * because it fills houseItems, activity and the token field that setDefaultHouse and selectCell
 * rely on. Choosing a house runs a fixed chain: write the house to the "app" preferences, then
 * call selCell on the server. On success it requests the community config, fetches the ad list and
 * posts event 1. getAD keeps ads in the database and removes those the server no longer lists. It
 * downloads missing image files through AdFileConsumer.
 */
package com.torrovia.doorbellphone.ad.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.EventBusHelper;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.db.ADBean;
import com.torrovia.doorbellphone.db.CellBean;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.db.ZZWAD;
import com.torrovia.doorbellphone.model.MyHoustItem;
import com.torrovia.doorbellphone.net.Entity.PropertyRequest;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetAdListResp;
import com.torrovia.doorbellphone.net.body.bean.GetCellListBean;
import com.torrovia.smarthouse.zzw.commonlib.thread.ThreadPools;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.torrovia.doorbellphone.callback.HttpResultCallback;

public class ChooseHouseModel implements HouseChooseContract {
    private GetCellListBean.ListBean defaultHouse = null;
    /**
     * Rebuilt on each getData success, with the item matching the saved house at index 0;
     * setDefaultHouse indexes into it.
     */
    private List<MyHoustItem> houseItems = new ArrayList<>();
    private Activity activity;

    /**
     * Saved house identity read from preferences in getData; a list entry must match all three to
     * be treated as the current house.
     */
    private String communityName, buildName, cellNum;

    @Override
    public void getData(Activity context, final HouseListCallback callback) {
        activity = context;
        communityName = AppUtils.ReadSharedPerference("app", "community_name");
        buildName = AppUtils.ReadSharedPerference("app", "build_name");
        cellNum = AppUtils.ReadSharedPerference("app", "cell_num");
        // The token is stored into the field here as a side effect. selectCell later reads that
        // field, so it needs a prior getData call.
        nHttpClient.getCellList(token = AppUtils.ReadSharedPerference("app", "token"), new NHttpResponseHandlerCallBack(context, new HttpResultCallback() {
            @Override
            public void faile() {
                callback.fail();
            }

            @Override
            public void success(CommonBean data) {
                final GetCellListBean bean = (GetCellListBean) data;
                List<GetCellListBean.ListBean> list = bean.getList();
                // Runs before the null replacement; saveCellList returns early by itself when the
                // server list is null.
                saveCellList(list);
                if (list == null) {
                    list = new ArrayList<>();
                }
                houseItems.clear();
                for (GetCellListBean.ListBean listBean : list) {
                    // An entry differing in cell number, build name or community name is appended
                    // as not default. The matching entry is inserted at position 0 flagged
                    // default. If several entries match, the last one ends up first.
                    if (!cellNum.equals(listBean.getCellNum()) || !buildName.equals(listBean.getBuildName()) || !communityName.equals(listBean.getCommunityName())) {
                        MyHoustItem myHouseInfo = new MyHoustItem(false, listBean);
                        houseItems.add(myHouseInfo);
                    } else {
                        MyHoustItem myHouseInfo = new MyHoustItem(true, listBean);
                        houseItems.add(0, myHouseInfo);
                    }
                }

                callback.success(houseItems);

            }
        }));

    }

    /**
     * position refers to the list order from the last getData (the matching house first). Exactly
     * one item is left flagged before applyDefaultHouse reads it.
     */
    @Override
    public void setDefaultHouse(int position, DefaultHouseCallback callback) {
        for (int i = 0; i < houseItems.size(); i++) {
            houseItems.get(i).setDeault(false);
        }
        houseItems.get(position).setDeault(true);
        applyDefaultHouse(callback);
    }

    /**
     * Copies each server entry field by field into a CellBean and saves the batch. The DBManager
     * is released in the completion callback rather than right away, so the release comes after
     * the save.
     */
    private void saveCellList(List<GetCellListBean.ListBean> list) {
        if (list == null) {
            return;
        }
        int length = list.size();
        ArrayList<CellBean> cellBeanlist = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            CellBean bean = new CellBean();
            bean.setId(null);
            bean.setAreaId(list.get(i).getAreaId());
            bean.setArea(list.get(i).getArea());
            bean.setCommunityId(list.get(i).getCommunityId());
            bean.setCommunityName(list.get(i).getCommunityName());
            bean.setBuildId(list.get(i).getBuildId());
            bean.setBuildName(list.get(i).getBuildName());
            bean.setBuildNum(list.get(i).getBuildNum());
            bean.setCellId(list.get(i).getCellId());
            bean.setCellName(list.get(i).getCellName());
            bean.setCellNum(list.get(i).getCellNum());
            bean.setType(list.get(i).getType());
            bean.setDisable(list.get(i).getDisable());
            bean.setDisableDate(list.get(i).getDisableDate());
            cellBeanlist.add(bean);
        }
        DBManager.getIntance().saveAllCells(cellBeanlist, new DBManager.CellsDateGetFinish() {
            @Override
            public void cellDateNotifySaveSucess(int size) {
                DBManager.getIntance().release();
            }
        });
    }

    /**
     * Takes the first flagged item. If none is flagged, defaultHouse keeps its previous value,
     * which starts as null.
     */
    private void applyDefaultHouse(DefaultHouseCallback callback) {
        for (int i = 0; i < houseItems.size(); i++) {
            if (houseItems.get(i).isDeault()) {
                defaultHouse = houseItems.get(i).getMyHoustInfo();
                break;
            }
        }
        saveHouseConfig(defaultHouse);
        callback.success(defaultHouse);
    }

    /**
     * Overwrites the saved house fields and clears the per-house keys a_user_id,
     * door_bell_msg_list and call_number so no data from the old house remains. It sets
     * APP.houseChanged and then tells the server the new cell.
     */
    private void saveHouseConfig(GetCellListBean.ListBean house) {
        LogUtil2.i("ChooseHouseModel", "重新设置" );
        AppUtils.SharedPerferencesCreat("app", "community_id", house.getCommunityId());
        AppUtils.SharedPerferencesCreat("app", "community_name", house.getCommunityName());
        AppUtils.SharedPerferencesCreat("app", "build_id", house.getBuildId());
        AppUtils.SharedPerferencesCreat("app", "build_name", house.getBuildName());
        AppUtils.SharedPerferencesCreat("app", "build_num", house.getBuildNum());
        AppUtils.SharedPerferencesCreat("app", "cell_id", house.getCellId());
        AppUtils.SharedPerferencesCreat("app", "cell_name", house.getCellName());
        AppUtils.SharedPerferencesCreat("app", "cell_num", house.getCellNum());
        AppUtils.SharedPerferencesCreat("app", "user_house_type", house.getType() + "");
        AppUtils.SharedPerferencesCreat("app", "area_id", house.getAreaId());
        AppUtils.clearSpecialPerfssences("app", "a_user_id");
        AppUtils.clearSpecialPerfssences("app", "door_bell_msg_list");
        AppUtils.clearSpecialPerfssences("app","call_number");
        APP.houseChanged=true;
        selectCell();
    }
    /**
     * Runs only after selCell succeeds, so it reads the community_id that saveHouseConfig has just
     * written.
     */
    private void requestCommunityConfig() {
        if (activity != null) {
            String token = AppUtils.ReadSharedPerference("app", "token");
            String community_id = AppUtils.ReadSharedPerference("app", "community_id");
            PropertyRequest request = new PropertyRequest();
            request.getCommunityConfig(activity, token, community_id, null);
        }
    }
    private void selectCell() {
        // cell_id is read back from preferences, written by saveHouseConfig moments before.
        String cell_id = AppUtils.ReadSharedPerference("app", "cell_id");
        nHttpClient.selCell(token, cell_id, new NHttpResponseHandlerCallBack(activity, new HttpResultCallback() {
            @Override
            public void faile() {
            }
            

            @Override
            public void success(CommonBean data) {
                requestCommunityConfig();
                getAD(token,activity);
                EventBusHelper.post(EventBusHelper.EventMessage.build(1));
            }
        }));
    }

    /**
     * Set only by the inline assignment in getData; getAD's own token parameter shadows it inside
     * that method.
     */
    String token = null;
    public void getAD(String token, final Context context) {
        nHttpClient.getADList(token,new NHttpResponseHandlerCallBack(context, new HttpResultCallback() {
            @Override
            public void faile() {
                Log.d("AD","获取广告失败");
            }

            @Override
            public void success(CommonBean data) {
                if (data instanceof GetAdListResp) {
                    //记录获取广告的时间
                    AppUtils.SharedPerferencesCreat("app", "get_ad_time", String.valueOf(System.currentTimeMillis()));
                    final GetAdListResp response = (GetAdListResp) data;
                    // An empty or missing list goes to the else branch without calling
                    // removeOutdatedAds, so stored ads and files are kept in that case.
                    if (response.getList() != null && response.getList().size() > 0) {
                        List<ZZWAD> list = response.getList();

                        removeOutdatedAds(list);

                        if (list == null || list.isEmpty()) {
                            Log.d("AD", "没有广告");
                            return;
                        }
                        List<ADBean> adlist = new ArrayList<>();
                        for (ZZWAD zzwad : list) {
                            adlist.add(zzwad.toADBean());
                        }
                        //保存数据
                        DBManager.getIntance().saveADBean(adlist);
                        Log.d("AD","保存广告数据");

                        //遍历文件 判断是否需要下载图片并记录路径
                        List<ADBean> allADDate = DBManager.getIntance().getAllADBean();
                        for (ADBean item : allADDate) {
                            if (item.getShowType() == 0) {
                                continue;
                            }
                            if (TextUtils.isEmpty(item.getFilePath()) && !TextUtils.isEmpty(item.getFile())) {
                                JSONArray array = JSON.parseArray(item.getFile());
                                if (array != null && array.size() > 0) {
                                    Log.d("AD","准备下载广告文件");
                                    downloadAdFile(token, context, array.getJSONObject(0).getString("id"), item);
                                }
                            }
                        }
                    } else {
                        Log.d("AD","没有广告");
                    }
                }
            }
        }));
    }

    /**
     * Deletes a local ad when its zzwId matches no remote id, and also every ad returned by
     * getEndAD. For example, local A, B, C against remote B, C, D deletes A. Each ad's file is
     * removed before its rows are deleted.
     */
    private void removeOutdatedAds(List<ZZWAD> remoteDataList){
        List<ADBean> localDataList=DBManager.getIntance().getAllADBean();
        if(localDataList==null||localDataList.size()<=0){
            return;
        }

        if(remoteDataList==null||remoteDataList.isEmpty()){
            for(ADBean localBean:localDataList){
                deleteAdFile(localBean);
            }
            DBManager.getIntance().deleteADBean(localDataList);
            Log.d("AD","删除所有广告");
            return;
        }

        List<ADBean> toDelete=new ArrayList<>();
        for(ADBean localAdBean:localDataList){
            boolean needDelete=true;
            for(ZZWAD remoteZzwad:remoteDataList){
                if(localAdBean.getZzwId().equals(remoteZzwad.getId())){
                    needDelete=false;
                    break;
                }
            }
            if(needDelete){
                toDelete.add(localAdBean);
                Log.d("AD","删除广告 "+localAdBean.getName());
            }
        }
        List<ADBean> endList = DBManager.getIntance().getEndAD();
        if(endList!=null&&endList.size()>0){
            Log.d("AD","删除过时广告");
            toDelete.addAll(endList);
        }

        if(toDelete.size()>0) {
            for(ADBean adBean:toDelete){
                deleteAdFile(adBean);
            }
            DBManager.getIntance().deleteADBean(toDelete);
        }
    }

    /**
     * Exceptions are swallowed so that one failing file delete does not stop the loop over the
     * other ads.
     */
    private void deleteAdFile(ADBean adBean){
        try {
            if (!TextUtils.isEmpty(adBean.getFilePath())) {
                String path = adBean.getFilePath();
                File file = new File(path);
                if(file.exists()){
                    file.delete();
                }
            }
        }catch (Exception e){
        }
    }

    private void downloadAdFile(String token, Context context, String fileId, ADBean mAdBean) {
        // The request is subscribed on the ThreadPools scheduler and observed on the io scheduler,
        // so decoding and saving run off the main thread. Errors are only printed, which leaves
        // filePath empty for a retry on the next fetch.
        nHttpClient.getFileById(token, fileId).subscribeOn(ThreadPools.getScheduler()).observeOn(Schedulers.io()).subscribe(new AdFileConsumer(this,mAdBean,context), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
            }
        });

    }



}
