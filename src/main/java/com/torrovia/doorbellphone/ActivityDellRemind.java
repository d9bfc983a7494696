/*
 * Screen that walks the user through system settings and local flags that affect doorbell
 * reminders. It shows rows for auto-start, notification access and battery optimization, depending
 * on the SDK level and the device manufacturer, plus two switches. The switches are stored in the
 * multi-process MMKV store "zzw" under "mute" and "keep_live". Every tap goes through onClick. The
 * auto-start and notification rows first show a one-button dialog, and its button launches the
 * matching settings screen. Turning the background switch off also clears the mute switch and its
 * stored value.
 */
package com.torrovia.doorbellphone;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.keeplive.zzwdaemon.service.AbsWorkService;
import com.kyleduo.switchbutton.SwitchButton;
import com.torrovia.doorbellphone.diywidget.dialog.SingleButtonDialog;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.tencent.mmkv.MMKV;

import net.calvetra.smarthome.R;

public class ActivityDellRemind extends BaseActivity implements  View.OnClickListener {

    private RelativeLayout backgroundLayout;
    private SwitchButton backgroundSwitch;
    private SwitchButton muteSwitch;
    /**
     * Shared by both dialog-based rows. Each dialog's button dismisses through this field, which
     * holds whichever dialog was shown most recently.
     */
    SingleButtonDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dell_remind);
        initView();
    }
    private static String getManufacturer() {
        return Build.MANUFACTURER;
    }
    private void initView() {
        Button buttonBack = (Button) findViewById(R.id.btn_back);
        buttonBack.setOnClickListener(this);
        buttonBack.setVisibility(TextView.VISIBLE);
        TextView textViewTitle = (TextView) findViewById(R.id.tv_title);
        textViewTitle.setText(R.string.bellremind_permission);
        Button textViewjump = (Button) findViewById(R.id.btn_activitydellremind_jump);
        textViewjump.setOnClickListener(this);
        textViewjump.setVisibility(View.VISIBLE);

        findViewById(R.id.tv_activitydellremind_start).setOnClickListener(this);
        TextView textViewNotice= (TextView) findViewById(R.id.tv_activitydellremind_notice);
        textViewNotice.setOnClickListener(this);
        TextView textViewBattery= (TextView) findViewById(R.id.tv_activitydellremind_battery);
        textViewBattery.setOnClickListener(this);

        // The notification row appears only when the SDK level is above 21, so from 22 on.
        if (Build.VERSION.SDK_INT > 21) {
            textViewNotice.setVisibility(View.VISIBLE);
        } else {
            textViewNotice.setVisibility(View.GONE);
        }
        // The battery row needs an SDK level above M, so 24 or higher. It stays hidden for one
        // manufacturer even then.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (getManufacturer().equalsIgnoreCase("SMARTISAN")) {
                textViewBattery.setVisibility(View.GONE);
            } else {
                textViewBattery.setVisibility(View.VISIBLE);
            }
        } else {
            textViewBattery.setVisibility(View.GONE);
        }


        // Multi-process mode lets other processes of the app read and write the same flags.
        final MMKV mmkv = MMKV.mmkvWithID("zzw", MMKV.MULTI_PROCESS_MODE);
        // "mute" defaults to false when absent, while "keep_live" below defaults to true.
        boolean is_mute=mmkv.decodeBool("mute",false);
        muteSwitch = (SwitchButton) findViewById(R.id.sb_activitydellremind_mute);
        // setCheckedNoEvent sets the loaded state without firing the listener, so opening the
        // screen writes nothing back to the store.
        muteSwitch.setCheckedNoEvent(is_mute);
        muteSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mmkv.encode("mute",true);
                }else{
                    mmkv.encode("mute",false);
                }
            }
        });

        backgroundLayout = (RelativeLayout)findViewById(R.id.rl_activitydell_background);
        // This row is made visible only from API 26. Below that it keeps whatever visibility the
        // layout gives it.
        if (Build.VERSION.SDK_INT >= 26){
            backgroundLayout.setVisibility(View.VISIBLE);

        }
        boolean is_keepLive=mmkv.decodeBool("keep_live",true);
        backgroundSwitch = (SwitchButton) findViewById(R.id.sb_activitydellremind_background);
        backgroundSwitch.setCheckedNoEvent(is_keepLive);
        backgroundSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mmkv.encode("keep_live",true);
                }else{
                    mmkv.encode("keep_live",false);
                    // Turning keep-alive off cancels the job alarm. The plain setChecked call
                    // fires the mute listener, so "mute" is also stored as false.
                    AbsWorkService.cancelJobAlarmSub();
                    muteSwitch.setChecked(false);
                }
            }
        });


    }

    /**
     * From API 23, opens the system request to exempt this package when it is not already exempt,
     * and otherwise shows a toast. Below 23 it does nothing. Any exception is only printed, so the
     * screen stays as it was.
     */
    public void ignoreBatteryOptimization(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                if (!powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())){
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    // The request screen expects a "package:" URI naming the app whose exemption
                    // is asked for.
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    startActivity(intent);
                }else{
                    ToastUtils2.showToast(getString(R.string.battery_config_per));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks a vendor auto-start settings activity by comparing Build.MANUFACTURER
     * case-insensitively. Below API 21, or for an unmatched manufacturer, it returns without
     * launching anything. Any failure, such as the target activity not existing, is swallowed
     * silently.
     */
    public void jumpStartInterface(Context context) {
        Intent intent = new Intent();

        try {
            // The flag lets startActivity work even when the passed context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if(android.os.Build.VERSION.SDK_INT < 21) {

                return;
            }
            ComponentName componentName = null;
            String brand = getManufacturer();
            LogUtil2.e("HLQ_Struggle","******************当前手机型号为："+brand);
            if (brand.equalsIgnoreCase("Xiaomi")) {
                componentName = new ComponentName("com.miui.securitycenter","com.miui.permcenter.autostart.AutoStartManagementActivity");
            } else if (brand.equalsIgnoreCase("letv")) {
                // This branch sets an action instead of a component. componentName stays null, and
                // setComponent(null) leaves the intent resolved by that action.
                intent.setAction("com.letv.android.permissionautoboot");
            } else if (brand.equalsIgnoreCase("samsung")) {
                componentName = new ComponentName("com.samsung.android.sm_cn","com.samsung.android.sm_cn.com.samsung.android.sm.ui.ram.AutoRunActivity");
            } else if (brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("honor")) {
                componentName = new ComponentName("com.huawei.systemmanager","com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            } else if (brand.equalsIgnoreCase("vivo")) {
                // For this manufacturer the target activity depends on whether the SDK level is O
                // or newer.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    componentName = new ComponentName("com.vivo.permissionmanager","com.vivo.permissionmanager.activity.PurviewTabActivity");
                } else {
                    componentName = new ComponentName("com.iqoo.secure","com.iqoo.secure.ui.phoneoptimize.SoftwareManagerActivity");
                }
            } else if (brand.equalsIgnoreCase("Meizu")) {
                componentName = new ComponentName("com.meizu.safe","com.meizu.safe.permission.SmartBGActivity");
            } else if (brand.equalsIgnoreCase("OPPO")) {
                // unflattenFromString parses the "package/class" form into a ComponentName.
                componentName = ComponentName.unflattenFromString("com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity");
            } else if (brand.equalsIgnoreCase("Yulong")) {
                componentName = new ComponentName("com.yulong.android.coolsafe",".ui.activity.autorun.AutoRunListActivity");
            } else {

                return;
            }
            intent.setComponent(componentName);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog's button dismisses the dialog before jumping, so the dialog is gone when
            // the user returns.
            case R.id.tv_activitydellremind_start://自启动权限

                dialog=SingleButtonDialog.with(this).setBtnText(getResources().getString(R.string.button_ok)).setContent(getString(R.string.auto_start_manage)).onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        jumpStartInterface(ActivityDellRemind.this);
                    }
                }).show();
                break;
            case R.id.tv_activitydellremind_notice://通知权限
                dialog=SingleButtonDialog.with(this).setBtnText(getResources().getString(R.string.button_ok)).setContent(getString(R.string.allow_notification)).onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        openNotificationSettings(ActivityDellRemind.this);
                    }
                }).show();
                break;
            // Unlike the other two rows, this one goes straight to the system request with no
            // confirmation dialog.
            case R.id.tv_activitydellremind_battery://电池优化
                ignoreBatteryOptimization(ActivityDellRemind.this);
                break;
            case R.id.btn_activitydellremind_jump:
                // Opens ActivityNews with extras that mark a special message, allow in-page web
                // back navigation, and supply a guide URL and title.
                Intent intent=new Intent(ActivityDellRemind.this,ActivityNews.class);
                intent.putExtra("isSpecialMsg",true);
                intent.putExtra("neetWebViewGoBack" , true);
                intent.putExtra("url", "http://web.vendor.example/mobile/pushguide?appType=1");
                intent.putExtra("newtype", getString(R.string.set_course));
                startActivity(intent);
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Tries the notification-listener settings action first. Only an ActivityNotFoundException
     * triggers the fallback, an explicit system Settings component with a fragment extra. Other
     * exceptions from the first launch propagate, while failures of the fallback are only printed.
     */
    private void openNotificationSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName("com.android.settings","com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }
}
