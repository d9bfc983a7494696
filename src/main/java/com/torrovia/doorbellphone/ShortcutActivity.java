/*
 * Opens a door from a home-screen shortcut. onResume copies the community, door number, door id,
 * cell number and building id from the launching intent into the "app" preferences, then calls
 * openDoor. openDoor checks the cell permissions stored in the local database and sends a
 * Bluetooth open command. When the network is up it also asks the server to open the door, then
 * starts ActivityWelcome, with isShortcutOpen telling whether an open was sent.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.os.Bundle;

import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.BleSender;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.db.CellBean;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.util.List;

import net.calvetra.smarthome.R;

public class ShortcutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Prefixing "" turns a missing extra into the text "null" rather than a null reference, so
        // every value here is a non-null string.
        String communityId = "" + intent.getStringExtra("communityId");
        String num = "" + intent.getStringExtra("num");
        String doorId = "" + intent.getStringExtra("doorId");
        String cellNum = "" + intent.getStringExtra("cellNum");
        String buildId = "" + intent.getStringExtra("buildId");
        AppUtils.SharedPerferencesCreat("app", "shortcut_communityid", communityId);
        AppUtils.SharedPerferencesCreat("app", "shortcut_num", num);
        AppUtils.SharedPerferencesCreat("app", "shortcut_doorid", doorId);
        AppUtils.SharedPerferencesCreat("app", "shortcut_cellnum", cellNum);
        AppUtils.SharedPerferencesCreat("app", "shortcut_buildid", buildId);
        AnalyticsUtils.onEvent(this, "shortcut_unlock");
        LogUtil2.i("桌面快捷方式", "buildId" + buildId);
        openDoor(communityId, num, doorId, buildId);
    }

    /**
     * 开门逻辑
     * 1.蓝牙开门发送命令
     * 2.如果网络连接开启开门
     * 3.跳转到欢迎页
     */
    private void openDoor(String communityId, String num, String doorId, String buildId) {
        String token = AppUtils.ReadSharedPerference("app", "token");
        String loginphone = AppUtils.ReadSharedPerference("app", "loginphone");
        LogUtil2.i("快捷方式", "快捷方式buildId" + buildId);
        List<CellBean> findUserCellPermiess = null;
        if (AppUtils.isNullString(buildId)) {
            ToastUtils2.showToast(getString(R.string.short_alert_overdue));
            return;
        }
        // The building id picks which database lookup runs. The list it returns decides below
        // whether this shortcut may still open the door.
        if (buildId.equals("0")) {
            //小区级权限
            findUserCellPermiess = DBManager.getIntance().findUserCellPermiess(communityId);
        } else {
            //楼栋级权限
            findUserCellPermiess = DBManager.getIntance().findUserCellAndBuildPermiess(communityId, buildId);
        }


        // No matching record on this device means the shortcut points at data the user no longer
        // has. A toast explains this and the activity closes without starting ActivityWelcome.
        if (findUserCellPermiess == null || findUserCellPermiess.size() == 0) {//本地找不到该记录
            ToastUtils2.showToast(getString(R.string.short_alert_dataerror));
            finish();
            return;
        }
        int size = findUserCellPermiess.size();
        LogUtil2.i("快捷方式", "快捷方式房产" + findUserCellPermiess);
        LogUtil2.i("快捷方式", "快捷方式房产数量" + size);

        boolean enable = false;
        // Today's date string from DateUtil, parsed as a long and compared numerically with each
        // record's getDisableDate.
        long serverTime = Long.valueOf(DateUtil.getNowString2yyyyMMdd());
        // A record is usable when its disable flag is "0", or when today's number is still below
        // its disable date. With several records, any single usable one enables the door. For
        // example, flag "1" with a disable date above today still counts.
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                if (findUserCellPermiess.get(i).getDisable().equals("0") || serverTime < findUserCellPermiess.get(i).getDisableDate()) {
                    enable = true;
                }
            }
        } else if (size == 1) {
            if (findUserCellPermiess.get(0).getDisable().equals("0") || serverTime < findUserCellPermiess.get(0).getDisableDate()) {
                enable = true;
            } else {
                enable = false;
            }
        } else {
            Intent intent = new Intent(ShortcutActivity.this, ActivityWelcome.class);
            intent.putExtra("isShortcutOpen", false);
            startActivity(intent);
            ToastUtils2.showToast(getString(R.string.short_alert_overdue));
            finish();
            return;
        }

        LogUtil2.i("快捷方式", "快捷方式房产enable" + enable);

        // With no usable record, the welcome screen opens with isShortcutOpen false and a privacy
        // alert toast, and no command is sent.
        if (!enable) {
            Intent intent = new Intent(ShortcutActivity.this, ActivityWelcome.class);
            intent.putExtra("isShortcutOpen", false);
            startActivity(intent);
            ToastUtils2.showToast(getString(R.string.privacy_alert));
            finish();
            return;
        }

        // The door id, number and community id come from the shortcut. The other constructor
        // arguments are fixed values.
        Doors doors = new Doors(null, "1", 1, "", doorId, num, communityId, "");

        LogUtil2.i("ShortcutActivity  doorId ", doorId + "");
        LogUtil2.i("ShortcutActivity  communityID  ", communityId);
        LogUtil2.i("ShortcutActivity num  ", num);
        //蓝牙开门
        BleSender.sendBle(doors);

        //网络已连接时再通过服务器开门
        if (AppUtils.isNetConneted(this)) {
            // The server request uses the stored token and login phone, with 0 as its third
            // argument. Both callbacks are empty, so nothing waits for the reply before the
            // welcome screen opens.
            nHttpClient.openDoor(token, doorId + "", 0, loginphone, new NHttpResponseHandlerCallBack(ShortcutActivity.this, new HttpResultCallback() {
                @Override
                public void success(CommonBean responseString) {
                }

                @Override
                public void faile() {
                }
            }));
        }
        // Reached whether or not the network request was sent. Once the Bluetooth command has gone
        // out, isShortcutOpen is true.
        Intent intent = new Intent(ShortcutActivity.this, ActivityWelcome.class);
        intent.putExtra("isShortcutOpen", true);
        startActivity(intent);
        finish();
    }
}
