/*
 * Runs the do-not-disturb settings screen. On open it fetches the user's settings over Retrofit
 * and takes the first time range. It caches that range as "HH:MM-HH:MM" in the "nodisturb"
 * preference and marks status 2 on, or marks it off when start equals end. Two fragments, the base
 * NoDisturbFragment and the editor SetNoDisturbFragment, take turns in one container through
 * switchPage, and public getters expose the parsed times and the status flag. The back button is
 * the save action. When the mode is on it sends the cached range, and a range whose start equals
 * its end opens a conflict dialog instead. When the mode is off it sends 00:00 to 00:00.
 * updateCallback then stores the outcome and closes the screen.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.diywidget.SimpleLoadLayout;
import com.torrovia.doorbellphone.diywidget.dialog.ConfirmDialog2;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.fragment.NoDisturbFragment;
import com.torrovia.doorbellphone.fragment.SetNoDisturbFragment;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetUserSetBean;
import com.torrovia.doorbellphone.net.body.request.RToken;
import com.torrovia.doorbellphone.net.core.RequestApi;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calvetra.smarthome.R;

/**
 * Description : 免打扰模式 <BR/>
 */
 public class NoDisturbActivity extends BaseActivity implements View.OnClickListener, SimpleLoadLayout.LoadActionListener {

    TextView titleView;
    Button  backButton, saveButton;
    private LoadingDialog loadingDialog;

    /**
     * Support fragment manager used for the initial add and for every switchPage replace.
     */
    FragmentManager fragmentManager;
    /**
     * Description : 保存打开免打扰模式还是关闭免打扰模式 true:打开  false:关闭<BR/>
     */
    private boolean isSetting;
    /**
     * Description : 是否有缓存免打扰时间 true:有缓存  false:没有缓存免打扰时间 <BR/>
     */
    private boolean hasCacheTime;
    /**
     * Description : startTime[0]:表示免打扰开始时间的小时 startTime[1]:表示免打扰开始的分钟 <BR/>
     */
    private int[] startTime=new int[] {-1,-1};

    /**
     * End of the range, in the same {hour, minute} layout as startTime; it holds -1 until a load
     * or a cache read fills it.
     */
    private int[] endTime=new int[]{-1,-1};

    /**
     * Registry for switchPage, keyed by exact fragment class; it is cleared in onDestroy.
     */
    private Map<Class<? extends Fragment>,Fragment> fragmentMap = new HashMap<>();
    private NoDisturbFragment noDisturbFragment;
    private SetNoDisturbFragment setFragment;
    private SimpleLoadLayout loadLayout;
    private ConfirmDialog2 conflictDialog;
    /**
     * Records which branch the back button took, so that a successful update stores status 2 as on
     * or off to match.
     */
    private boolean pendingSave = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nodisturb);
        // 统计页面打开的时长
        AnalyticsUtils.openActivityDurationTrack();
        initTitleBar();
        // initFragments assigns loadLayout, which userSetCallback needs, so it runs before
        // loadUserSet starts the request.
        initFragments();
        loadUserSet();
    }


    @Override
    public void onCheckNet() {
        // The load layout's network-check action opens the system settings screen.
        startActivity(new Intent("android.settings.SETTINGS"));
    }

    @Override
    public void onReLoadClick(int id) {
        // Retry re-sends the settings request and puts the layout back into its loading state.
        loadUserSet();
        loadLayout.onLoading();
    }

    private void loadUserSet() {
        String token = AppUtils.ReadSharedPerference("app","token");
        RToken rToken = new RToken(token);
        // The token comes from the "app" preferences, and the response arrives later in
        // userSetCallback.
        RequestApi.getInstance().getRequestAdapter().getUserSet(rToken).enqueue(userSetCallback);
    }

    /**
     * Shared by both the save and the clear path; every outcome dismisses the loading dialog that
     * updateUserSet showed and then finishes the activity.
     */
    private NHttpResponseHandlerCallBack updateCallback = new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {

        @Override
        public void success(CommonBean response) {
            if (response.getError() == 0) {
                loadingDialog.dismiss();
                ToastUtils2.showToast(getString(R.string.setting_success));
                // Status 2 changes only when the error code is 0, and it takes the pendingSave
                // value that onClick recorded.
                AppUtils.saveStatus(2,pendingSave);
                finish();
            } else {
                loadingDialog.dismiss();
                ToastUtils2.showToast(getString(R.string.set_nodisturb_fail)+response.errormsg);
                finish();
                
            }
        }
        @Override
        public void faile() {
            loadingDialog.dismiss();
            ToastUtils2.showToast(getString(R.string.request_fail));
            finish();
        }
    });
    private Callback<GetUserSetBean> userSetCallback = new Callback<GetUserSetBean>() {
        @Override
        public void onResponse(Call<GetUserSetBean> call, Response<GetUserSetBean> response) {
            try{
                // Any exception in this block, such as a null body, an empty range list or a
                // non-numeric time, is caught below and shown as a server error.
                GetUserSetBean  userSet = response.body();
                if(userSet.getError() == 0){
                    GetUserSetBean.ConfigBean config = userSet.getConfig();
                    List<GetUserSetBean.ConfigBean.UnCallTimeBean> unCallTimeBeans = config.getUnCallTime();
                    // Only the first range from the server is used.
                    String rangeStart = unCallTimeBeans.get(0).getStart();
                    String rangeEnd = unCallTimeBeans.get(0).getEnd();

                    String[] startTimeArray = rangeStart.split(":");

                    String[] endTimeArray = rangeEnd.split(":");

                    int startHour = Integer.parseInt(startTimeArray[0]);
                    int startMinute = Integer.parseInt(startTimeArray[1]);
                    // Each part is re-padded: "7:5" gives start "07:05", and with an end of
                    // "22:30" the schedule becomes "07:05-22:30".
                    String start = formatTimeUnit(startHour)+":"+formatTimeUnit(startMinute);
                    int endHour = Integer.parseInt(endTimeArray[0]);
                    int endMinute = Integer.parseInt(endTimeArray[1]);
                    String end = formatTimeUnit(endHour)+":"+formatTimeUnit(endMinute);
                    String schedule = start+"-"+end;
                    startTime[0] = startHour;
                    startTime[1] = startMinute;
                    endTime[0] = endHour;
                    endTime[1] = endMinute;
                    // Equal start and end means the mode is off: status 2 is cleared and the
                    // cached schedule is left as it was; otherwise the schedule is cached and
                    // status 2 is set.
                    if(startTime[0] == endTime[0] && startTime[1] == endTime[1]){
                        AppUtils.saveStatus(2,false);
                    }else{
                        AppUtils.SharedPerferencesCreat("app","nodisturb",schedule +"");
                        AppUtils.saveStatus(2,true);
                    }
                }else{
                    // A non-zero error code shows the server-error state and skips the success
                    // steps below.
                    loadLayout.onServerError();
                    return;
                }
            }catch (Exception e){
                Log.e("NoDisturbActivity","onResponse: "+e.getMessage());
                loadLayout.onServerError();
                return;
            }
            // The base page is refreshed only when it is already on screen.
            if(noDisturbFragment!=null && noDisturbFragment.isVisible()){
                noDisturbFragment.onFragmentVisible();
            }
            loadLayout.onLoadSuccess();
        }

        @Override
        public void onFailure(Call<GetUserSetBean> call, Throwable t) {
            // A transport failure shows the load-failed state, which offers the retry and
            // network-check actions.
            loadLayout.onLoadFail();
            Log.e("NoDisturbActivity","onFailure1: "+t.getMessage());
        }
    };

    private void showTimeConflictDialog() {
        // Continuing returns to the editor so the times can be changed, while giving up closes the
        // screen without sending anything.
        conflictDialog = ConfirmDialog2.with(this).
                setContent(getString(R.string.time_no_eq))
                .setRightText(getString(R.string._comtinue_set))
                .setLeftText(getString(R.string.give_up_set))
                .onRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        conflictDialog.dismiss();
                        conflictDialog = null;
                        switchPage(SetNoDisturbFragment.class,null);
                    }
                })
                .onLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        conflictDialog.dismiss();
                        conflictDialog = null;
                    }
                })
                .show();
        Log.e("NoDisturbActivity","showDialog: ");
    }





    public boolean isSetNoDisturb() {
        // Reads status 2 and also stores the value in isSetting before returning it.
        return this.isSetting = AppUtils.isStatusActive(2);
    }
    public boolean hasCacheNoDistrubTime() {
        // "none" means no cached range: both times reset to 0:00 and false is returned. Otherwise
        // the value must be "H:M-H:M"; for example "22:00-07:30" gives startTime {22, 0} and
        // endTime {7, 30}.
        String value = AppUtils.ReadSharedPerference("app","nodisturb");
        if("none".equals(value)){
            hasCacheTime = false;
            startTime[0] = 0;
            startTime[1] = 0;

            endTime[0] = 0;
            endTime[1] = 0;
        }else{
            String[] timeArray = value.split("-");
            hasCacheTime = true;

            String[] startTimeArray = timeArray[0].split(":");
            String[] endTimeArray = timeArray[1].split(":");

            startTime[0] = Integer.parseInt(startTimeArray[0]);;
            startTime[1] = Integer.parseInt(startTimeArray[1]);

            endTime[0] = Integer.parseInt(endTimeArray[0]);
            endTime[1] = Integer.parseInt(endTimeArray[1]);
        }
        return hasCacheTime;
    }

    public int[] getStartTime() {
        return startTime;
    }

    public int[] getEndTime() {
        return endTime;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The title is reset on every back press, since the editor may have changed it
                // through setTitle.
                titleView.setText(R.string.nodisturb_mode);
                // Back from the editor returns to the base page instead of leaving the screen.
                if(setFragment.isVisible()){
                    switchPage(NoDisturbFragment.class,null);
                }else if (noDisturbFragment.isVisible() && noDisturbFragment.isNeedUpdate()){
                    if(noDisturbFragment.getCurState()){
                        saveNoDisturbTime();
                        pendingSave = true;
                    }else{
                        pendingSave = false;
                        clearNoDisturbTime();
                    }
                }else{
                    // With no pending change, back simply closes the screen.
                    finish();
                }
                break;
            case R.id.but_menu_right:
                // The right button acts only while the editor is showing and passes the click to
                // it.
                if(setFragment.isVisible()){
                    setFragment.onCenterClick();
                }
                break;
        }
    }

    private void clearNoDisturbTime() {
        // Sends 00:00:00 to 00:00:00, the equal-times form that userSetCallback reads back as off.
        updateUserSet(0,0,0,0);
    }

    private void saveNoDisturbTime() {
        // Reloads both times from the cached preference, overwriting the values the server load
        // put into startTime and endTime.
        hasCacheNoDistrubTime();
        // A zero-length range is refused and the user chooses in the conflict dialog whether to
        // edit it or leave.
        if(this.startTime[0] == this.endTime[0] && this.startTime[1] == this.endTime[1]){
            showTimeConflictDialog();
        }else{
            updateUserSet(this.startTime[0],this.startTime[1],this.endTime[0],this.endTime[1]);
        }
    }


    private void initFragments() {
        setFragment = new SetNoDisturbFragment();
        noDisturbFragment = new NoDisturbFragment();
        fragmentMap.put(setFragment.getClass(), setFragment);
        fragmentMap.put(noDisturbFragment.getClass(), noDisturbFragment);
        loadLayout = (SimpleLoadLayout)findViewById(R.id.ll_nodistrub_load);
        loadLayout.setOnLoadActionListener(this);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only the base page is added at start, with the tag "base"; the editor enters later
        // through switchPage.
        transaction.add(R.id.fl_nodisturb_pageContainer, noDisturbFragment, "base");
        transaction.commit();
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.nodisturb_mode);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        // Both title-bar buttons start with empty text; switchPage labels the right one Save while
        // the editor is showing.
        backButton.setText("");
        saveButton = (Button) findViewById(R.id.but_menu_right);
        saveButton.setText("");
        saveButton.setOnClickListener(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onPageStart("page_disturb");
        AnalyticsUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd("page_disturb");
        AnalyticsUtils.onPause(this);

    }


    /**
     * Sends title changes to the custom title bar instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void switchPage(Class<? extends Fragment> tClass, Bundle args){
        Fragment fragment = fragmentMap.get(tClass);
        // Classes that are not registered in fragmentMap are ignored.
        if(fragment == null){
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whichever fragment the container held, so only one page is attached at a
        // time.
        transaction.replace(R.id.fl_nodisturb_pageContainer,fragment);

        transaction.commit();
        // The editor gets a visible Save button; any other page restores the title and hides the
        // button with INVISIBLE, which keeps its layout space.
        if(fragment instanceof SetNoDisturbFragment){
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setText(com.garleno.zzwcamear.R.string.save);
        }else{
            titleView.setText(R.string.nodisturb_mode);
            saveButton.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragmentMap.clear();
    }

    private void updateUserSet(int startHour,int startMinute,int endHour, int endMinute){
        // Each part is padded by formatTimeUnit and given ":00" seconds: (22, 0, 7, 30) gives
        // "22:00:00" and "07:30:00".
        String startTime = formatTimeUnit(startHour)+":" +formatTimeUnit(startMinute)+":00";
        String endTime = formatTimeUnit(endHour)+":" +formatTimeUnit(endMinute)+":00";
        String token = AppUtils.ReadSharedPerference("app","token");
        nHttpClient.updateUserSet(token, "0", "1",
                startTime, endTime, updateCallback);
        // Shown after the request is queued and dismissed in updateCallback, whatever the outcome.
        loadingDialog = LoadingDialog.with(this)
                .loadingDescText(getString(R.string.awaiting))
                .show();
    }

    private String formatTimeUnit(int time) {
        // Pads single-digit values, so 5 becomes "05"; 10 and above are returned as they are.
        if(time < 10){
           return "0"+time;
        }
        return time+"";
    }

}
