/*
 * Wraps the app's greenDAO session in one shared instance that stores door devices, property
 * cells, community configuration, push-message records and advertisements with their daily play
 * and click counters. Push handling runs from checkPushData to switchTable, which sets the shared
 * TABLE_NAME field, then to getPushTag and checkPushStatus, and finally to an update or an insert.
 * Each push helper branches on TABLE_NAME to pick one of four push DAOs. saveCommunityConfig
 * rewrites the single CommunityConfig row and the matching SharedPreferences flags from a list of
 * service names, then reports two flags to the listener set through addConfigDateChangeListener.
 * The push-record methods, the listener methods and the static config lookups are not
 * synchronized; most other public methods are.
 */
package com.torrovia.doorbellphone.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.model.CommunityConfig;
import com.torrovia.doorbellphone.model.CommunityConfigTab;
import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.model.PushCheckModelCalling;
import com.torrovia.doorbellphone.model.PushCheckModelNotice;
import com.torrovia.doorbellphone.model.PushCheckModelUser;
import com.torrovia.doorbellphone.model.PushCheckModelWarning;
import com.torrovia.doorbellphone.model.greendao.ADBeanDao;
import com.torrovia.doorbellphone.model.greendao.ADPlayBeanDao;
import com.torrovia.doorbellphone.model.greendao.CellBeanDao;
import com.torrovia.doorbellphone.model.greendao.CommunityConfigTabDao;
import com.torrovia.doorbellphone.model.greendao.DoorsDao;
import com.torrovia.doorbellphone.model.greendao.PushCheckModelCallingDao;
import com.torrovia.doorbellphone.model.greendao.PushCheckModelNoticeDao;
import com.torrovia.doorbellphone.model.greendao.PushCheckModelUserDao;
import com.torrovia.doorbellphone.model.greendao.PushCheckModelWarningDao;
import com.torrovia.doorbellphone.net.body.bean.CommonH5Bean;
import com.torrovia.doorbellphone.net.body.bean.GetConfigBean;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.model.CallSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class DBManager {

    private final String TAG = "DBManager";
    private LocaleDateGetFinish dateGetFinish;
    /**
     * Listener set by addConfigDateChangeListener, read at the end of saveCommunityConfig and
     * cleared by release; only one listener is held at a time.
     */
    private ConfigDateGetFinish configDateGetFinish;
    private CellsDateGetFinish cellsDateGetFinish;
    /**
     * Selector shared by all push helpers. It starts as "calling" and keeps whatever the last
     * switchTable call chose, because it lives on the single shared instance. So
     * cleanCurrentPushData and the insert, update and lookup helpers act on the table picked by
     * the most recent checkPushData.
     */
    private String TABLE_NAME = "calling";

    /**
     * Holder idiom: the JVM initializes this nested class on the first call to getIntance, so the
     * instance is created once, lazily, by class initialization, with no explicit locking.
     */
    private static class DBManagerClassHolder {
        private final static DBManager mDBManager = new DBManager();
    }

    public static DBManager getIntance() {
        return DBManagerClassHolder.mDBManager;
    }

    public synchronized List<Doors> getAllDoors() {
        return APP.getDaoSession().getDoorsDao().loadAll();
    }

    /**
     * Returns every CellBean row as loaded by greenDAO, or an empty list when the table has none.
     */
    public synchronized List<CellBean> getAllCells() {
        return APP.getDaoSession().getCellBeanDao().loadAll();
    }

    /**
     * Runs the same query as getAllCells and returns whole CellBean rows, not just their community
     * ids.
     */
    public synchronized List<CellBean> getAllCommunityID() {
        return APP.getDaoSession().getCellBeanDao().loadAll();
    }

    /**
     * Private so that the holder class is the only place an instance is created.
     */
    private DBManager() {
    }


    /*****************       表类型转换  ******************/
    private final String TABLE_DOORBELLCALLING = "calling";
    /**
     * These values are only compared with equals against TABLE_NAME to choose a DAO; they are
     * never passed to SQL.
     */
    private final String TABLE_NOTICE = "notice";
    private final String TABLE_USER = "user";
    private final String TABLE_WARNING = "warning";

    /**
     * 不同推送类型  池子不同
     */
    private String switchTable(String pushType) {
        // A null or blank type returns null and leaves TABLE_NAME unchanged, which makes
        // checkPushData return early.
        if (pushType == null || pushType.trim().isEmpty()) {
            return null;
        }
        // A non-empty type that matches none of the four cases also leaves TABLE_NAME unchanged
        // and returns its current value, not null. For example, "x" arriving after a "msg" push is
        // handled against the notice table.
        if (pushType.equals("call")) {//门口机呼叫
            TABLE_NAME = TABLE_DOORBELLCALLING;
        } else if (pushType.equals("msg")) {//家业委通知
            TABLE_NAME = TABLE_NOTICE;
        } else if (pushType.equals("user")) {//业主身份审核
            TABLE_NAME = TABLE_USER;
        } else if (pushType.equals("2")) {//门口机报警
            TABLE_NAME = TABLE_WARNING;
        }
        LogUtil2.i(TAG, "switchTable:" + TABLE_NAME);
        return TABLE_NAME;
    }

    /**
     * 获取推送通道类型, 目前统一按极光推送处理
     */
    private String getPushTypeByAction(String action) {
        return "push_jpush";
    }

    /**
     * 根据推送id查询本地推送记录
     * 重复的推送只更新记录, 否则添加新的记录
     *
     * @return true 表示重复推送或推送类型为空, false 表示新的推送
     */
    public boolean checkPushData(String messageType, String push_id, String msg,
                                 String action) {
        // The action argument has no effect: getPushTypeByAction always yields "push_jpush", so
        // every new record gets push_jpush = "1". Later lookups then always go through the
        // msg/time check.
        String pushType = getPushTypeByAction(action);
        // Starts true (duplicate). Only the insert path and the exception path change it to false.
        boolean tag = true;
        // switchTable writes the chosen table into the shared TABLE_NAME field. getPushTag,
        // updatePushDataSomeone and addNewPushData all read that field, so this call must run
        // before them. An empty or null messageType returns true without touching the database.
        if (switchTable(messageType) == null) {
            return true;
        }
        try {
            // getPushTag returns 1 when a stored row with the same push_id counts as a repeat, and
            // 0 otherwise, including when no row exists.
            int push_tag = getPushTag(push_id, msg);
            if (push_tag != 0) {
                LogUtil2.e(TAG, "push更新推送的记录");
                // Only push_jpush is rewritten on a repeat. The stored msg and push_time keep
                // their first-arrival values, so the one-minute window in checkTime is measured
                // from the first arrival.
                updatePushDataSomeone(push_id, pushType, "1");
            } else {
                LogUtil2.e(TAG, "push添加新的推送记录");
                addNewPushData(push_id, msg, getSystemTimeMillisByLong(), pushType, "1");
                tag = false;
            }
        } catch (Exception e) {
            LogUtil2.e(TAG, "push更新推送的记录异常 e:" + e.toString());
            tag = false;
        }
        return tag;
    }

    /**
     * 添加新的推送通知
     */
    private void addNewPushData(String push_id, String msg, Long push_time, String pushType, String jPushValue) {
        LogUtil2.i(TAG, "addNewPushData:");
        // Each of the four PushCheckModel classes is assigned to a CallSession variable, which
        // supplies the shared setters used below. The raw AbstractDao lets one insert call serve
        // all four DAOs.
        AbstractDao dao = null;/*泛型*/
        CallSession data = null;/*泛型*/
        if (TABLE_NAME.equals(TABLE_DOORBELLCALLING)) {//门口机呼叫
            dao = APP.getDaoSession().getPushCheckModelCallingDao();/*具体类*/
            data = new PushCheckModelCalling();/*具体类*/


        } else if (TABLE_NAME.equals(TABLE_USER)) {//家业委用户
            dao = APP.getDaoSession().getPushCheckModelUserDao();/*具体类*/
            data = new PushCheckModelUser();/*具体类*/

        } else if (TABLE_NAME.equals(TABLE_NOTICE)) {//家业委通知

            dao = APP.getDaoSession().getPushCheckModelNoticeDao();/*具体类*/
            data = new PushCheckModelNotice();/*具体类*/

        } else if (TABLE_NAME.equals(TABLE_WARNING)) {//门口机报警

            dao = APP.getDaoSession().getPushCheckModelWarningDao();/*具体类*/
            data = new PushCheckModelWarning();/*具体类*/

        }
        if (dao != null && data != null) {
            data.setPush_id(push_id);
            data.setPush_time(push_time);
            data.setMsg(msg);
            // push_jpush is filled only for the "push_jpush" channel. A row left with a null
            // push_jpush is always judged new by checkPushStatus on the next lookup.
            if ("push_jpush".equals(pushType)) {
                LogUtil2.i(TAG, "addNewPushData:push_jiguang");
                data.setPush_jpush(jPushValue);
            }
            LogUtil2.i(TAG, "addNewPushData--msg:" + msg);
            dao.insert(data);
        }
    }

    /**
     * 更新推送通知
     */
    private void updatePushDataSomeone(String push_id, String pushType, String jPushValue) {
        LogUtil2.i(TAG, "updatePushDataSomeone:");
        AbstractDao dao = null;/*泛型*/
        CallSession data = null;/*泛型*/

        if (TABLE_NAME.equals(TABLE_DOORBELLCALLING)) {//门口机呼叫
            //update table calling data

            dao = APP.getDaoSession().getPushCheckModelCallingDao();/*具体类*/
            // greenDAO's unique() returns null when no row matches the push_id. In that case data
            // stays null and the guard below skips the update.
            data = (PushCheckModelCalling) dao.queryBuilder()
                    .where(PushCheckModelCallingDao.Properties.Push_id.eq(push_id))
                    .build()
                    .forCurrentThread()
                    .unique();


        } else if (TABLE_NAME.equals(TABLE_USER)) {//家业委用户
            //update table user data
            dao = APP.getDaoSession().getPushCheckModelUserDao();/*具体类*/
            data = (PushCheckModelUser) dao.queryBuilder()
                    .where(PushCheckModelUserDao.Properties.Push_id.eq(push_id))
                    .build()
                    .forCurrentThread()
                    .unique();


        } else if (TABLE_NAME.equals(TABLE_NOTICE)) {//家业委通知
            //update table notice data
            dao = APP.getDaoSession().getPushCheckModelNoticeDao();/*具体类*/
            data = (PushCheckModelNotice) dao.queryBuilder()
                    .where(PushCheckModelNoticeDao.Properties.Push_id.eq(push_id))
                    .build()
                    .forCurrentThread()
                    .unique();


        } else if (TABLE_NAME.equals(TABLE_WARNING)) {//门口机报警
            //update table warning data

            dao = APP.getDaoSession().getPushCheckModelWarningDao();/*具体类*/
            data = (PushCheckModelWarning) dao.queryBuilder()
                    .where(PushCheckModelWarningDao.Properties.Push_id.eq(push_id))
                    .build()
                    .forCurrentThread()
                    .unique();


        }
        if (dao != null && data != null) {
            if ("push_jpush".equals(pushType)) {
                data.setPush_jpush(jPushValue);
                LogUtil2.i(TAG, "updatePushDataSomeone:push_jiguang");
            }
            dao.update(data);
        }
    }

    /**
     * 判断数据库中的msg字段和新获得的msg
     */
    private boolean checkMsg(Long push_time, String old_msg, String msg) {
        // Returns true when the push should count as new. When both messages are non-empty, the
        // text alone decides: differing text is new and equal text is a repeat.
        if (!TextUtils.isEmpty(old_msg) && !TextUtils.isEmpty(msg)) {

            return !old_msg.equals(msg);
        } else {
            // With either message empty, the decision falls to the stored time. A record with no
            // time is always treated as new.
            if (push_time != null) {
                return checkTime(push_time);
            } else {
                return true;
            }
        }
    }

    /**
     * 判断数据库中的时间距现在是否超过1分钟
     */
    private boolean checkTime(Long push_time) {
        // 60 * 1000 = 60000 ms. A row stored at t and checked at t + 45000 gives 45000 > 60000,
        // which is false, so it is a repeat. Checked at t + 90000 it counts as new.
        return (getSystemTimeMillisByLong() - push_time) > 60 * 1000;/*1分钟不处理*/
    }

    /**
     * 根据已有记录判断推送状态: 0 为新的推送, 1 为重复推送
     */
    private int checkPushStatus(String old_msg, String msg, Long push_time, String push_jpush/*极光推送*/) {
        int status = 0x00;
        // Shift binds tighter than &, so this is ((flag) << 1) & 7. A non-null push_jpush gives (1
        // << 1) & 7 = 2 and a null one gives 0. The status is non-zero exactly when push_jpush was
        // stored.
        status = (push_jpush == null ? 0 : 1) << 1 & 0x07/*极光*/;
        if (0 == status) {
            return status;
        } else {
            // Inverts checkMsg. "New" maps to 0 and "repeat" maps to 1, the values checkPushData
            // tests.
            return checkMsg(push_time, old_msg, msg) ? 0 : 1;
        }

    }

    private Long getSystemTimeMillisByLong() {
        return System.currentTimeMillis();
    }

    /**
     * 获取推送状态
     */
    private int getPushTag(String push_id, String msg) {
        LogUtil2.i(TAG, "getPushTag");
        // These stay null when no stored row is found. A null push_jpush then makes
        // checkPushStatus return 0, so an unseen push_id is always new.
        Long push_time = null;
        String push_jpush = null;
        String old_msg = null;
        CallSession push_data = null;
        if (TABLE_NAME.equals(TABLE_DOORBELLCALLING)) {//门口机呼叫
            push_data = APP.getDaoSession().getPushCheckModelCallingDao().queryBuilder()
                    .where(PushCheckModelCallingDao.Properties.Push_id.eq(push_id))
                    .build()
                    .forCurrentThread()
                    .unique();

        } else if (TABLE_NAME.equals(TABLE_USER)) {//家业委用户
            push_data = APP.getDaoSession().getPushCheckModelUserDao().queryBuilder()
                    .where(PushCheckModelUserDao.Properties.Push_id.eq(push_id))
                    .build()
                    .forCurrentThread()
                    .unique();


        } else if (TABLE_NAME.equals(TABLE_NOTICE)) {//家业委通知
            //query table notice
            push_data = APP.getDaoSession().getPushCheckModelNoticeDao().queryBuilder()
                    .where(PushCheckModelNoticeDao.Properties.Push_id.eq(push_id))
                    .build()
                    .forCurrentThread()
                    .unique();


        }
        // This test is a separate if rather than part of the else-if chain. Because TABLE_NAME
        // holds one value at a time, at most one branch still assigns push_data.
        if (TABLE_NAME.equals(TABLE_WARNING)) {//门口机报警
            //query table warning
            push_data = APP.getDaoSession().getPushCheckModelWarningDao().queryBuilder()
                    .where(PushCheckModelWarningDao.Properties.Push_id.eq(push_id))
                    .build()
                    .forCurrentThread()
                    .unique();


        }

        if (push_data != null) {
            push_time = push_data.getPush_time();
            push_jpush = push_data.getPush_jpush();
            old_msg = push_data.getMsg();
        }
        return checkPushStatus(old_msg, msg, push_time, push_jpush);
    }

    /**
     * 清除推送数据库
     */
    public void cleanCurrentPushData() {
        // Cleans only the table currently selected by TABLE_NAME, so which pool is purged depends
        // on the last checkPushData call.
        cleanPushData(getSystemTimeMillisByLong());
    }

    /**
     * 清除推送数据库中一天以前的记录
     */
    private void cleanPushData(Long push_time) {
        // 24 * 60 * 60 * 1000 = 86400000 ms. With now = 100000000, the cutoff is 13600000, and
        // rows whose push_time is below that are deleted.
        long day = 24 * 60 * 60 * 1000l;
        push_time -= day;
        if (TABLE_NAME.equals(TABLE_DOORBELLCALLING)) {//门口机呼叫
            // executeDeleteWithoutDetachingEntities deletes rows through SQL without removing them
            // from greenDAO's identity scope, so entities already cached in the session can still
            // be returned.
            APP.getDaoSession().getPushCheckModelCallingDao().queryBuilder()
                    .where(PushCheckModelCallingDao.Properties.Push_time.lt(push_time))
                    .buildDelete()
                    .forCurrentThread()
                    .executeDeleteWithoutDetachingEntities();
            LogUtil2.i(TAG, "clean_calling");
        } else if (TABLE_NAME.equals(TABLE_USER)) {//家业委用户

            APP.getDaoSession().getPushCheckModelUserDao().queryBuilder()
                    .where(PushCheckModelUserDao.Properties.Push_time.lt(push_time))
                    .buildDelete()
                    .forCurrentThread()
                    .executeDeleteWithoutDetachingEntities();
            LogUtil2.i(TAG, "clean_user");
        } else if (TABLE_NAME.equals(TABLE_NOTICE)) {//家业委通知

            APP.getDaoSession().getPushCheckModelNoticeDao().queryBuilder()
                    .where(PushCheckModelNoticeDao.Properties.Push_time.lt(push_time))
                    .buildDelete()
                    .forCurrentThread()
                    .executeDeleteWithoutDetachingEntities();
            LogUtil2.i(TAG, "clean_notice");
        } else if (TABLE_NAME.equals(TABLE_WARNING)) {//门口机报警

            APP.getDaoSession().getPushCheckModelWarningDao().queryBuilder()
                    .where(PushCheckModelWarningDao.Properties.Push_time.lt(push_time))
                    .buildDelete()
                    .forCurrentThread()
                    .executeDeleteWithoutDetachingEntities();
            LogUtil2.i(TAG, "clean_warning");
        }
    }

    /*****************     门外机     ******************/


    /**
     * 保存当前所有的门
     */
    public synchronized void saveAllDoors(ArrayList<Doors> beans, LocaleDateGetFinish finish) {
        LogUtil2.i("PushConfig", "保存所有的门");
        AbstractDao dao = APP.getDaoSession().getDoorsDao();
        // The table is emptied first, so the saved set is exactly the incoming list. beans must
        // not be null.
        dao.deleteAll();
        int length = beans.size();
        for (int i = 0; i < length; i++) {
            // The lookup runs against rows inserted earlier in this same loop. A DoorId that
            // repeats in the input is inserted only once, and its first occurrence is the one
            // kept.
            Doors bean = (Doors) dao.queryBuilder()
                    .where(DoorsDao.Properties.DoorId.eq(beans.get(i).getDoorId()))
                    .build()
                    .forCurrentThread()
                    .unique();
            if (bean == null) {
                dao.insert(beans.get(i));
            }
        }
        if (finish != null) {
            LogUtil2.i("PushConfig", "不等于空,回调");
            // The count passed is the input size, including any duplicates that were skipped.
            finish.doorDatanotifySetChanged(length);
        }
    }

    /*****************     房产     ******************/


    /**
     * 保存当前所有的房产
     */
    public synchronized void saveAllCells(ArrayList<CellBean> cells, CellsDateGetFinish finish) {
        LogUtil2.i(TAG, "保存所有的房产");
        LogUtil2.i(TAG, "房产数据" + cells);
        AbstractDao dao = APP.getDaoSession().getCellBeanDao();
        // Replaces the whole table with the given cells, inserted as given in list order with no
        // duplicate check.
        dao.deleteAll();
        for (int i = 0, length = cells.size(); i < length; i++) {

            dao.insert(cells.get(i));
        }
    }

    /*****************     对外机     ******************/
    public synchronized List<Doors> findDoorInfo(String doorId) {
        // Returns all rows with this DoorId as a list, which is empty when none match.
        AbstractDao dao = APP.getDaoSession().getDoorsDao();
        return dao.queryBuilder()
                .where(DoorsDao.Properties.DoorId.eq(doorId))
                .list();
    }

    public synchronized List<Doors> getCurCommDoors() {
        // Both filters come from the "app" preferences rather than from parameters.
        String communityID = AppUtils.ReadSharedPerference("app", "community_id");
        String buildNum = AppUtils.ReadSharedPerference("app", "build_num");

        AbstractDao dao = APP.getDaoSession().getDoorsDao();
        QueryBuilder<Doors> queryBuilder = dao.queryBuilder().where(DoorsDao.Properties.CommunityId.eq(communityID));
        // The result is CommunityId = community_id AND (Build_id = 0 OR (Build_id != 0 AND Num =
        // build_num)). With build_num "3", doors with Build_id 0 are returned whatever their Num,
        // along with doors whose Num is "3".
        queryBuilder.where(queryBuilder.or(DoorsDao.Properties.Build_id.eq(0)
                , queryBuilder.and(DoorsDao.Properties.Build_id.notEq(0),
                        DoorsDao.Properties.Num.eq(buildNum))));
        return queryBuilder.list();
    }

    public synchronized String findCellNum(String communityId) {
        AbstractDao dao = APP.getDaoSession().getDoorsDao();
        List list = dao.loadAll();
        if (list != null && list.size() > 0) {
            // Scans rows in loadAll order and returns the CellNum of the first door whose
            // CommunityId equals the argument. It returns "" when no door matches or the table is
            // empty.
            for (int i = 0, size = list.size(); i < size; i++) {
                Doors doors = (Doors) list.get(i);
                if (doors.getCommunityId().equals(communityId)) {
                    return doors.getCellNum();
                }
            }
            return "";
        }
        return "";
    }

    /*****************     设置所有改变      ******************/

    public interface CellsDateGetFinish {
        /**
         * Callback carrying a count of saved cells.
         */
        void cellDateNotifySaveSucess(int length);
    }

    public interface LocaleDateGetFinish {
        /**
         * Called by saveAllDoors with the size of the list it was given.
         */
        void doorDatanotifySetChanged(int size);
    }

    public interface ConfigDateGetFinish {
        /**
         * Both arguments are "1" or "0" strings computed in saveCommunityConfig.
         */
        void onConfigDateGetFinish(String faceRecognition, String closePssword);
    }

    public void addConfigDateChangeListener(ConfigDateGetFinish configDateGetFinish) {
        // Replaces any earlier listener. Passing null stops the callback from saveCommunityConfig.
        this.configDateGetFinish = configDateGetFinish;
    }

    /**
     * Only drops the listener references; the shared instance and its TABLE_NAME remain.
     */
    public void release() {
        if (dateGetFinish != null) {
            dateGetFinish = null;
        }
        if (configDateGetFinish != null) {
            configDateGetFinish = null;
        }
        if (cellsDateGetFinish != null) {
            cellsDateGetFinish = null;
        }

    }

    public synchronized List<CellBean> findUserCellPermiess(String communityId) {
        AbstractDao dao = APP.getDaoSession().getCellBeanDao();

        // Matches CommunityId only and returns an empty list when nothing matches.
        return dao.queryBuilder()
                .where(CellBeanDao.Properties.CommunityId.eq(communityId))
                .list();
    }

    public synchronized List<CellBean> findUserCellAndBuildPermiess(String communityId,
                                                                    String buildId) {
        AbstractDao dao = APP.getDaoSession().getCellBeanDao();
        dao.loadAll();
        // Both conditions in one where call are combined with AND.
        return dao.queryBuilder()
                .where(CellBeanDao.Properties.CommunityId.eq(communityId),
                        CellBeanDao.Properties.BuildId.eq(buildId))
                .list();
    }


    /**
     * 更新配置数据
     */
    public synchronized void saveCommunityConfig(CommonBean publicBean) {
        // publicBean must be a GetConfigBean or null; any other CommonBean subtype throws
        // ClassCastException here.
        GetConfigBean bean = (GetConfigBean) publicBean;
        AbstractDao dao = APP.getDaoSession().getCommunityConfigDao();
        CommunityConfig config = null;
        List list = dao.queryBuilder().list();
        if (list != null && list.size() == 0) {
            // A fresh entity with a null id, so the final branch inserts it instead of updating.
            config = new CommunityConfig(null, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        } else {
            // Only the first row is used; the table is kept to a single configuration row.
            config = (CommunityConfig) list.get(0);
        }
        if (bean != null) {
            List<String> services = bean.getServices();
            // When services is null, the stored flags and preferences stay as they were. The row
            // is still written, and the listener still receives "0" and "0".
            if (services != null) {
                // Clearing and resetting before the loop means a service missing from the new list
                // loses its old "1". Only services named this time end up enabled.
                clearConfigSp();
                config.setDefaultData();/*默认改为0*/
                config.setUnableNetworkOpenDoor(0);//unable_network_open_door   默认为0
                // These two keys are written as an explicit "0" after clearConfigSp removed them,
                // so readers find a value instead of a missing key.
                AppUtils.SharedPerferencesCreat("app",
                        "unable_network_open_door",
                        "0");
                AppUtils.SharedPerferencesCreat("app",
                        "APPAD",
                        "0");
                // Names that match no case are ignored by the default branch of
                // setCommunityConfigValue.
                for (int i = 0; i < services.size(); i++) {
                    setCommunityConfigValue(config, services.get(i));
                }
            }
            if (configDateGetFinish != null) {
                String faceRecognition = "0";
                String closePssword = "0";
                // Face recognition is reported as "1" only when both "faceRecognition" and
                // "AppUpdateFace" are present. For example, ["faceRecognition"] alone yields "0".
                if (services != null && services.contains("faceRecognition") && services.contains("AppUpdateFace")) {
                    faceRecognition = "1";
                }
                if (services != null && services.contains("closePasswordOpen")) {
                    closePssword = "1";
                }
                configDateGetFinish.onConfigDateGetFinish(faceRecognition, closePssword);
            }
        }
        // A null id means the entity was created above in this call; a loaded row keeps its id and
        // is updated in place.
        if (config.getId() == null) {
            dao.insert(config);
        } else {
            dao.update(config);
        }
    }

    /**
     * 获取本地保存的小区配置
     */
    public synchronized CommunityConfig getLocalCommunityConfig() {
        List<CommunityConfig> list = APP.getDaoSession().getCommunityConfigDao().queryBuilder()
                .build()
                .forCurrentThread()
                .list();
        // Returns null when nothing has been saved yet; otherwise it returns the first row.
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 保存  小区配置文件
     */
    private void setCommunityConfigValue(CommunityConfig config, String service) {
        // Each known name sets its entity field to 1 and writes "1" to the "app" preferences. Keys
        // do not always equal the service name, for example tempPassword goes to temp_password and
        // NFCCard to nfc. Matching is case-sensitive, and a null entry throws
        // NullPointerException, as a switch on a null String does.
        switch (service) {
            case "propertyMsg":/*消息*/
                config.setPropertyMsg(1);
                AppUtils.SharedPerferencesCreat("app",
                        "config_propertyMsg",
                        "1");
                break;
            case "feedback":/*反馈*/
                config.setFeedback(1);
                AppUtils.SharedPerferencesCreat("app",
                        "config_feedback",
                        "1");
                break;
            case "ajbCamera":/*ajb摄像头*/
                config.setAjbCamera(1);
                AppUtils.SharedPerferencesCreat("app",
                        "config_ajbCamera",
                        "1");
                break;
            case "ajbGateway":/*ajb门禁*/
                config.setAjbGateway(1);
                AppUtils.SharedPerferencesCreat("app",
                        "config_ajbGateway",
                        "1");
                break;
            case "CQNanAn":
                config.setCQNanAn(1);
                AppUtils.SharedPerferencesCreat("app",
                        "config_CQNanAn",
                        "1");
                break;
            case "telephone":/*通讯录*/
                config.setTelephone(1);
                AppUtils.SharedPerferencesCreat("app",
                        "config_telephone",
                        "1");
                break;
            case "propertyPay":/*物业缴费*/
                config.setPropertyPay(1);
                AppUtils.SharedPerferencesCreat("app",
                        "config_propertyPay",
                        "1");
                break;
            case "shakeOpenDoor":/*摇一摇开门*/
                config.setShakeOpenDoor(1);
                AppUtils.SharedPerferencesCreat("app",
                        "config_shakeOpenDoor",
                        "1");
                break;
            case "closePasswordOpen":/*关闭密码开门*/
                config.setClosePasswordOpen(1);
                AppUtils.SharedPerferencesCreat("app",
                        "config_closePasswordOpen",
                        "1");
                break;
            case "news":/*新闻*/
                config.setNews(1);
                AppUtils.SharedPerferencesCreat("app",
                        "news",
                        "1");
                break;
            case "faceRecognition":/*人脸识别*/
                config.setFaceRecognition(1);
                AppUtils.SharedPerferencesCreat("app",
                        "faceRecognition",
                        "1");
                break;
            case "tempPassword":/*临时密码*/
                config.setTempPassword(1);
                AppUtils.SharedPerferencesCreat("app",
                        "temp_password",
                        "1");
                break;
            case "soundWaveOpenDoor":/*声波开门*/
                config.setSoundWaveOpenDoor(1);
                AppUtils.SharedPerferencesCreat("app",
                        "sound_wave",
                        "1");
                break;
            case "lubanyangche":
                config.setLubanyangche(1);
                AppUtils.SharedPerferencesCreat("app",
                        "lubanyangche",
                        "1");
                break;
            case "benlai":
                config.setBenlai(1);
                AppUtils.SharedPerferencesCreat("app",
                        "benlai",
                        "1");
                break;
            case "unableAddUser":/*禁止添加用户*/
                config.setUnableAddUser(1);
                AppUtils.SharedPerferencesCreat("app",
                        "unable_add_user",
                        "1");
                break;
            case "NFCCard":/*NFC*/
                config.setNFCCard(1);
                AppUtils.SharedPerferencesCreat("app",
                        "nfc",
                        "1");
                break;
            case "elevatorControl":/*电梯*/
                config.setElevatorControl(1);
                AppUtils.SharedPerferencesCreat("app",
                        "elevator",
                        "1");
                break;
            case "millinkSmartHome":/*智能家居*/
                config.setMillinkSmartHome(1);
                AppUtils.SharedPerferencesCreat("app",
                        "milinke",
                        "1");
                break;
            case "qieziFresh":/*生鲜*/
                config.setQieziFresh(1);
                AppUtils.SharedPerferencesCreat("app",
                        "qiezifresh",
                        "1");
                break;
            case "AppUpdateFace":/***  人脸更新界面 **/
                config.setAppUpdateFace(1);
                AppUtils.SharedPerferencesCreat("app",
                        "app_update_face",
                        "1");
                break;
            case "AppMonitor":/***  app监控**/
                config.setAppMonitor(1);
                AppUtils.SharedPerferencesCreat("app",
                        "app_monitor",
                        "1");
                break;
            case "elevatorQRControl":/** 二维码控梯 **/
                config.setElevatorQRControl(1);
                AppUtils.SharedPerferencesCreat("app",
                        "elevatorQRControl",
                        "1");
                break;
            case "unableNetworkOpenDoor":/**  禁止网络开门  **/
                config.setUnableNetworkOpenDoor(1);
                AppUtils.SharedPerferencesCreat("app",
                        "unable_network_open_door",
                        "1");
                break;
            case "APPAD":/**  app广告  **/
                config.setAPPAD(1);
                AppUtils.SharedPerferencesCreat("app",
                        "APPAD",
                        "1");
                break;
            case "DJPropertyPay":/**   物业缴费    **/
                config.setDJPropertyPay(1);
                AppUtils.SharedPerferencesCreat("app",
                        "DJPropertyPay", "1");
                break;
            case "JDPropertyPay"://京东的物业缴费模块
                config.setJDPropertyPay(1);
                AppUtils.SharedPerferencesCreat("app",
                        "JDPropertyPay", "1");
                break;
            case "JDRepair"://京东报修模块
                config.setJDRepair(1);
                AppUtils.SharedPerferencesCreat("app",
                        "JDRepair", "1");
                break;
            case "KeytopPark"://停车
                config.setKeytopPark(1);
                AppUtils.SharedPerferencesCreat("app",
                        "KeytopPark", "1");
                break;
            default:
                break;
        }
    }


    /**
     * Removes every preference key that setCommunityConfigValue writes, plus several others such
     * as camera_address and life_wangyi.
     */
    private void clearConfigSp() {
        AppUtils.clearSpecialPerfssences("app",
                "config_propertyMsg");
        AppUtils.clearSpecialPerfssences("app",
                "config_feedback");
        AppUtils.clearSpecialPerfssences("app",
                "config_ajbCamera");
        AppUtils.clearSpecialPerfssences("app",
                "config_ajbGateway");
        AppUtils.clearSpecialPerfssences("app",
                "config_CQNanAn");
        AppUtils.clearSpecialPerfssences("app",
                "config_telephone");
        AppUtils.clearSpecialPerfssences("app",
                "config_propertyPay");
        AppUtils.clearSpecialPerfssences("app",
                "config_market");
        AppUtils.clearSpecialPerfssences("app",
                "config_home");
        AppUtils.clearSpecialPerfssences("app",
                "config_medical");
        AppUtils.clearSpecialPerfssences("app",
                "config_takeOut");
        AppUtils.clearSpecialPerfssences("app",
                "config_shakeOpenDoor");
        AppUtils.clearSpecialPerfssences("app",
                "config_smartHomeShop");
        AppUtils.clearSpecialPerfssences("app",
                "config_closePasswordOpen");
        AppUtils.clearSpecialPerfssences("app",
                "news");
        AppUtils.clearSpecialPerfssences("app",
                "faceRecognition");
        AppUtils.clearSpecialPerfssences("app",
                "camera_address");
        AppUtils.clearSpecialPerfssences("app",
                "temp_password");
        AppUtils.clearSpecialPerfssences("app",
                "sound_wave");
        AppUtils.clearSpecialPerfssences("app",
                "lubanyangche");
        AppUtils.clearSpecialPerfssences("app",
                "benlai");
        AppUtils.clearSpecialPerfssences("app",
                "unable_add_user");
        AppUtils.clearSpecialPerfssences("app",
                "nfc");
        AppUtils.clearSpecialPerfssences("app",
                "elevator");
        AppUtils.clearSpecialPerfssences("app",
                "milinke");
        AppUtils.clearSpecialPerfssences("app",
                "qiezifresh");
        AppUtils.clearSpecialPerfssences("app",
                "life_wangyi");
        AppUtils.clearSpecialPerfssences("app",
                "app_update_face");
        AppUtils.clearSpecialPerfssences("app",
                "app_monitor");
        AppUtils.clearSpecialPerfssences("app",
                "elevatorQRControl");
        AppUtils.clearSpecialPerfssences("app",
                "unable_network_open_door");
        AppUtils.clearSpecialPerfssences("app",
                "APPAD");
        AppUtils.clearSpecialPerfssences("app",
                "DJPropertyPay");
        AppUtils.clearSpecialPerfssences("app",
                "JDPropertyPay");
        AppUtils.clearSpecialPerfssences("app",
                "JDRepair");
        AppUtils.clearSpecialPerfssences("app",
                "KeytopPark");
    }

    /**
     * 清除本地数据信息
     */
    public synchronized void clearDB() {
        // Clears only the CommunityConfig and Doors tables. Cells, advertisements, push records
        // and CommunityConfigTab rows are kept.
        APP.getDaoSession().getCommunityConfigDao().deleteAll();
        APP.getDaoSession().getDoorsDao().deleteAll();
    }

    /**
     * 判断是否开启某项功能
     */
    public synchronized boolean judgeIsOpenSomething(String communityId, String something) {
        // A plain substring test on the raw config text, not on a parsed list, so "Pay" matches
        // any entry that contains it. A missing tab, a null config or any exception gives false.
        try {
            CommunityConfigTab communityConfigTab = getCommunityConfigTab(communityId);
            if (communityConfigTab != null) {
                String config = communityConfigTab.config;
                if (config != null) {
                    return config.contains(something);
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /****************** 配置相关  *******************/
    public static List<String> getCommunityConfig(String communityId) {
        // Parses the tab's config as a JSON array of strings with fastjson. It returns null when
        // the id is rejected, no tab exists, the config is null or parsing fails.
        CommunityConfigTab communityConfigTab = getCommunityConfigTab(communityId);
        List<String> configs = null;
        if (communityConfigTab != null) {
            String config = communityConfigTab.config;
            if (config != null) {
                try {
                    configs = JSON.parseArray(config, String.class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return configs;
    }

    /**
     * 获取社区的某一个社区描述
     */
    public static CommunityConfigTab getCommunityConfigTab(String communityId) {
        // Ids that are null, empty, "none", or "null" in any letter case are rejected without a
        // query.
        if (communityId == null || communityId.equals("") ||
                communityId.equals("none") || communityId.equalsIgnoreCase("null")) {
            return null;
        }
        // Returns null when no tab has this CommunityId.
        return APP.getDaoSession().getCommunityConfigTabDao().queryBuilder()
                .where(CommunityConfigTabDao.Properties.CommunityId.eq(communityId))
                .build()
                .forCurrentThread()
                .unique();
    }

    public static List<CommonH5Bean> getCommonH5(String communityId) {
        CommunityConfigTab communityConfigTab = getCommunityConfigTab(communityId);
        if (communityConfigTab == null) {
            return null;
        }
        String commonH5 = communityConfigTab.commonH5;
        // The exact text "[]" returns null rather than an empty list, while other text that parses
        // to no elements still returns an empty list.
        if (commonH5 != null && !commonH5.equals("[]")) {
            // 解析commonH5成list
            List<CommonH5Bean> commonH5List = null;
            try {
                commonH5List = JSON.parseArray(communityConfigTab.commonH5, CommonH5Bean.class);
            } catch (Exception e) {
                return null;
            }
            return commonH5List;
        }
        return null;
    }

    /*****************    AD   ******************/

    /**
     * 保存简单广告信息
     */
    public synchronized void saveADBean(ADBean adBean) {
        // greenDAO save inserts when the entity has no key and updates otherwise.
        APP.getDaoSession().getADBeanDao().save(adBean);
    }

    /**
     * 保存简单广告信息
     */
    public synchronized void saveADBean(List<ADBean> adBeans) {
        AbstractDao dao = APP.getDaoSession().getADBeanDao();
        // A bean whose ZzwId is already stored is skipped, not updated. Because each insert
        // happens before the next count, a repeated ZzwId within the same list is also inserted
        // only once.
        for (ADBean adBean : adBeans) {
            long count =
                    dao.queryBuilder()
                            .where(ADBeanDao.Properties.ZzwId.eq(adBean.getZzwId()))
                            .buildCount()
                            .count();
            if (count > 0) {
                // 已存在则跳过
            } else {
                dao.insert(adBean);
            }
        }
    }


    /**
     * 获取简单广告信息
     */
    public synchronized ADBean getADBean(String zzwId) {
        AbstractDao dao = APP.getDaoSession().getADBeanDao();
        // Returns null when no advertisement has this ZzwId.
        return (ADBean) dao.queryBuilder().where(ADBeanDao.Properties.ZzwId.eq(zzwId)).unique();
    }

    /**
     * 获取简单广告信息
     */
    public synchronized List<ADBean> getAllADBean() {
        AbstractDao dao = APP.getDaoSession().getADBeanDao();
        return dao.loadAll();
    }

    /**
     * 获取当前显示区域的广告
     */
    public synchronized List<ADBean> getPlayAD(int showType) {
        AbstractDao dao = APP.getDaoSession().getADBeanDao();
        // Keeps only ads of this showType whose window contains now, that is start <= now <= end.
        // For a window from 10:00 to 12:00, now = 11:00 keeps the ad, while 09:00 or 12:30 removes
        // it.
        List<ADBean> adBeans = dao.queryBuilder()
                .where(ADBeanDao.Properties.ShowType.eq(showType))
                .list();
        Iterator<ADBean> iterator = adBeans.iterator();

        long nowTime = System.currentTimeMillis();
        while (iterator.hasNext()) {
            ADBean adBean = iterator.next();
            // Both bounds are parsed with DateUtil.DATE_FORMAT, so stored start and end strings
            // must use that format.
            long start = DateUtil.string2Millis(adBean.getStart(), DateUtil.DATE_FORMAT);
            long end = DateUtil.string2Millis(adBean.getEnd(), DateUtil.DATE_FORMAT);
            if (start > nowTime) {
                iterator.remove();
            } else {
                if (nowTime > end) {
                    iterator.remove();
                }
            }
        }
        return adBeans;
    }

    /**
     * 获取过期广告
     */
    public synchronized List<ADBean> getEndAD() {
        List<ADBean> list = APP.getDaoSession().getADBeanDao().loadAll();
        Iterator<ADBean> iterator = list.iterator();
        ArrayList<ADBean> endAD = new ArrayList<>();
        long nowTime = System.currentTimeMillis();
        while (iterator.hasNext()) {
            ADBean adBean = iterator.next();
            // Only the end time is tested. An ad whose end has passed is returned even if its
            // start lies in the future.
            long end = DateUtil.string2Millis(adBean.getEnd(), DateUtil.DATE_FORMAT);
            if (nowTime > end) {
                endAD.add(adBean);
            }
        }
        return endAD;
    }

    /**
     * 删除广告
     */
    public synchronized void deleteADBean(List<ADBean> delADBeans) {
        AbstractDao dao = APP.getDaoSession().getADBeanDao();
        List id = new ArrayList<>();
        for (ADBean adBean : delADBeans) {
            id.add(adBean.getZzwId());
        }
        // Deletes the given entities in one transaction, matched by their keys.
        dao.deleteInTx(delADBeans);
    }

    /*****************   更新  AD播放次数信息    ****************/

    /**
     * 更新广告播放次数
     */
    public synchronized void updateADPlayTimes(String zzwId, int addTimes) {
        // Today's yyyyMMdd digits are parsed as a long. Such numbers order the same way as the
        // days they stand for, which makes the lt comparison in getAllUpADPlayTimes work.
        long today = Long.valueOf(DateUtil.getNowString2yyyyMMdd());
        AbstractDao dao = APP.getDaoSession().getADPlayBeanDao();
        // One counter row per ZzwId and day. Because of limit(1), unique() sees at most one row.
        ADPlayBean adPlayBean =
                (ADPlayBean) dao.queryBuilder()
                        .where(
                                ADPlayBeanDao.Properties.ZzwId.eq(zzwId),
                                ADPlayBeanDao.Properties.Date.eq(today))
                        .limit(1)
                        .unique();
        if (adPlayBean == null) {
            adPlayBean = new ADPlayBean();
            adPlayBean.setZzwId(zzwId);
            adPlayBean.setDate(today);
            adPlayBean.setPlayTimes(addTimes);
            dao.insert(adPlayBean);
        } else {
            // Adds to today's existing count; a new day starts a fresh row with just addTimes.
            adPlayBean.setPlayTimes(adPlayBean.getPlayTimes() + addTimes);
            dao.save(adPlayBean);
        }
    }

    /**
     * 更新广告点击次数
     */
    public synchronized void updateADClickTimes(String zzwId, int addTimes) {
        long today = Long.valueOf(DateUtil.getNowString2yyyyMMdd());
        AbstractDao dao = APP.getDaoSession().getADPlayBeanDao();
        ADPlayBean adPlayBean =
                (ADPlayBean) dao.queryBuilder()
                        .where(
                                ADPlayBeanDao.Properties.ZzwId.eq(zzwId),
                                ADPlayBeanDao.Properties.Date.eq(today))
                        .limit(1)
                        .unique();
        if (adPlayBean == null) {
            adPlayBean = new ADPlayBean();
            adPlayBean.setZzwId(zzwId);
            adPlayBean.setDate(today);
            // A new row created by a click gets only its click count set here; the play count is
            // left at the entity's default.
            adPlayBean.setClickTimes(addTimes);
            dao.insert(adPlayBean);
        } else {
            // Accumulates onto today's click count, and save writes the change back to the
            // existing row.
            adPlayBean.setClickTimes(adPlayBean.getClickTimes() + addTimes);
            dao.save(adPlayBean);
        }
    }

    /**
     * 获取前几天的播放次数
     */
    public synchronized List<ADPlayBean> getAllUpADPlayTimes() {
        long today = Long.valueOf(DateUtil.getNowString2yyyyMMdd());
        AbstractDao dao = APP.getDaoSession().getADPlayBeanDao();
        // Returns rows for all earlier days, leaving out today's counters, which are still being
        // incremented.
        return dao.queryBuilder()
                .where(ADPlayBeanDao.Properties.Date.lt(today))
                .build()
                .list();
    }

    /**
     * 删除广告播放次数
     */
    public synchronized void deleteADPlayBean(List<ADPlayBean> adPlayBeans) {
        AbstractDao dao = APP.getDaoSession().getADPlayBeanDao();
        // Deletes the given counter rows in one transaction, matched by their keys.
        dao.deleteInTx(adPlayBeans);
    }

}
