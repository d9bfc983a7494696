/*
 * Fetches the configuration of every community the user has doors in and replaces the stored
 * community config table with the results. getAllCommunityConfig checks the token and builds a
 * de-duplicated id list, then feeds it through CommunityConfigRequester, which starts one
 * ConfigPoster per id. ConfigCollector gathers the replies into a shared map and calls saveToDB
 * once the map holds an entry for every id. The isSyncing flag is shared across these classes and
 * stops a second sync from starting while one is in flight.
 */
package com.torrovia.doorbellphone.util;

import android.text.TextUtils;
import android.util.Log;

import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.model.CommunityConfigTab;
import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.net.body.bean.GetConfigBean;
import com.torrovia.doorbellphone.callback.ResultCallback;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

/**
 * 获取用户添加的所有小区的配置并将其保存到数据库
 */

public class CommunityConfigSync {

    /**
     * The holder class loads only on the first getInstance call, so the single instance is created
     * lazily, and JVM class initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final CommunityConfigSync INSTANCE = new CommunityConfigSync();
    }

    public static CommunityConfigSync getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Set at the start of a sync and cleared on each early return and by ConfigCollector once
     * every reply has arrived or one fails, so a call made during a sync does nothing.
     */
    boolean isSyncing = false;

    private CommunityConfigSync() {
    }

    public void getAllCommunityConfig(final ResultCallback callback) {
        Log.d("SaveUserAllCommunitCon", "getAllCommunityConfig: 开始拉取小区配置");
        if (isSyncing) {
            Log.e("SaveUserAllCommunitCon", "正在同步小区配置中...");
            return;
        }
        isSyncing = true;
        final String token = AppUtils.ReadSharedPerference("app", "token");

        // A missing token or the stored value "none" ends the sync at once with faile. It also
        // clears isSyncing so a later call can start again.
        if (TextUtils.isEmpty(token)||token.equals("none")) {
            if (callback != null)
                callback.faile();
            isSyncing = false;
            return;
        }
        List<Doors> doors = DBManager.getIntance().getAllDoors();
        final List<String> communityIds = new ArrayList<>();
        if (doors.size() > 0) {
            // Keeps the first occurrence of each community id in door order. For example, doors in
            // communities A, A, B give the list [A, B] and commnitySize 2.
            List<String>seenIds = new ArrayList<>();
            for (Doors door : doors) {
                if (seenIds.contains(door.getCommunityId()))
                    continue;
                seenIds.add(door.getCommunityId());
                communityIds.add(door.getCommunityId());
            }
        } else {
            // With no doors, the single community id saved in preferences is used instead,
            // provided it is set and is not "none".
            String communityId = AppUtils.ReadSharedPerference("app", "community_id");
            if (!TextUtils.isEmpty(communityId)&&!communityId.equals("none")) {
                communityIds.add(communityId);
            }
        }
        if (communityIds.size() == 0) {
            if (callback != null)
                callback.faile();
            isSyncing = false;
            return;
        }
        final Map<String, GetConfigBean> configBeanMap = new HashMap<>();
        // The count of unique ids is the number of replies ConfigCollector waits for before
        // saving.
        final int commnitySize = communityIds.size();
        Observable.fromIterable(communityIds)
                .forEach(new CommunityConfigRequester(this, token, configBeanMap, commnitySize, callback));
    }

    /**
     * 保存数据到数据库
     */
    final void saveToDB(final Map<String, GetConfigBean> configBeanMap, final ResultCallback callback) {
        Log.d("SaveUserAllCommunitCon", "save2DB: 开始保存小区配置数据到数据库");
        final AbstractDao dao = APP.getDaoSession().getCommunityConfigTabDao();
        // All existing rows are deleted before the new ones are inserted in one transaction, so
        // afterwards the table holds only the communities in this map.
        dao.deleteAll();
        List<CommunityConfigTab> list = new ArrayList<>();
        for (Map.Entry<String, GetConfigBean> stringGetConfigBeanEntry : configBeanMap.entrySet()) {
            list.add(new CommunityConfigTab(null,
                    stringGetConfigBeanEntry.getKey(),//小区id，服务信息，生活菜单配置
                    stringGetConfigBeanEntry.getValue().getServicesJsonString(),
                    stringGetConfigBeanEntry.getValue().getCommonH5JsonString()));
        }
        dao.saveInTx(list);
        // Posts event code 2 after every save. callback.success runs only when a callback was
        // supplied.
        EventBusHelper.post(EventBusHelper.EventMessage.build(2));
        if (callback != null) {
            LogUtil2.i("SaveUserAllCommunitCon", "所有小区配置数据保存完成");
            callback.success();
        }
    }

    /**
     * 使用观察者发送信息,并收到后进行存储
     */
    class ConfigPoster {
        /**
         * Each poster owns one community's request. Its disposable is set on subscribe and
         * released when the stream completes or fails.
         */
        private String communityId;
        private Observable<GetConfigBean> configObservable;
        private Disposable disposable;

        public ConfigPoster(String communityId, Observable<GetConfigBean> configObservable) {
            this.communityId = communityId;
            this.configObservable = configObservable;
        }

        public void startPost(final ConfigCallback listener) {
            if (listener == null)
                throw new NullPointerException("onPostCommnityListener");
            // The request runs on the IO scheduler and the observer methods run on the Android
            // main thread, so the listener is called on the main thread.
            configObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GetConfigBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(GetConfigBean getConfigBean) {

                            int error = getConfigBean.getError();

                            // Error codes 0 and 201 both count as a usable reply. Any other code
                            // is passed on as null, which ConfigCollector treats as a failure.
                            if (error == 0 || error == 201)

                                listener.callback(communityId, getConfigBean);
                            else
                                listener.callback(communityId, null);
                        }

                        @Override
                        public void onError(Throwable e) {

                            LogUtil2.i("SaveUserAllCommunitCon", "所有小区配置数据有失败数据");
                            // A transport error is reported the same way as a rejected reply, with
                            // a null bean.
                            listener.callback(communityId, null);
                            dispose();
                        }

                        @Override
                        public void onComplete() {
                            dispose();
                        }
                    });
        }

        private void dispose() {
            // Exceptions raised while disposing are printed and swallowed so they do not escape
            // the observer callbacks.
            try {
                disposable.dispose();
                disposable = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives each community's outcome, where a null bean means that community's request failed.
     */
    interface ConfigCallback {
        void callback(String communityId, GetConfigBean communitiesBean);
    }
}
