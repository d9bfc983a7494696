/*
 * Drives a security panel screen: it polls the bound device's state over HTTP and turns each
 * reported state into a UI change through statusHandler, whose message codes are the shared
 * channel between network callbacks and view updates. refreshStatus is the poll; it requeues
 * itself as message 1007 every statusDelay ms while the fragment is resumed, and onPause cancels
 * it. When no alarm id is stored, it instead looks up the cell's binding list to adopt one.
 * Pressing one of the three mode buttons records selectedTab and opens a popup; the popup's OK
 * result sends a control request and shows the chosen mode at once. A scan result opens
 * ActivityBandDevice with the scanned code.
 */
package com.torrovia.doorbellphone.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garleno.zzwcamera.scan.CaptureActivity;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torrovia.doorbellphone.ActivityBandDevice;
import com.torrovia.doorbellphone.ActivityDevLogin;
import com.torrovia.doorbellphone.ActivitySecurityManager;
import com.torrovia.doorbellphone.util.JsonCodec;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.CustomDialog;
import com.torrovia.doorbellphone.diywidget.CustomToast;
import com.torrovia.doorbellphone.net.HttpClient;
import com.torrovia.doorbellphone.net.HttpResponseHandler;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetCellBandListBean;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;
import com.torrovia.doorbellphone.callback.HttpCallback;

import java.util.List;

import net.calvetra.smarthome.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

/**
 * Clicks from the nine views bound in bindClicks all land in onClick, and popup results arrive
 * through onPopupResult, which BaseFragment declares.
 */
public class SecurityFragment extends BaseFragment implements View.OnClickListener {
    private TextView warningText;                   //成员变量，警报文字控件
    private Animation alphaAnimation;               //成员变量，透明动画

    /**
     * Slow rotation for the centre image in normal states, made linear in initAnimations;
     * startWarning swaps in a separate fast rotation.
     */
    private Animation cycleAnimation;

    /**
     * Holds 1, 2 or 3 after a mode button is pressed (but_bufan 1, but_chefan 2, but_liushou 3).
     * onPopupResult maps it to a control request and a status, and at 0 it sends nothing.
     */
    private int selectedTab = 0; //记录当前选择的页签

    /**
     * Message codes: 1 and 6 show or hide the bound-device layouts, 2 starts the alarm display, 4,
     * 21 and 5 apply status 0, 1 and 2, 1007 runs a poll and 1001 registers the mark. Network
     * callbacks post here instead of touching views. Built with the no-argument constructor, it
     * runs on the looper of the thread that creates the fragment.
     */
    private Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    showDeviceLayouts(true);
                    break;
                case 2:
                    startWarning();
                    break;
                case 4:
                    applyStatus(0);
                    break;
                case 5:
                    applyStatus(2);
                    break;
                case 6:
                    showDeviceLayouts(false);
                    break;
                case 21:
                    applyStatus(1);
                    break;
                case 1007:
                    refreshStatus();
                    break;
                case 1001:
                    registerUserMark();
                    break;
            }
        }
    };

    /**
     * Opens the scanner with request code 1, which onActivityResult matches.
     */
    public void getCameraPer(){
        LogUtil2.i("SecurityFragment", "getFaceMulti");
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned code is bound as a typed one is in ActivityDevLogin.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String code = data.getStringExtra("result");
            Intent intent = new Intent(getActivity(), ActivityBandDevice.class);
            // A code of 12 or more characters is flagged as a QR code; for example, a 12-character
            // code gives isQR true and an 11-character one gives false.
            intent.putExtra("isQR", code.length() >= 12);
            intent.putExtra("code", code);
            startActivity(intent);
        }
    }

    @Override
    protected void onPopupResult(int result, Object value) {
        super.onPopupResult(result, value);
        // value is the popup's entered text, passed on as the control password. Tab 1 sends device
        // and zone "0" and shows status 0, tab 2 sends the same ids and shows status 2, and tab 3
        // sends ids "-1" and shows status 1.
        if(result == R.id.but_ok){ //点击了对话框的确定按钮
            switch (selectedTab) {
                case 1:
                    sendControl("0", "0", value.toString(), 0);
                    break;
                case 2:
                    sendControl("0", "0", value.toString(), 2);
                    break;
                case 3:
                    sendControl("-1", "-1", value.toString(), 1);
                    break;
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Before any poll result arrives, the centre shows status 1's image with the slow
        // rotation.
        setCycleImage(true, cycleAnimation, 1);                     //自转
    }

    private void registerUserMark() {
        // Example: with model "X1" and Math.random() returning 0.4567, the cast truncates 456.7 to
        // 456, giving "X1_456"; the suffix always lies from 0 to 999.
        final String mark = Build.MODEL + "_" + (int) (Math.random() * 1000);
        HttpClient.setUserMark(mark, readPref("a_user_id"), new HttpResponseHandler(this.getActivity(), new HttpCallback() {
            public void faile() {
            }

            public void success(JSONObject response) {
                try {
                    // A 409 error retries one second later through message 1001, and the retry
                    // builds a fresh random suffix. Any other error string stores the mark, which
                    // controlDevice needs before it sends anything. A response without "error"
                    // lands in the catch, so nothing is stored or retried.
                    if (response.getString("error").equals("409")) {
                        SecurityFragment.this.scheduleMessage(1001, 1000);
                    } else {
                        SecurityFragment.this.savePref("mark", mark);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Milliseconds between polls, that is 20 seconds.
     */
    private int statusDelay = 20000;
    private void refreshStatus() {
        // Skips everything when the fragment is detached, since the preferences and callbacks need
        // an Activity; nothing is requeued in that case.
        if (isAdded()) {
            String userId = readPref("a_user_id");
            // An alarm id of "none" or empty means no device is bound yet.
            if (userId.equals("none") || userId.equals("")) {
                Log.e("SecurityFragment", "none band ");
                scheduleMessage(6, 0);
                // Fetches the cell's binding list with the stored token and cell id, to find a
                // device to adopt.
                nHttpClient.getCellTielist(AppUtils.ReadSharedPerference("app", "token")
                        , AppUtils.ReadSharedPerference("app", "cell_id")
                        , new NHttpResponseHandlerCallBack(getActivity(), new HttpResultCallback() {
                    @Override
                    public void success(CommonBean result) {
                        GetCellBandListBean bandListBean = (GetCellBandListBean) result;
                        List<GetCellBandListBean.ListBean> list = bandListBean.getList();
                        // Only the first entry of type 0 is taken; it supplies the alarm id and
                        // server ip, and a poll is queued two seconds later to use them. If no
                        // entry has type 0, or the request fails, no poll is queued from here.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType() == 0) {
                                GetCellBandListBean.ListBean bean = list.get(i);
                                savePref("a_user_id", bean.getInfo().getAjbAlert());
                                savePref("serverip", bean.getInfo().getAjbServerip());
                                scheduleMessage(1007, 2000);
                                loadDeviceName(bean.getInfo().getAjbAlert());
                                break;
                            }
                        }
                    }

                    @Override
                    public void faile() {

                    }
                }));
            } else {
                Log.e("SecurityFragment", "band ");
                scheduleMessage(1, 0);
                // A bound device without a stored mark gets one registered right away.
                if (readPref("mark").equals("none")) {
                    scheduleMessage(1001, 0);
                }
                final String userId2 = readPref("a_user_id");
                Log.e("SecurityFragment", "band userID:" + userId2);
                HttpClient.getDevicesState(userId2, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                        // A failure needs only the fragment to be attached, so it shows a network
                        // toast and queues the next poll after statusDelay.
                        if (SecurityFragment.this.isAdded()) {
                            CustomToast.makeText(SecurityFragment.this.getActivity(), SecurityFragment.this.getString(R.string.check_net_connect), Toast.LENGTH_SHORT).show();
                            SecurityFragment.this.scheduleMessage(1007, SecurityFragment.this.statusDelay);
                        }
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String arg2) {
                        // A response that arrives once the fragment is no longer resumed returns
                        // before requeueing, so polling stays stopped until onResume starts it
                        // again.
                        if (!SecurityFragment.this.isResumed()) {
                            return;
                        }
                        try {
                            // The raw body goes through JsonCodec.enmake before it is parsed as
                            // JSON.
                            String content = JsonCodec.enmake(arg2);
                            LogUtil2.i("SecurityFragment", "content:" + content);
                            JSONObject json = new JSONObject(content);
                            if (json.getString("error").equals("0")) {
                                // Maps deviceStatu to the handler code with the same number: 2
                                // starts the alarm display, and 4, 21 and 5 show status 0, 1 and
                                // 2. Other values and non-zero errors leave the UI as it is.
                                switch (json.getInt("deviceStatu")) {
                                    case 2:
                                        SecurityFragment.this.scheduleMessage(2, 0);
                                        break;
                                    case 4:
                                        SecurityFragment.this.scheduleMessage(4, 0);
                                        break;
                                    case 5:
                                        SecurityFragment.this.scheduleMessage(5, 0);
                                        break;
                                    case 21:
                                        SecurityFragment.this.scheduleMessage(21, 0);
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Also reached after a parse exception, so a bad body does not end the
                        // poll loop.
                        SecurityFragment.this.scheduleMessage(1007, SecurityFragment.this.statusDelay);
                    }
                });
            }
        } else {
            Log.e("SecurityFragment", "no attach ");
        }
    }

    public void startGetStatus() {
        // Uses a delay of 0, but scheduleMessage drops it if a poll is already queued.
        scheduleMessage(1007, 0);
    }

    public void stopGetStatus() {
        cancelMessage(1007);
    }

    private void loadDeviceName(String userId) {
        // Takes the name of the first entry in devices and caches it as zh_name. An empty array or
        // a missing key is caught and leaves the cached value unchanged.
        HttpClient.getUserCustomDevice(userId, new HttpResponseHandler(this.getActivity(), new HttpCallback() {
            public void faile() {
            }

            public void success(JSONObject response) {
                if (response != null) {
                    try {
                        String zh_name = response.getJSONArray("devices").getJSONObject(0).getJSONObject("device").getString("name");
                        LogUtil2.i("SecurityFragment", "珠海安居宝网关名字 : " + zh_name);
                        SecurityFragment.this.savePref("zh_name", zh_name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
    }

    private void showDeviceLayouts(Boolean show) {
        // true shows the status and control layouts and hides the add-device layout; false does
        // the reverse.
        addDevLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        devStatusLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        controlCenterLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void sendControl(String device, String zone, String password, int status) {
        // The status is applied at once, before the request answers, and even when controlDevice
        // returns early for lack of a mark; a later poll can override it.
        controlDevice(selectedTab, device, zone, password);
        applyStatus(status);
    }

    private void scheduleMessage(int what, long delay) {
        // Keeps at most one pending message per code, so a reply and a resume cannot start two
        // poll loops. After onDestroy the handler is null and this does nothing.
        if (statusHandler != null && !statusHandler.hasMessages(what)) {
            statusHandler.sendEmptyMessageDelayed(what, delay);
        }
    }

    private void cancelMessage(int what) {
        if (statusHandler != null && statusHandler.hasMessages(what)) {
            statusHandler.removeMessages(what);
        }
    }

    /**
     * controlType is selectedTab, sent as its decimal string, for example "1".
     */
    private void controlDevice(final int controlType, String device, String zone, String password) {
        String alarmId = readPref("a_user_id");
        String gatewayId = readPref("mark");
        // Without a registered mark no request is sent; registration is queued instead.
        if (gatewayId.equals("none")) {
            scheduleMessage(1001, 0);
            return;
        }
        // Removes the queued poll so that a status read during the request does not replace the
        // status just shown.
        cancelMessage(1007);
        HttpClient.control(gatewayId, alarmId, String.valueOf(controlType), device, zone, password, new HttpResponseHandler(getActivity(), new HttpCallback() {
            @Override
            public void success(JSONObject response) {
                if (!SecurityFragment.this.isResumed()) {
                    return;
                }
                // Type 1 shows status 0, type 2 status 2 and type 3 status 1, the same as
                // sendControl already applied; polling resumes after statusDelay.
                switch (controlType) {
                    case 1:
                        scheduleMessage(4, 0);
                        break;
                    case 2:
                        scheduleMessage(5, 0);
                        break;
                    case 3:
                        scheduleMessage(21, 0);
                        break;
                }
                scheduleMessage(1007, statusDelay);
            }

            @Override
            public void faile() {
                if (SecurityFragment.this.isResumed()) {
                    scheduleMessage(1007, statusDelay);
                }
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts on each resume, pairing with stopGetStatus in onPause.
        refreshStatus();
        String userId = readPref("a_user_id");
        if (!AppUtils.isNullString(userId)) {
            loadDeviceName(userId);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_fragmentsecutiry_saoma:
                // Camera permission is requested through CameraPermissions, and its answer comes
                // back through onRequestPermissionsResult.
                CameraPermissions.requestCamera(SecurityFragment.this);
                break;
            case R.id.tv_fragmentsecutiry_zhanghao:
                // Request code 2 is not matched by onActivityResult, which acts only on code 1.
                startActivityForResult(new Intent(this.getActivity(), ActivityDevLogin.class), 2);
                break;
            case R.id.tv_fragmentsecutiry_control:
                openManager("SecurityOp");
                break;
            case R.id.tv_fragmentsecutiry_record:
                openManager("SecurityRecord");
                break;
            case R.id.tv_fragmentsecutiry_mainbox:
                openManager("MainboxInfo");
                break;
            case R.id.tv_fragmentsecutiry_output:
                openManager("SecurityOutput");
                break;
            case R.id.but_bufan:
                // The popup opens before selectedTab changes, but its result is handled only after
                // the user presses OK, by which time the tab is set.
                showPopup(3, null);
                selectedTab = 1;
                break;
            case R.id.but_liushou:
                showPopup(3, null);
                selectedTab = 3;
                break;
            case R.id.but_chefan:
                showPopup(3, null);
                selectedTab = 2;
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_secutiry, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any open popup so it does not outlive the view.
        dismissPopup();
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraPermissions.handleCameraResult(SecurityFragment.this, requestCode, grantResults);
    }

    private CustomDialog customDialog;
    /**
     * The dialog and its listeners are built on the first call and reused after. proceed continues
     * the PermissionsDispatcher request and cancel abandons it, and both close the dialog.
     */
    public void onShowRationaleCamera(final PermissionRequest request){
        if(customDialog == null) {
            customDialog = new CustomDialog(getContext());
            View customView = customDialog.createView(R.layout.layout_my_dialog2);

            TextView tvTitle = (TextView) customView.findViewById(R.id.tv_title);
            TextView tvCancel = (TextView) customView.findViewById(R.id.tv_cancel);
            TextView tvLine = (TextView) customView.findViewById(R.id.tv_line);
            TextView tvOk = (TextView) customView.findViewById(R.id.tv_ok);
            tvLine.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.ShowRationale_CAMERA);
            tvOk.setText(com.garleno.zzwcamear.R.string.next);
            tvCancel.setText(R.string.cancel);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request.proceed();
                    customDialog.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request.cancel();
                    customDialog.dismiss();
                }
            });
        }
        customDialog.show();
    }

    public void onPermissionDeniedCamera() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_CAMERA));
    }

    public void onNeverAskAgainCamera() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_CAMERA));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil2.i("SecurityFragment", "onDestroy");
        if (statusHandler != null) {
            // Drops every queued message, including the poll, then nulls the handler so that
            // scheduleMessage and cancelMessage called from late callbacks do nothing.
            statusHandler.removeCallbacksAndMessages(null);
            statusHandler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil2.i("SecurityFragment", "onPause");
        stopGetStatus();
    }

    private void initView(View rootView) {
        // Animations must load first, because onViewCreated passes cycleAnimation to setCycleImage
        // right after initView.
        initAnimations();                                                 //初始化动画
        bindClicks(rootView);
        warningText = (TextView) rootView.findViewById(R.id.tv_warming);
        addDevLayout = (LinearLayout)rootView.findViewById(R.id.lv_add_dev);
        devStatusLayout = (LinearLayout)rootView.findViewById(R.id.lv_dev_status);
        controlCenterLayout = (LinearLayout)rootView.findViewById(R.id.lv_control_centr);
    }


    /**
     * Assigned in initView; showDeviceLayouts needs all three set.
     */
    LinearLayout addDevLayout;
    LinearLayout devStatusLayout;
    LinearLayout controlCenterLayout;


    private void bindClicks(View rootView) {
        rootView.findViewById(R.id.tv_fragmentsecutiry_saoma).setOnClickListener(this);    //绑定二维码按钮
        rootView.findViewById(R.id.tv_fragmentsecutiry_zhanghao).setOnClickListener(this);//绑定登陆
        rootView.findViewById(R.id.tv_fragmentsecutiry_control).setOnClickListener(this);//绑定控制

        rootView.findViewById(R.id.tv_fragmentsecutiry_record).setOnClickListener(this);//绑定布防记录
        rootView.findViewById(R.id.tv_fragmentsecutiry_mainbox).setOnClickListener(this);//绑定主机信息
        rootView.findViewById(R.id.tv_fragmentsecutiry_output).setOnClickListener(this);//绑定输出

        rootView.findViewById(R.id.but_bufan).setOnClickListener(this);                   //绑定布防按钮
        rootView.findViewById(R.id.but_liushou).setOnClickListener(this);                 //绑定留守按钮
        rootView.findViewById(R.id.but_chefan).setOnClickListener(this);                  //绑定撤防按钮
    }

    private void initAnimations() {
        alphaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_ani);   //初始化透明动画
        cycleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.cycle_selft); //初始化自转动画
        cycleAnimation.setInterpolator(new LinearInterpolator());                 //设置自转动画匀速旋转
    }

    /**
     * 根据传入的状态码改变display展示及文字
     *
     * @param value 0: 已布防
     *              1：已留守
     *              2：已撤防
     */
    private void applyStatus(int value) {
        // Exactly one of the three buttons shows as checked: but_bufan for 0, but_liushou for 1
        // and but_chefan for 2. Any other value leaves all three unchecked.
        updateBufanButton(value);                                                               //更新布防按钮样式
        updateLiushouButton(value);                                                             //更新留守按钮样式
        updateChefanButton(value);                                                              //更新撤防按钮样式
        // Restores the slow rotation, replacing the fast one that startWarning set.
        setCycleImage(true, cycleAnimation, value);                     //自转并按状态显示图标
        setEyeIcon(false, value);                                      //按状态设置眼睛图标
        setCycleBgVisible(false);                                     //隐藏背景圈
        stopWarning();                                                            //停止警报
    }


    /**
     * 显示报警状态：报警眼睛图标、背景圈、快速自转的报警图标及闪烁的警报文字
     */
    private void startWarning() {
        setEyeIcon(true, -1);                                     //将眼睛显示为“报警”状态的眼睛
        setCycleBgVisible(true);                                                //显示背景圈
        // A fresh fast rotation is loaded on each alarm message.
        Animation fastCycle = AnimationUtils.loadAnimation(getActivity(), R.anim.cycle_selft_fast);
        fastCycle.setInterpolator(new LinearInterpolator());
        setCycleImage(false, fastCycle, -1);                  //显示报警图标并快速自转
        warningText.setVisibility(View.VISIBLE);                                //显示文字
        warningText.startAnimation(alphaAnimation);
    }

    /**
     * 停止警报
     */
    private void stopWarning() {
        //停用透明动画
        alphaAnimation.cancel();
        //清除透明动画
        warningText.setAnimation(null);
        //关闭文字区
        warningText.setVisibility(View.GONE);
    }

    /**
     * 更新“布防”按钮
     *
     * @param value 0: 已布防
     *              1：已留守
     *              2：已撤防
     */
    private void updateBufanButton(int value) {
        boolean select = value == 0;
        // These view helpers dereference getView() directly, so they need the fragment's view to
        // exist when a handler message runs.
        Button bufanButton = (Button) getView().findViewById(R.id.but_bufan);
        bufanButton.setBackgroundResource(select ? R.drawable.radio_checked_left : R.drawable.radio_unchecked_left);
        bufanButton.setTextColor(select ? Color.WHITE : getResources().getColor(R.drawable.button_text_color));
    }

    /**
     * 更新“留守”按钮
     *
     * @param value 0: 已布防
     *              1：已留守
     *              2：已撤防
     */
    private void updateLiushouButton(int value) {
        boolean select = value == 1;
        Button liushouButton = (Button) getView().findViewById(R.id.but_liushou);
        liushouButton.setTextColor(select ? Color.WHITE : getResources().getColor(R.drawable.button_text_color));
        liushouButton.setBackgroundResource(select ? R.drawable.radio_checked_middle : R.drawable.radio_unchecked_middle);
    }

    /**
     * 更新“撤防”按钮
     *
     * @param value 0: 已布防
     *              1：已留守
     *              2：已撤防
     */
    private void updateChefanButton(int value) {
        boolean select = value == 2;
        Button chefanButton = (Button) getView().findViewById(R.id.but_chefan);
        chefanButton.setBackgroundResource(select ? R.drawable.radio_checked_right : R.drawable.radio_unchecked_right);
        chefanButton.setTextColor(select ? Color.WHITE : getResources().getColor(R.drawable.button_text_color));
    }


    /**
     * 设置中间圆形图标
     *
     * @param enable      为false时显示报警图标
     * @param statusValue 0: 已布防
     *                    1：已留守
     *                    2：已撤防
     */
    private void setCycleImage(boolean enable, Animation animation, int statusValue) {
        ImageView cycleImageView = (ImageView) getView().findViewById(R.id.img_cycle);
        if (enable) {
            if (statusValue == 0) {
                cycleImageView.setImageResource(R.drawable.cycle_red);
            } else if (statusValue == 1) {
                cycleImageView.setImageResource(R.drawable.cycle_blue);
            } else {
                // Any value other than 0 or 1, including 2, shows the chefan image.
                cycleImageView.setImageResource(R.drawable.chefan);
            }
        } else {
            cycleImageView.setImageResource(R.drawable.alarm);
        }
        // Replaces whatever animation the image held, which is how status and alarm swap rotation
        // speeds.
        cycleImageView.setAnimation(animation);
    }

    /**
     * 设置背景圈的可见性
     *
     * @param visible true显示，false隐藏
     */
    private void setCycleBgVisible(Boolean visible) {
        View bgView = getView().findViewById(R.id.img_cycle_bg);
        bgView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * 设置眼睛图标
     *
     * @param isAlarm     是否为报警状态
     * @param statusValue 0: 已布防
     *                    1：已留守
     *                    2：已撤防
     */
    private void setEyeIcon(Boolean isAlarm, int statusValue) {
        ((ImageView) getView().findViewById(R.id.img_eye)).setImageResource(isAlarm ?
                R.drawable.eye_alarm : statusValue == 2 ? R.drawable.eye_close : R.drawable.eye);
    }

    /**
     * 打开管理界面
     *
     * @param name 要打开的管理界面的类型
     */
    private void openManager(String name) {
        // Uses the same unbound test as refreshStatus: "none" or empty.
        if (readPref("a_user_id").equals("none") || readPref("a_user_id").equals("")) {
            //未添加设备，提示用户先添加设备
            CustomToast.makeText(getActivity(),getString(R.string.first_add_device),2).show();
        } else {
            Intent intent = new Intent(getActivity(), ActivitySecurityManager.class);
            // The name tells ActivitySecurityManager which screen to open.
            intent.putExtra("fragmentName", name);
            startActivity(intent);
        }
    }

}
