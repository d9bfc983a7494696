/*
 * Drives a resident's service screen: a grid of per-community menu items and a paged,
 * pull-to-refresh list of community activities. Taps go through menuItemListener, which opens
 * screens or web pages, launches other apps, calls the management center, logs into a camera, or
 * starts network lookups whose OkHttp callbacks report back by sending codes to handler, which
 * finishes the UI work on its looper. setLifeMenuConfig rebuilds both menus from the stored
 * community's configuration on create, on resume and on an event-bus message. The activity list is
 * fetched through loadActivities, where isLoading blocks overlapping requests, page 1 replaces the
 * data and higher pages append. A static instance plus the resumed flag let activityNotify trigger
 * a reload from outside.
 */
package com.torrovia.doorbellphone.fragment;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torrovia.doorbellphone.AcitvityMyHouse;
import com.torrovia.doorbellphone.ActivityCallRecord;
import com.torrovia.doorbellphone.ActivityElevator;
import com.torrovia.doorbellphone.ActivityFeedBack;
import com.torrovia.doorbellphone.ActivityInfoShow;
import com.torrovia.doorbellphone.ActivityMember;
import com.torrovia.doorbellphone.ActivityNews;
import com.torrovia.doorbellphone.ActivityNewsList;
import com.torrovia.doorbellphone.ActivityOpenDoorRecord;
import com.torrovia.doorbellphone.ActivitySecurity;
import com.torrovia.doorbellphone.ActivitySetVoip;
import com.torrovia.doorbellphone.ActivityWeb;
import com.torrovia.doorbellphone.CommunityNewsActivity;
import com.torrovia.doorbellphone.CreatPasswdActivity;
import com.torrovia.doorbellphone.DoorMonitorActivity;
import com.torrovia.doorbellphone.FaceEnteringActivity;
import com.torrovia.doorbellphone.FaceEnteringSuccessActivity;
import com.torrovia.doorbellphone.OpenDoorActivity;
import com.torrovia.doorbellphone.ShortcutActivity;
import com.torrovia.doorbellphone.adapter.ActivityListAdapter;
import com.torrovia.doorbellphone.apprtc.CallActivity;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppDownloadUtil;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.CustomDialog;
import com.torrovia.doorbellphone.util.EventBusHelper;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.NetworkUtil;
import com.torrovia.doorbellphone.util.RsaEncryptor;
import com.torrovia.doorbellphone.util.ThirdpartyCheckManager;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.db.CellBean;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.diywidget.MenuGrideView;
import com.torrovia.doorbellphone.diywidget.dialog.ConfirmDialog2;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.diywidget.dialog.MenuDialog;
import com.torrovia.doorbellphone.diywidget.dialog.SingleButtonDialog;
import com.torrovia.doorbellphone.enmu.MenuType;
import com.torrovia.doorbellphone.model.ActivityModel;
import com.torrovia.doorbellphone.model.Constant;
import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.model.WasterecyData;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.CommonH5Bean;
import com.torrovia.doorbellphone.net.body.bean.GetCellBandListBean;
import com.torrovia.doorbellphone.net.body.bean.GetFaceTokenBean;
import com.torrovia.doorbellphone.net.body.bean.GetReleaseActivityListBean;
import com.torrovia.smarthouse.zzw.commonlib.task.Task;
import com.torrovia.smarthouse.zzw.commonlib.urls.ServerUrls;
import com.torrovia.smarthouse.zzw.commonlib.thread.TaskThread;
import com.torrovia.smarthouse.zzw.commonlib.thread.ThreadPools;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garleno.zzwcamera.activity.ActivityMain;
import com.garleno.zzwcamera.iface.runTask;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.requestThread;
import com.garleno.zzwcamera.util.MyThreadPool;

import com.torrovia.doorbellphone.callback.HttpResultCallback;
import com.torrovia.doorbellphone.callback.LuBanIdCallBack;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

/**
 * Besides the menus and the list, the fragment is the click target of the permission rationale
 * dialog, and its public denial and rationale methods only show toasts or that dialog.
 */
public class LifeFragment extends BaseFragment {
    /**
     * Built once in showMoreDialog; its cancel button hides rather than dismisses it, so later
     * opens reuse the same window and moreMenu. onDestroy dismisses and drops it.
     */
    private CustomDialog moreDialog;
    /**
     * Set in onCreateView and cleared in onDestroy; getInstance and activityNotify read it, so
     * outside callers reach whichever fragment last created its view.
     */
    private static LifeFragment sInstance;
    /**
     * Main menu grid. onCreateView calls setLifeMenuConfig before initView assigns this field, so
     * on first creation the grid is filled by the setLifeMenuConfig call in onResume.
     */
    private MenuGrideView menuGroup;
    //弹框板块
    private ConfirmDialog2 downloadDialog;
    /**
     * Shared by every waiting flow; each flow replaces the reference with a fresh dialog, and
     * dismissLoading dismisses and nulls only the one currently referenced.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created once by initRationaleDialog and reused for the storage, audio and camera rationales;
     * only the text in rationaleText changes between them.
     */
    private CustomDialog rationaleDialog;
    private TextView rationaleText;
    private ListView activityList;
    private ActivityListAdapter activityAdapter;
    private ImageView emptyView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * True from loadActivities until the list request's success or faile callback, so
     * pull-to-refresh, the footer button and activityNotify cannot overlap requests.
     */
    private boolean isLoading = false;
    private TextView moreText;
    private View footerView;
    /**
     * Read once in initView and sent with the activity list, face check, camera list and
     * third-party requests; openDoujiaoApplet and requestTicket read the stored token afresh
     * instead.
     */
    private String token;
    /**
     * Community id used to filter the activity list. It stays null until the first onResume, and
     * onResume reloads page 1 only when it changes from one non-null value to another.
     */
    private String lastCommunityId;
    /**
     * Pending request from the most recent rationale callback; onClick proceeds or cancels it from
     * the rationale dialog's buttons.
     */
    private PermissionRequest permissionRequest;
    /**
     * Grid inside the more dialog; null until showMoreDialog first runs, and setLifeMenuConfig
     * skips it while null.
     */
    private MenuGrideView moreMenu;
    private View redPointView;

    //金蝶相关
    private CustomDialog kingdeeDialog;
    /**
     * State for the ticket and access-token flow, written from OkHttp callback threads and read in
     * handler. payType records which menu started the flow, and requestAccessToken uses it to pick
     * message 10001, 10002 or 10006; url holds the last page address built from accessToken.
     */
    private String ticket, accessToken, errorMessage, payType, url;

    /**
     * Finishes network flows on the looper of the thread that constructs the fragment: callbacks
     * set fields such as ticket, accessToken, errorMessage or keytopUrl, then send one of these
     * codes so dialogs and activities are started here rather than on the callback thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages arriving after the fragment has left its activity are consumed and dropped,
            // since getResources and startActivity need an attached fragment.
            if (!isAdded()) {
                return true;
            }
            switch (msg.what) {
                // Sent by requestTicket once a ticket is stored; it chains into the access-token
                // request, whose callback later sends 10001, 10002 or 10006 depending on payType.
                case 10003:
                    if (ticket != null) {
                        accessToken = requestAccessToken(ticket);
                    }
                    break;
                case 10001:/*物业缴费*/
                    // The page address embeds the fresh accessToken and is cached under
                    // JDPropertyPayUrl, so a later tap with an unexpired ticket opens it directly
                    // without the two requests.
                    url = "https://wj.wojiacloud.com/users/login?access_token=" + accessToken + "&menu=" + "/user/bill";
                    AppUtils.SharedPerferencesCreat("app", "JDPropertyPayUrl", url);
                    openWebPageOfType(url, getResources().getString(R.string.jd_property), 7);
                    break;
                case 10002:/*在线报修*/
                    // Same pattern as 10001, cached under JDRepairUrl, which showRepairDialog
                    // reads for its new-repair button.
                    url = "https://wj.wojiacloud.com/users/login?access_token=" + accessToken + "&menu=" + "/service/form/REP";
                    AppUtils.SharedPerferencesCreat("app", "JDRepairUrl", url);
                    openWebPageOfType(url, getResources().getString(R.string.jd_feedback), 8);
                    break;
                case 10006:
                    /*在线报修记录*/
                    url = "https://wj.wojiacloud.com/users/login?access_token=" + accessToken + "&menu=" + "/user/service/handling";
                    // Cached under JDRepairListUrl for showRepairDialog's record button; it shares
                    // the repair title and web type 8 with 10002.
                    AppUtils.SharedPerferencesCreat("app", "JDRepairListUrl", url);
                    openWebPageOfType(url, getResources().getString(R.string.jd_feedback), 8);
                    break;
                case 10000:
                    // errorMessage is filled by the ticket or access-token callback just before
                    // this code is sent; passing a null cancel text gives a dialog with a single
                    // OK button.
                    showMessageDialog(errorMessage, getResources().getString(R.string.button_ok), null);
                    break;
                case 10005:
                    // Passing a cancel text turns showMessageDialog into the prompt whose OK
                    // button opens the market page for WeChat.
                    showMessageDialog(getResources().getString(R.string.dj_property_dialog_no_wechat_title), getResources().getString(R.string.dj_property_dialog_no_wechat_download), getResources().getString(R.string.cancel));
                    dismissLoading();
                    break;

                case 999999:
                    // Shared failure path for transport errors and unparsable JSON in the
                    // mini-program lookup, the parking lookup and the ticket request.
                    showMessageDialog(getResources().getString(R.string.connect_error_retry), getResources().getString(R.string.button_ok), null);
                    break;
                case 10004:
                    dismissLoading();
                    // keytopUrl, set by requestKeytopParkUrl's callback just before this message,
                    // is passed through AppUtils.xteaDecrypt; the page address goes in the url
                    // extra, as the menu's other direct web pages do, whereas openWebPageOfType
                    // uses webURL.
                    String keytopRealUrl = AppUtils.xteaDecrypt(keytopUrl);
                    Intent keytopIntent = new Intent(getActivity(), ActivityWeb.class);
                    keytopIntent.putExtra("type", 9);
                    keytopIntent.putExtra("title", getString(R.string.keytop_park));
                    keytopIntent.putExtra("url", keytopRealUrl);
                    startActivity(keytopIntent);
                    break;

                default:
                    // Codes without a case, such as the 0 sent by getWasteRecyclingData, are
                    // reported as unhandled.
                    return false;
            }
            return true;
        }
    });

    //科拓云缴费相关
    private SingleButtonDialog desktopHintDialog = null;
    /**
     * keytopUrl holds the value from the last successful parking lookup and is reset to null when
     * the server reports an error; appletsId and appletsPath hold the mini-program target read by
     * openDoujiaoApplet.
     */
    private String keytopUrl;
    private String appletsId;
    private String appletsPath;

    /**
     * Static, so activityNotify can check it without an instance: true only between onResume and
     * onPause.
     */
    private static boolean resumed;
    /**
     * All rows loaded so far across pages; success callbacks lock it while clearing or appending,
     * and the adapter is refreshed from this whole list.
     */
    private List<ActivityModel> activities = new ArrayList<ActivityModel>();
    /**
     * page is the page most recently requested, set before the request so the callback can tell a
     * first page from a later one; pageSize also decides whether the footer still offers more.
     */
    private int page = 1, pageSize = 15;
    /**
     * Footer button: asks for the page after the last one requested; loadActivities ignores the
     * tap while a request is running.
     */
    private View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadActivities(page + 1);
        }
    };

    public void onPermissionDeniedWriteExternalStorage() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_WRITE_EXTERNAL_STORAGE));
    }

    /**
     * Prepares the shared rationale dialog, keeps the request so the dialog's buttons can resume
     * or cancel it in onClick, then shows the storage explanation. initRationaleDialog must run
     * first because it creates rationaleText.
     */
    public void onShowRationaleWriteExternalStorage(PermissionRequest request) {
        initRationaleDialog();
        this.permissionRequest = request;
        rationaleText.setText(R.string.ShowRationale_WRITE_EXTERNAL_STORAGE);
        rationaleDialog.show();
    }

    public void onNeverAskAgainWriteExternalStorage() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_WRITE_EXTERNAL_STORAGE));
    }

    public void onPermissionDeniedAudio() {
        ToastUtils2.showToast(getString(R.string.reject_mic));
    }

    /**
     * Same sequence as the storage rationale, with the microphone explanation; a granted request
     * leads to getMicMulti.
     */
    public void onShowRationaleAudio(PermissionRequest request) {
        initRationaleDialog();
        this.permissionRequest = request;
        rationaleText.setText(R.string.ShowRationale_AUDIO);
        rationaleDialog.show();
    }

    public void onNeverAskAgainAudio() {
        ToastUtils2.showToast(getString(R.string.reject_mic));
    }

    public void onPermissionDeniedCamera() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_CAMERA));
    }

    /**
     * Camera rationale through the same shared dialog and request field.
     */
    public void onShowRationaleCamera(PermissionRequest request) {
        initRationaleDialog();
        this.permissionRequest = request;
        rationaleText.setText(R.string.ShowRationale_CAMERA);
        rationaleDialog.show();
    }

    public void onNeverAskAgainCamera() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_CAMERA));
    }

    /**
     * Installs an empty Bundle so getArguments() is non-null on every instance, including those
     * getInstance creates.
     */
    public LifeFragment() {
        setArguments(new Bundle());
    }

    /**
     * Reloads the first page only while a fragment is resumed; at other times the call does
     * nothing, and onResume does not catch up unless the community has changed.
     */
    public static void activityNotify() {
        if (resumed) {
            getInstance().loadActivities(1);
        }
    }

    /**
     * Returns the live fragment when one has created its view, otherwise creates and keeps a new
     * instance that has no view yet.
     */
    public static LifeFragment getInstance() {
        if (sInstance == null) {
            sInstance = new LifeFragment();
        }
        return sInstance;
    }


    /**
     * Wires the list, footer and pull-to-refresh, then starts the first load. The footer is added
     * before initActivityList sets the adapter, an order older ListView versions require.
     */
    private void initView(View view) {
        token = AppUtils.ReadSharedPerference("app", "token");
        menuGroup = (MenuGrideView) view.findViewById(R.id.menuGroupLin);
        activityList = (ListView) view.findViewById(R.id.activity_list_layout);
        emptyView = (ImageView) view.findViewById(R.id.emptyview);
        activityList.setEmptyView(emptyView);

        // Inflated without a parent; the load-more button and text are then looked up on it, and
        // the cast on the text's layout params requires its parent in footview_record to be a
        // LinearLayout. The top margin is raised by 8 pixels.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footview_record, null);
        footerView.findViewById(R.id.lv_add).setOnClickListener(btnListener);
        // The id is taken from the R class of the com.garleno.zzwcamear package, so
        // footview_record must contain a view with that id.
        moreText = (TextView) footerView.findViewById(com.garleno.zzwcamear.R.id.tv_more);
        LinearLayout.LayoutParams moreTextLP = (LinearLayout.LayoutParams) moreText.getLayoutParams();
        moreTextLP.setMargins(moreTextLP.leftMargin, moreTextLP.topMargin + 8, moreTextLP.rightMargin, moreTextLP.bottomMargin);

        activityList.addFooterView(footerView);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe);
        swipeRefresh.setColorSchemeResources(R.color.color_theme_blue);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadActivities(1);
            }
        });
        // Posted so it runs after the view is laid out; the spinner is switched on here explicitly
        // because a programmatic load does not trigger onRefresh, and the success or faile
        // callback switches it off.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                loadActivities(1);
            }
        });
        initActivityList();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    /**
     * Hands the grant results to LifeFragmentPermissionsDispatcher so requests started through its
     * WithPermissionCheck methods can go on to the granted or denied callbacks.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LifeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Stores the community's enabled features in MenuType, then rebuilds both grids with
     * setJustShowSupport(true) so only supported entries appear. It can run repeatedly; each call
     * reinitializes the grids from the currently stored community.
     */
    public void setLifeMenuConfig() {
        String communityId = AppUtils.ReadSharedPerference("app", "community_id");
        List<String> communityConfig = DBManager.getCommunityConfig(communityId);
        MenuType.setCommunityConfig(communityConfig);

        if (menuGroup != null) {
            menuGroup.setOnMenuItemClickListener(menuItemListener).setJustShowSupport(true).init(MenuType.PROPERTY_MENU_ARRAY);
        }
        if (moreMenu != null) {
            // Extra web entries from the local database are shown only when the community enables
            // CommonH5; otherwise the grid's list is reset to null, so entries from a previous
            // community are dropped.
            if (MenuType.support(MenuType.CommonH5)) {
                List<CommonH5Bean> commonH5Beans = DBManager.getCommonH5(communityId);
                moreMenu.setCommonH5Beans(commonH5Beans);
            } else {
                moreMenu.setCommonH5Beans(null);
            }
            moreMenu.setOnMenuItemClickListener(menuItemListener).setNumberOfRow(3).setJustShowSupport(true).init(MenuType.MORE_MENU_ARRAY);
        }
    }

    public void showRedPoint() {
        if (redPointView != null) {
            redPointView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single dispatcher for both grids. Each branch either opens a screen directly, goes through a
     * permission check, or shows a loading dialog and starts a network flow that ends in handler
     * or in a callback.
     */
    MenuGrideView.OnMenuItemClickListener menuItemListener = new MenuGrideView.OnMenuItemClickListener() {
        @Override
        public void onClick(MenuType item) {
            //add for menu click action
            if (item == MenuType.roomMember) {
                // Only user_house_type "1" may manage members; any other value gets the
                // you_no_master toast.
                String house_type = readPref("user_house_type");
                if (house_type.equals("1")) {
                    AnalyticsUtils.onEvent(getActivity(), "btn_click_member");
                    startActivity(new Intent(getActivity(), ActivityMember.class));
                } else {
                    Toast.makeText(getActivity(), getString(R.string.you_no_master), Toast.LENGTH_SHORT).show();
                }
            } else if (item == MenuType.myhouse) {
                AnalyticsUtils.onEvent(getActivity(), "btn_click_index_house");
                startActivityForResult(new Intent(getActivity(), AcitvityMyHouse.class), 23);
            } else if (item == MenuType.desktopShortcut) {
                AnalyticsUtils.onEvent(getActivity(), "btn_click_shortcut");
                showShortcutDialog();
            } else if (item == MenuType.calltransfer) { //电话转接
                String type = readPref("user_house_type");
                if (type.equals("1")) {
                    AnalyticsUtils.onEvent(getActivity(), "btn_click_call_transfer");
                    startActivity(new Intent(getActivity(), ActivitySetVoip.class));
                } else {
                    Toast.makeText(getActivity(), getString(R.string.you_no_master), Toast.LENGTH_SHORT).show();
                }
            }  //  电话转接
            else if (item == MenuType.callLog) {//通话记录
                AnalyticsUtils.onEvent(getActivity(), "btn_click_call_record");
                startActivity(new Intent(getActivity(), ActivityCallRecord.class));
            } else if (item == MenuType.elevatorControl) {//梯口
                startActivity(new Intent(getActivity(), ActivityElevator.class));
                AnalyticsUtils.onEvent(getActivity(), "btn_click_staircase_control");
            } else if (item == MenuType.ajbGateway) {//智能网关
                AnalyticsUtils.onEvent(getActivity(), "btn_click_znwg");
                Intent intent = new Intent(LifeFragment.this.getActivity(), ActivitySecurity.class);
                LifeFragment.this.getActivity().startActivity(intent);
            } else if (item == MenuType.ajbCamera) {//智能摄像头
                initCameraData();
            } else if (item == MenuType.AppMonitor) {// 手机监控
                AnalyticsUtils.onEvent(getActivity(), "btn_click_door_video");
                Intent monitorIntent = new Intent(getActivity(), DoorMonitorActivity.class);
                startActivity(monitorIntent);
            } else if (item == MenuType.AppUpdateFace) {// 人脸录入
                // Face entry goes through the dispatcher's permission check; a grant reaches
                // getFaceMulti, which runs checkFace.
                LifeFragmentPermissionsDispatcher.getFaceMultiWithPermissionCheck(LifeFragment.this);
            } else if (item == MenuType.propertyPay) {//物业缴费
                // getSupport returns the configured variant of the payment item: propertyPay opens
                // a local web page, DJPropertyPay the mini program, JDPropertyPay the ticket and
                // access-token web flow; any other value makes the tap do nothing.
                String itemType = MenuType.getSupport(item);
                if ("propertyPay".equals(itemType)) {
                    AnalyticsUtils.onEvent(getActivity(), "btn_click_wyjf");
                    Intent pay = new Intent(getActivity(), ActivityWeb.class);
                    pay.putExtra("type", 4);
                    pay.putExtra("title", getString(R.string.property_fee));
                    pay.putExtra("url", "http://wy.smartdoor.example/f/webpayment/paymentIndex?id=" + readPref("loginphone"));
                    startActivity(pay);
                } else if ("DJPropertyPay".equals(itemType)) {
                    openDoujiaoApplet();
                } else if ("JDPropertyPay".equals(itemType)) {
                    AnalyticsUtils.onEvent(getActivity(), "btn_click_jdjf");
                    payType = "kingdeeProperty";
                    // The cached address is reused only when it is longer than 71 characters and
                    // isTicketValid holds. Otherwise requestTicket starts the chain ticket, then
                    // 10003, then requestAccessToken, then 10001, which caches a new address and
                    // opens it; the loading dialog stays up until openWebPageOfType or an error
                    // dialog closes it.
                    loadingDialog = LoadingDialog.with(getActivity()).loadingDescText(getString(R.string.dealing)).show();
                    String existedUrl = AppUtils.ReadSharedPerference("app", "JDPropertyPayUrl");
                    if (existedUrl.length() > 71 && isTicketValid()) {
                        openWebPageOfType(existedUrl, getResources().getString(R.string.jd_property), 7);
                    } else {
                        // The assignment receives ticket's value from before the request, since
                        // requestTicket returns without waiting; the callback overwrites the field
                        // when the response arrives.
                        ticket = requestTicket();
                    }
                }
            } else if (item == MenuType.KeytopPark) {//科拓缴费

                AnalyticsUtils.onEvent(getActivity(), "btn_click_ktjf");
                // Closed by handler case 10004, by the error branch of requestKeytopParkUrl, or by
                // the connection-error dialog of code 999999.
                loadingDialog = LoadingDialog.with(getActivity()).loadingDescText(getString(R.string.dealing)).show();
                String communityId = AppUtils.ReadSharedPerference("app", "community_id");
                requestKeytopParkUrl(communityId);

            } else if (item == MenuType.callManager) {// 呼叫管理中心
                AnalyticsUtils.onEvent(getActivity(), "btc_click_call_manager");
                callManager(getView(), Constant.CALLTYPE_ALL);
            }else if (item == MenuType.feedback) {//报修
                String itemType = MenuType.getSupport(item);
                if ("feedback".equals(itemType)) {
                    AnalyticsUtils.onEvent(getActivity(), "btn_click_bxfw");
                    Intent intent = new Intent(getActivity(), ActivityFeedBack.class);
                    LifeFragment.this.getActivity().startActivity(intent);
                } else if ("JDRepair".equals(itemType)) {
                    showRepairDialog();
                }
            } else if (item == MenuType.closePasswordOpen) {// 关闭密码开门
                // Blocks password opening for the user's own building and cell when the matching
                // permission row has disable "1". An empty list or no matching row lets the tap
                // through. Example: user stored as building 3, cell 2, with a row for building 3
                // cell 2 marked "1" gets the toast and returns; the same row marked "0" lets
                // OpenDoorActivity start.
                String communityId = AppUtils.ReadSharedPerference("app", "community_id");
                String cellNum = AppUtils.ReadSharedPerference("app", "cell_num");
                String build_num = AppUtils.ReadSharedPerference("app", "build_num");
                List<CellBean> userCellPermiess = DBManager.getIntance().findUserCellPermiess(communityId);
                if (userCellPermiess.size() != 0) {
                    for (int i = 0; i < userCellPermiess.size(); i++) {
                        if (build_num.equals(userCellPermiess.get(i).getBuildNum()) && cellNum.equals(userCellPermiess.get(i).getCellNum())) {
                            if (TextUtils.equals("1", userCellPermiess.get(i).getDisable())) {
                                Toast.makeText(getActivity(), getString(R.string.privacy_alert), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }
                AnalyticsUtils.onEvent(getActivity(), "btc_click_opendoorpsw");
                startActivity(new Intent(getActivity(), OpenDoorActivity.class));

            } else if (item == MenuType.tempPassword) {// 临时密码
                // Same building-and-cell disable gate as closePasswordOpen, here guarding the
                // temporary-password screen.
                String communityId = AppUtils.ReadSharedPerference("app", "community_id");
                String cellNum = AppUtils.ReadSharedPerference("app", "cell_num");
                String build_num = AppUtils.ReadSharedPerference("app", "build_num");
                List<CellBean> userCellPermiess = DBManager.getIntance().findUserCellPermiess(communityId);
                if (userCellPermiess.size() != 0) {
                    for (int i = 0; i < userCellPermiess.size(); i++) {
                        if (build_num.equals(userCellPermiess.get(i).getBuildNum()) && cellNum.equals(userCellPermiess.get(i).getCellNum())) {
                            if (TextUtils.equals("1", userCellPermiess.get(i).getDisable())) {
                                Toast.makeText(getActivity(), getString(R.string.privacy_alert), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }

                AnalyticsUtils.onEvent(getActivity(), "btn_click_temp_pwd");
                startActivity(new Intent(getActivity(), CreatPasswdActivity.class));

            } else if (item == MenuType.smartHomeShop) {// 智能家居商城
                AnalyticsUtils.onEvent(getActivity(), "btc_click_lifestore");
                Intent purchaseIntent = new Intent(getActivity(), ActivityWeb.class);
                purchaseIntent.putExtra("type", 10);
                purchaseIntent.putExtra("title", getString(item.getMenuNameStringRes()));
                // 智能家居商城地址
                purchaseIntent.putExtra("url", "https://mall.cib.com.cn/unified-mall-mobile/#/branchHome?name=%E5%8C%97%E4%BA%AC&status=2");
                startActivity(purchaseIntent);
            } else if (item == MenuType.more) {
                showMoreDialog();
            } else if (item == MenuType.openDoorLog) {// 开门记录
                startActivity(new Intent(getActivity(), ActivityOpenDoorRecord.class));
            } else if (item == MenuType.propertyMsg) {//物业通知
                AnalyticsUtils.onEvent(getActivity(), "btn_click_community_notice");
                Intent propertyIntent = new Intent(getActivity(), ActivityNewsList.class);
                startActivity(propertyIntent);
            } else if (item == MenuType.telephone) {//服务电话
                AnalyticsUtils.onEvent(getActivity(), "btn_click_bmdh");
                Intent pay = new Intent(getActivity(), ActivityWeb.class);
                pay.putExtra("type", 0);
                pay.putExtra("title", getString(R.string.service_telephone));
                pay.putExtra("url", "http://web.smartdoor.example/mobile/telephone?communityId=" + AppUtils.ReadSharedPerference("app", "community_id"));
                startActivity(pay);
            } else if (MenuType.CQNanAn == item) {
                AnalyticsUtils.onEvent(getActivity(), "btn_click_zhna");
                openNananApp();
            } else if (MenuType.news == item) {//小区资讯
                AnalyticsUtils.onEvent(getActivity(), "btn_click_community_information");
                Intent intent = new Intent(getActivity(), CommunityNewsActivity.class);
                LifeFragment.this.getActivity().startActivity(intent);
            } else if (item == MenuType.lubanyangche) {//鲁班养车
                AnalyticsUtils.onEvent(getActivity(), "btn_click_lbyc");
                openThirdPartyPage(getString(R.string.luban_car), 2);
            } else if (item == MenuType.benlai) {//本来生活
                AnalyticsUtils.onEvent(getActivity(), "btn_click_blsh");
                Intent pay = new Intent(getActivity(), ActivityWeb.class);
                pay.putExtra("type", 3);
                pay.putExtra("title", getString(R.string.benlai_life));
                pay.putExtra("url", "https://benlai.cn/RRj6z2");
                startActivity(pay);
            } else if (item == MenuType.millinkSmartHome) {//美邻美家
                AnalyticsUtils.onEvent(getActivity(), "btn_click_mlk");
                openMillinkApp();
            } else if (item == MenuType.qieziFresh) { //茄子生鲜
                AnalyticsUtils.onEvent(getActivity(), "qie_zi_fresh");
                Intent welfare = new Intent(context, ActivityNews.class);
                welfare.putExtra("isSpecialMsg", true);
                welfare.putExtra("url", "https://h5.cheeseman.cn/cheeseman_h5/dist/index?_seller_id=926&_user_mark=app");
                welfare.putExtra("newtype", getString(R.string.cheeseman));
                startActivity(welfare);
            } else if (item == MenuType.jifen || item == MenuType.wasteRecycling) {
                // 积分
                loadingDialog = LoadingDialog.with(getContext())
                        .loadingDescText(getResources().getString(R.string.awaiting))
                        .show();
                // Points and recycling share one token; the work runs on AsyncTask's serial
                // background executor because getWasteRecyclingData may make a blocking
                // registration request. Results come back through handler.post, and isAdded stops
                // a page from opening after the fragment has gone.
                AsyncTask.execute(() -> {
                    WasterecyData wasterecyData = getWasteRecyclingData();
                    if (wasterecyData != null) {
                        // The page segment follows the item: wasteRecycling gives appRecycle,
                        // jifen gives appShop; the token name and value follow as query
                        // parameters.
                        String url = String.format("%s/pages/app/%s?tokenName=%s&token=%s"
                                , "https://waste-recycling-user.smartdoor.example", item == MenuType.wasteRecycling ? "appRecycle" : "appShop", wasterecyData.getTokenName(), wasterecyData.getTokenValue());
                        Log.d("LifeFragment", "url ready: " + (item == MenuType.wasteRecycling ? "appRecycle" : "appShop"));
                        handler.post(() -> {
                            if (isAdded()) {
                                openWebPage(url, item == MenuType.wasteRecycling ? getResources().getString(R.string.feipin) : getResources().getString(R.string.jifen));
                            }
                        });
                    } else {
                        // No usable token: the loading dialog closes and no message is shown.
                        handler.post(() -> {
                            dismissLoading();
                        });
                    }
                });
            } else if (item == MenuType.crossBorderECommerce) {
                // 跨境电商

            }
        }
    };

    /**
     * Returns cached recycling credentials from preferences while their time field is still in the
     * future; otherwise registers the user on the recycling server and caches the answer. The call
     * blocks, so it must not run on the main thread, where Android rejects network access.
     */
    private WasterecyData getWasteRecyclingData() {
        WasterecyData wasterecyData = null;

        String wasteInfoString = AppUtils.ReadSharedPerference("app", "WasterecyInfo");
        // The literal "none" marks an absent entry, as elsewhere in this class; a present but
        // unparsable entry is swallowed by the catch and handled like an expired one.
        boolean isDbEmpty = "none".equals(wasteInfoString);
        if (!isDbEmpty) {
            // 存在数据
            try {
                wasterecyData = JSON.parseObject(wasteInfoString).toJavaObject(WasterecyData.class);
                // 小于有效期
                if (System.currentTimeMillis() < wasterecyData.getTime()) {
                    return wasterecyData;
                }
            } catch (Exception e) {

            }
        }
        // All registration fields come from preferences; the building part of the address is read
        // from build_name, not build_num.
        String name = AppUtils.ReadSharedPerference("app", "name");
        String phone = AppUtils.ReadSharedPerference("app", "loginphone");

        String communityId = AppUtils.ReadSharedPerference("app", "community_id");
        String communityName = AppUtils.ReadSharedPerference("app", "community_name");

        String build_num = AppUtils.ReadSharedPerference("app", "build_name");
        String cellNum = AppUtils.ReadSharedPerference("app", "cell_num");

        // 密码由登录号码后六位加密而成

        String password = phone.substring(phone.length() - 6);
        // A stored phone shorter than six characters makes the substring above throw, and that
        // line sits outside the try blocks, so the exception reaches the AsyncTask thread.
        String encrypt = RsaEncryptor.encrypt(password);

        com.alibaba.fastjson.JSONObject data = JSON.parseObject("{}");
        com.alibaba.fastjson.JSONObject address = JSON.parseObject("{}");
        address.put("id", communityId);

        // Example: community "Oak", building "Block 3", cell "2" gives "Oak-Block 3-2"; when the
        // building name already contains "Oak", as in "Oak Block 3", the prefix is skipped and the
        // result is "Oak Block 3-2".
        String address_name = "";
        if (!build_num.contains(communityName))
            address_name += communityName + "-";
        address_name += build_num + "-" + cellNum;

        address.put("address", address_name);

        data.put("phone", phone);
        data.put("password", encrypt);
        data.put("name", name);
        data.put("zzwAddress", address);
        String url = String.format("%s/user/user/register", "https://waste-recycling.smartdoor.example");
        String json = data.toJSONString();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .build()
        );
        try {
            // Synchronous execute blocks this worker thread until the server answers or the call
            // fails; any failure, including a null body, falls to the outer catch.
            Response response = call.execute();
            String body = response.body().string();
            Log.i("LifeFragment", "getWasterecyToken - okHttpPost code:" + response.code());
            if (response.code() == 200 && body != null && body.length() > 0) {
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(body);
                    if (jsonObject.getString("code").equals("0")) {
                        com.alibaba.fastjson.JSONObject _data = jsonObject.getJSONObject("data");
                        // Stamps an expiry 2591940000 ms after now into the cached copy, which the
                        // check at the top compares with the clock on later calls.
                        _data.put("time", System.currentTimeMillis() + 2591940000L);
                        AppUtils.SharedPerferencesCreat("app", "WasterecyInfo", _data.toJSONString());
                        wasterecyData = _data.toJavaObject(WasterecyData.class);
                    } else {
                        Log.d("LifeFragment", "onResponse: 获取废品回收token失败！");
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wasterecyData;
    }

    /**
     * Granted-microphone path: it passes CALLTYPE_ALL regardless of the original choice, so a
     * voice-only request that needed the permission is placed as a video-receiving call.
     */
    public void getMicMulti() {
        LogUtil2.i("LifeFragment", "getMicMulti");
        callManager(getView(), Constant.CALLTYPE_ALL);
    }

    /**
     * Granted path for face entry; passes a null nightDisturbTime to checkFace.
     */
    public void getFaceMulti() {
        LogUtil2.i("LifeFragment", "getFaceMulti");
        checkFace(null);
    }

    /**
     * Registers itself as sInstance before inflating, so static callers reach this view-backed
     * instance; the layout is inflated without a parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sInstance = this;
        View mainView = inflater.inflate(R.layout.fragment_life, null);
        setLifeMenuConfig();
        initView(mainView);

        return mainView;
    }

    /**
     * Closes the more, loading and desktop-hint dialogs so they do not outlive the activity
     * window, and clears sInstance so activityNotify stops reaching this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (moreDialog != null) {
            moreDialog.dismiss();
            moreDialog = null;
        }
        sInstance = null;
        dismissLoading();
        dismissDesktopHintDialog();
    }

    /**
     * Stops event-bus delivery and clears resumed, so menu updates and activityNotify reloads are
     * ignored until the next onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
        resumed = false;
    }

    /**
     * Rebuilds the menus for the current community and re-registers for events. Example: on the
     * first resume lastCommunityId is null, so nothing reloads and the initView load covers it; a
     * later resume with the stored id changed from c1 to c2 reloads page 1 for c2; an unchanged id
     * reloads nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        setLifeMenuConfig();
        EventBusHelper.register(this);
        String temp = lastCommunityId;
        lastCommunityId = readPref("community_id");
        boolean shouldUpdate = temp != null && !temp.equals(lastCommunityId);
        if (shouldUpdate) {
            loadActivities(1);
        }
        resumed = true;
    }

    /**
     * BACKGROUND mode delivers off the main thread, so the menu rebuild is moved to the UI thread;
     * event code 2 is the only one acted on.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleEventBus(EventBusHelper.EventMessage eventMessage) {
        if (eventMessage.getEvent() == 2) {
            getActivity().runOnUiThread(() -> setLifeMenuConfig());
        }
    }

    /**
     * Granted-storage path from the download prompt: closes the prompt and hands the address to
     * AppDownloadUtil.
     */
    public void getStorage(String url) {
        dismissDownloadDialog();
        AppDownloadUtil.startDownApp(getActivity(), url);
    }

    /**
     * Only the rationale dialog's two buttons are handled here beyond the superclass. That dialog
     * is shown only by the three rationale callbacks, and each sets permissionRequest first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 以下按钮来自自定义弹出框中
            case R.id.tv_ok:
                permissionRequest.proceed();
                rationaleDialog.dismiss();
                break;
            case R.id.tv_cancel:
                permissionRequest.cancel();
                rationaleDialog.dismiss();
                break;
        }
    }

    /**
     * Choice from the superclass popup: video-call and voice-call both reach callManager,
     * differing only in the call type.
     */
    @Override
    protected void onPopupResult(int tag, Object data) {
        super.onPopupResult(tag, data);
        dismissPopup();
        switch (tag) {
            case R.id.but_video:
                AnalyticsUtils.onEvent(getActivity(), "btn_click_video_call");
                callManager(getView(), Constant.CALLTYPE_ALL);
                break;
            case R.id.but_voice:
                AnalyticsUtils.onEvent(getActivity(), "btn_click_voice_calls");
                callManager(getView(), Constant.CALLTYPE_ONLY_AUDIO);
                break;
        }
    }


    /**
     * Records the requested page before starting so the callback knows whether to clear; a request
     * made while one is running is dropped, not queued.
     */
    private void loadActivities(int page) {
        if (!isLoading) {
            isLoading = true;
            this.page = page;
            loadActivityList();
        }
    }


    private void loadActivityList() {
        // Sends the token, the community id from the last onResume, the page and pageSize.
        nHttpClient.getReleaseActivityList(token, lastCommunityId, page, pageSize, new NHttpResponseHandlerCallBack(getContext(), new HttpResultCallback() {
            @Override
            public void success(CommonBean responseBean) {
                // On success page 1 replaces the accumulated rows and later pages append, then the
                // adapter is refreshed from the whole list. A reply of pageSize or more rows keeps
                // load-more enabled: with pageSize 15, 15 rows keep the footer active, while 7
                // rows switch it to all_load_over.
                synchronized (activities) {
                    if (page == 1) {
                        activities.clear();
                    }
                    List<ActivityModel> activityList = ((GetReleaseActivityListBean) responseBean).getList();
                    int size = activityList != null ? activityList.size() : 0;
                    if (size > 0) {
                        for (ActivityModel m : activityList) {
                            activities.add(m);
                        }
                    }
                    refreshActivityList(activityList);

                    setLoadMoreState(size >= pageSize);
                    swipeRefresh.setRefreshing(false);
                    isLoading = false;
                }
            }

            @Override
            public void faile() {
                // Failure only stops the spinner and releases isLoading; existing rows and the
                // footer state stay as they were.
                swipeRefresh.setRefreshing(false);
                isLoading = false;
            }
        }));
    }

    /**
     * Updates the footer text and enables or disables its button together.
     */
    private void setLoadMoreState(boolean enable) {
        moreText.setText(enable ? R.string.load_more : R.string.all_load_over);
        footerView.findViewById(R.id.lv_add).setEnabled(enable);
    }

    /**
     * Gives the ListView a fixed height tall enough for every row: each row view is built and
     * measured with measure(0, 0), an unspecified spec in both directions, then one divider height
     * per row and 32 pixels are added. Example: 3 rows of 100 px with 2 px dividers give 300 + 6 +
     * 32 = 338.
     */
    private void refreshActivityList(List<ActivityModel> list) {
        activityAdapter.refreshListData(activities);
        int totalHeight = 0;
        for (int i = 0; i < activityAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = activityAdapter.getView(i, null, activityList);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = activityList.getLayoutParams();
        params.height = totalHeight + (activityList.getDividerHeight() * (activityAdapter.getCount())) + 32;
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        activityList.setLayoutParams(params);
        activityAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter starts empty, so the height pass here yields only the 32-pixel allowance until
     * the first page arrives.
     */
    private void initActivityList() {
        activityAdapter = new ActivityListAdapter(getContext(), new ArrayList<ActivityModel>());
        activityList.setAdapter(activityAdapter);
        activityAdapter.notifyDataSetChanged();
        int totalHeight = 0;
        for (int i = 0; i < activityAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = activityAdapter.getView(i, null, activityList);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = activityList.getLayoutParams();
        params.height = totalHeight + (activityList.getDividerHeight() * (activityAdapter.getCount())) + 32;
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        activityList.setLayoutParams(params);
        activityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // A position equal to the adapter count is the footer row, which has its own
                // button, so taps on it are ignored.
                if (activityAdapter.getCount() != position) {
                    ActivityModel item = (ActivityModel) activityAdapter.getItem(position);
                    openActivityDetail(item);
                }
            }
        });
    }

    /**
     * Passes the activity id, title and start and end times to the detail screen.
     */
    private void openActivityDetail(ActivityModel item) {
        AnalyticsUtils.onEvent(getActivity(), "btc_click_activity");
        Intent i = new Intent(getContext(), ActivityInfoShow.class);
        i.putExtra("id", item.getId());
        i.putExtra("title", item.getTitle());
        i.putExtra("stime", item.getStime());
        i.putExtra("etime", item.getEtime());
        getContext().startActivity(i);
    }

    /**
     * Closes the loading dialog first, since both the cached-address path and handler cases reach
     * this at the end of a flow; the address goes in the webURL extra.
     */
    private void openWebPageOfType(String url, String title, int type) {
        dismissLoading();
        Intent i = new Intent(getActivity(), ActivityWeb.class);
        i.putExtra("type", type);
        i.putExtra("webURL", url);
        i.putExtra("title", title);
        startActivity(i);
    }

    /**
     * Fixed web type 11 for the points and recycling pages; closes the loading dialog started by
     * the menu tap.
     */
    private void openWebPage(String url, String title) {
        Intent i = new Intent(getActivity(), ActivityWeb.class);
        i.putExtra("type", 11);
        i.putExtra("webURL", url);
        i.putExtra("title", title);
        dismissLoading();
        startActivity(i);
    }


    /**
     * ThirdpartyCheckManager supplies an access token through the callback; the web screen
     * receives it with the given type and title instead of an address, and nothing opens if the
     * fragment has detached by then.
     */
    private void openThirdPartyPage(String name, int callType) {
        ThirdpartyCheckManager.doThirdpartyCheckManager(token, "thirdParty", new LuBanIdCallBack() {
            @Override
            public void success(String accessToken) {
                if (isAdded()) {
                    Intent intent = new Intent(getActivity(), ActivityWeb.class);
                    intent.putExtra("type", callType);
                    intent.putExtra("title", name);
                    intent.putExtra("accessToken", accessToken);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * With microphone permission, builds the management-center room id from the stored community,
     * for example c42 becomes c42-calladmin, and starts the call from a MyThreadPool worker.
     * Without it, the permission check starts instead and a grant re-enters through getMicMulti.
     */
    private void callManager(View v, final int callType) {

        if (AppUtils.isHasAudioPermission()) {
            final String roomId = readPref("community_id") + "-calladmin";
            MyThreadPool.getInstance().execute(new requestThread(new runTask() {
                @Override
                public void runTask() {
                    if (callType == Constant.CALLTYPE_ONLY_AUDIO) {//点击了语音对讲图标
                        startCall(false, roomId);
                    } else {
                        startCall(true, roomId);
                    }
                }
            }));

        } else {
            if (isAdded()) {
                LifeFragmentPermissionsDispatcher.getMicMultiWithPermissionCheck(this);
            }
        }
    }

    private void startCall(boolean videoRecive, String roomId) {
        Uri uri = Uri.parse("http://" + ServerUrls.getRquestCallUrl() + roomId + "/" + "0" + "/" + "ios" + "9999");
        Intent intent = new Intent(getActivity(), CallActivity.class);
        intent.setData(uri);
        intent.putExtra("randomcode", "9999");
        intent.putExtra("org.appspot.apprtc.ROOMID", roomId);
        intent.putExtra("org.appspot.apprtc.VIDEO_CAPTURE_CALL", false);
        intent.putExtra("org.appspot.apprtc.VIDEO_RECEIVE_CALL", videoRecive);

        // 管理员姓名写死
        intent.putExtra("name", getString(R.string.manager_center));
        intent.putExtra("wssUrl", "");
        intent.putExtra("initer", true);
        intent.putExtra("calltype", "2");

        startActivity(intent);
    }

    /**
     * Face states "0" and "1" open the entry screen; any other value, including null, opens the
     * already-entered screen. Both outcomes, and failure, close the loading dialog first.
     */
    private void checkFace(String nightDisturbTime) {
        loadingDialog = LoadingDialog.with(getActivity()).loadingDescText(getString(R.string.awaiting)).show();
        nHttpClient.checkFace(token, nightDisturbTime, new NHttpResponseHandlerCallBack(getActivity(), new HttpResultCallback() {
            @Override
            public void success(CommonBean responseBean) {
                dismissLoading();
                AnalyticsUtils.onEvent(getActivity(), "btn_click_face_recognition_unlock");
                GetFaceTokenBean getFaceTokenBean = (GetFaceTokenBean) responseBean;
                String isFaceToken = getFaceTokenBean.getFaceState();

                if ("0".equals(isFaceToken) || "1".equals(isFaceToken)) {
                    // 未录入人脸信息
                    Intent enteringIntent = new Intent(getActivity(), FaceEnteringActivity.class);
                    startActivity(enteringIntent);
                } else {
                    // 已录入人脸信息
                    Intent enteringSuccessIntent = new Intent(getActivity(), FaceEnteringSuccessActivity.class);
                    startActivity(enteringSuccessIntent);
                }
            }

            @Override
            public void faile() {
                dismissLoading();
            }
        }));
    }

    /**
     * Launches the installed app through its launch intent, otherwise offers the APK download; the
     * smartdoor.mobile system property overrides the download base address.
     */
    private void openMillinkApp() {
        if (AppUtils.isAppInstalled(getActivity(), "com.millink.ismartandroid2")) {
            PackageManager packageManager = getActivity().getPackageManager();
            Intent it = packageManager.getLaunchIntentForPackage("com.millink.ismartandroid2");
            getActivity().startActivity(it);
        } else {
            showDownloadDialog(getString(R.string.is_download_milinke_app), System.getProperty("smartdoor.mobile", "http://mobile.smartdoor.example/") + "millinkV3.1.5.apk");
        }
    }

    /**
     * Looks up devices bound to the stored cell. A type 1 entry with info logs into that camera
     * and stops; each other entry counts toward index, and openAJBCamera runs only when every
     * entry is of another type. Example: [type 0, type 1 with info] logs in; [type 0, type 0]
     * brings index to 2, equal to lens, and opens the add flow. A type 1 entry with null info is
     * skipped without counting, so a list of only such entries opens nothing.
     */
    public void initCameraData() {
        loadingDialog = LoadingDialog.with(getActivity()).loadingDescText(getString(R.string.awaiting)).show();
        String cellId = AppUtils.ReadSharedPerference("app", "cell_id");
        nHttpClient.getCellTielist(token, cellId, new NHttpResponseHandlerCallBack(getActivity(), new HttpResultCallback() {
            @Override
            public void success(CommonBean responseBean) {
                dismissLoading();
                AnalyticsUtils.onEvent(getActivity(), "btn_click_znsxt");
                List<GetCellBandListBean.ListBean> list = ((GetCellBandListBean) responseBean).getList();
                String userType = readPref("user_house_type");
                if (list != null && list.size() > 0) {
                    int lens = list.size();
                    int index = 0;
                    for (int i = 0; i < list.size(); i++) {
                        //用户房间注册的有摄像头,并且账户已经注册直接登录
                        if (list.get(i).getType() == 1) {//用户已经有注册摄像头
                            GetCellBandListBean.ListBean.InfoBean infoBean = list.get(i).getInfo();
                            if (infoBean != null) {
                                String phone = infoBean.getPhone();
                                String addressId = infoBean.getAddressId();
                                String pwd = infoBean.getPassword();
                                //登录已经注册的摄像头设备
                                startCamera(phone, pwd, addressId);
                                break;
                            }
                        } else {
                            index++;
                            if (index == lens) {
                                // 当前房间并没有注册，并且数组长度已经遍历了一遍。如果不是主人不可以添加，给予提示
                                openAJBCamera(userType);
                                return;
                            }
                        }
                    }
                } else {//没有绑定直接调用注册摄像头
                    openAJBCamera(userType);
                }
            }

            @Override
            public void faile() {
                dismissLoading();
            }
        }));
    }

    /**
     * Only user type "1" may add a camera. It stores the xtea-encrypted default password under
     * ajbpsw and passes the plain one, with the login phone and an empty address id, to the camera
     * screen.
     */
    public void openAJBCamera(String userType) {
        if ("1".equals(userType)) {
            savePref("ajbpsw", AppUtils.xteaEncrypt("DEFAULT_CAMERA_PASSWORD"));
            Intent cameraIntent = new Intent(getActivity(), ActivityMain.class);
            cameraIntent.putExtra("phone", readPref("loginphone"));
            cameraIntent.putExtra("pws", "DEFAULT_CAMERA_PASSWORD");
            cameraIntent.putExtra("addressId", "");
            startActivity(cameraIntent);
        } else {
            ToastUtils2.showToast(getString(R.string.master_none_camera));
        }
    }

    /**
     * getAPNType returning -1 stops with the no-network toast. Stored credentials are kept
     * encrypted: when both are empty, the login phone and default password are encrypted here so
     * the decrypt calls below treat both sources alike; ajbpsw keeps the encrypted password while
     * the intent gets plain text. If only one of the two is empty, both pass through unchanged.
     */
    private void startCamera(String phone, String pwd, String addressId) {
        int type = NetworkUtil.getAPNType(getActivity());
        if (type == -1) {
            ToastUtils2.showToast(getString(R.string.check_net_connect));
        } else {
            if (TextUtils.isEmpty(pwd) && TextUtils.isEmpty(phone)) {
                phone = AppUtils.ReadSharedPerference("app", "loginphone");
                pwd = "DEFAULT_CAMERA_PASSWORD";
                phone = AppUtils.xteaEncrypt(phone);
                pwd = AppUtils.xteaEncrypt(pwd);
                addressId = "";
            }
            savePref("ajbpsw", pwd);
            Intent i = new Intent(getActivity(), ActivityMain.class);
            i.putExtra("phone", AppUtils.xteaDecrypt(phone));
            i.putExtra("pws", AppUtils.xteaDecrypt(pwd));
            i.putExtra("addressId", addressId);
            startActivity(i);
        }
    }

    /**
     * 打开应用市场中某个app的详情页
     */
    public void launchAppDetail(String appPkg, String marketPkg) {
        // An empty appPkg does nothing; an empty marketPkg leaves the choice of market app to the
        // system. Any failure, such as no activity able to handle the market URI, is only printed.
        try {
            if (TextUtils.isEmpty(appPkg)) return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once; both buttons call this fragment's onClick, which resolves permissionRequest. The
     * title view is kept as rationaleText so each rationale can set its own text.
     */
    private void initRationaleDialog() {
        if (rationaleDialog == null) {
            rationaleDialog = new CustomDialog(getContext());
            View view = rationaleDialog.createView(R.layout.layout_my_dialog2);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tv_line = (TextView) view.findViewById(R.id.tv_line);
            TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            tv_line.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
            tv_ok.setText(com.garleno.zzwcamear.R.string.next);
            tv_cancel.setText(R.string.cancel);
            tv_ok.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
            rationaleText = tv_title;
        }
    }

    /**
     * Lists every stored door for pinning, ordered: current building of the current community,
     * other buildings of that community, then other communities, each group in database order.
     * datas is built from sortedDoors in the same order, so the dialog's position indexes
     * sortedDoors directly. Example: stored community c1, building 3, doors A (c1, 3), B (c2, 1),
     * C (c1, 5) give the order A, C, B.
     */
    private void showShortcutDialog() {
        List<Doors> doors = DBManager.getIntance().getAllDoors();
        List<String> datas = new ArrayList<>();
        final List<Doors> sortedDoors = new ArrayList<>();
        List<Doors> currentCommunityDoors = new ArrayList<Doors>();
        List<Doors> currentCommunityOtherDoors = new ArrayList<Doors>();
        List<Doors> otherCommunityDoors = new ArrayList<Doors>();

        int lens = doors.size();
        String communityId = readPref("community_id");
        String build_num = readPref("build_num");
        for (int i = 0; i < lens; i++) {
            //当前小区
            if (communityId.equals(doors.get(i).communityId)) {
                //当前楼号
                if (build_num.equals(doors.get(i).getNum())) {
                    currentCommunityDoors.add(doors.get(i));
                } else {
                    currentCommunityOtherDoors.add(doors.get(i));
                }
            } else {
                otherCommunityDoors.add(doors.get(i));
            }

        }

        //得到排序后的门
        sortedDoors.addAll(currentCommunityDoors);
        sortedDoors.addAll(currentCommunityOtherDoors);
        sortedDoors.addAll(otherCommunityDoors);

        //门的名字
        for (Doors door : sortedDoors) {
            datas.add(door.getName());
        }

        MenuDialog.with(getActivity()).
                setTitle(getString(R.string.send_key_to_desktop)).
                setItemBackgroundDrawable(R.drawable.btn_login_selector_normal).
                setItemTextColor(Color.WHITE).
                menuTextAlign(Gravity.CENTER).
                menuClickListener(new MenuDialog.MenuClickListener() {
                    @Override
                    public void onMenuItemClick(String text, int position, MenuDialog dialog) {
                        String _communityId = sortedDoors.get(position).getCommunityId();
                        String num = sortedDoors.get(position).getNum();
                        String doorId = sortedDoors.get(position).getDoorId();
                        String name = sortedDoors.get(position).getName();
                        String cellNum = sortedDoors.get(position).getCellNum();
                        String buildId = sortedDoors.get(position).getBuild_id();
                        createDesktopShortcut(_communityId, num, doorId, name, cellNum, buildId);
                        dialog.dismiss();
                    }

                    @Override
                    public void onClick2Close() {
                    }
                }).
                datas(datas).show();
    }

    /**
     * Dismisses and forgets the hint only when it is showing; a dialog already closed stays
     * referenced until a later call finds it showing.
     */
    private void dismissDesktopHintDialog() {
        if (desktopHintDialog != null && desktopHintDialog.isShowing()) {
            desktopHintDialog.dismiss();
            desktopHintDialog = null;
        }
    }

    /**
     * Builds and requests the pinned shortcut on a pooled thread, then shows the hint at once
     * without waiting for the pin result. The shortcut id is st_ plus the door name, so two doors
     * with the same name share an id; the launch intent carries the door fields for
     * ShortcutActivity.
     */
    private void createDesktopShortcut(String communityId, String num, String doorId, String doorName, String cellNum, String buildId) {
        LogUtil2.i("LifeFragment", "communityId:" + communityId + ",num:" + num + ",doorId:" + doorId + ",buildId" + buildId);

        // 创建桌面快捷键，点击跳转到 ShortcutActivity
        ThreadPools.getCachedThreadPool().execute(new TaskThread(new Task() {
            @Override
            public void runTask() {
                Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
                shortcutIntent.putExtra("communityId", communityId);
                shortcutIntent.putExtra("num", num);
                shortcutIntent.putExtra("doorId", doorId);
                shortcutIntent.putExtra("cellNum", cellNum);
                shortcutIntent.putExtra("buildId", buildId);
                shortcutIntent.setClass(getActivity(), ShortcutActivity.class);
                shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(getActivity().getApplicationContext(), "st_" + doorName)
                        .setShortLabel(doorName)
                        .setLongLabel(doorName)
                        .setIntent(shortcutIntent)
                        .setIcon(IconCompat.createWithResource(getActivity().getApplicationContext(), R.drawable.shortcut_icon))
                        .build();

                // The result intent from createShortcutResultIntent is wrapped as a broadcast
                // PendingIntent with request code 0 and no flags; requestPinShortcut returns false
                // when the launcher cannot pin shortcuts.
                Intent pinnedShortcutCallbackIntent = ShortcutManagerCompat.createShortcutResultIntent(getActivity().getApplicationContext(), info);

                PendingIntent successCallback = PendingIntent.getBroadcast(getActivity().getApplicationContext(), 0, pinnedShortcutCallbackIntent, 0);
                boolean support = ShortcutManagerCompat.requestPinShortcut(getActivity().getApplicationContext(), info, successCallback.getIntentSender());
                LogUtil2.i("LifeFragment", "support shortcut:" + support);
            }
        }));

        desktopHintDialog = SingleButtonDialog.with(getActivity())
                .setContent(getResources().getText(R.string.desktop_launch_hint))
                .setBtnText(getResources().getText(R.string.confirm))
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDesktopHintDialog();
                    }
                }).show();
    }

    private void dismissDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
    }

    /**
     * Called at the end of most waiting flows; does nothing when no dialog is referenced or the
     * referenced one is not showing.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The download button goes through the storage permission check, and a grant reaches
     * getStorage with the same address; cancel just closes the prompt.
     */
    private void showDownloadDialog(String str, final String url) {

        if (downloadDialog == null || !downloadDialog.isShowing()) {
            downloadDialog = ConfirmDialog2.with(getActivity())
                    .setRightText(getString(R.string.immediately_download))
                    .setLeftText(getString(R.string.cancel))
                    .setContent(str)
                    .onRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LifeFragmentPermissionsDispatcher.getStorageWithPermissionCheck(LifeFragment.this, url);
                        }
                    }).onLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDownloadDialog();
                        }
                    }).show();
        }
    }


    /*更多菜单弹框*/
    private void showMoreDialog() {
        // Created on first use; moreMenu is assigned before setLifeMenuConfig runs, so that call
        // fills the grid. Later opens only show the hidden dialog again.
        if (moreDialog == null) {
            moreDialog = new CustomDialog(getActivity());
            View old_view = moreDialog.createView(getActivity(), R.layout.layout_more_dialog);
            TextView tv_cancel = (TextView) old_view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(view -> {
                moreDialog.hide();
            });
            moreMenu = (MenuGrideView) old_view.findViewById(R.id.moreGroupLin);
            setLifeMenuConfig();
        }
        moreDialog.show();
    }

    /**
     * Asks the backend for the mini-program target of the stored community. On error "0" it stores
     * appletsId and appletsPath and, if WeChat is installed, launches the mini program through the
     * WeChat SDK and closes the loading dialog; without WeChat, code 10005 shows the install
     * prompt. Other error codes show a toast, and transport or JSON failures send 999999.
     */
    private void openDoujiaoApplet() {
        loadingDialog = LoadingDialog.with(getActivity()).loadingDescText(getString(R.string.dealing)).show();
        String token = AppUtils.ReadSharedPerference("app", "token");
        String communityId = AppUtils.ReadSharedPerference("app", "community_id");
        // Fields are joined by concatenation, so the token and community id go into the JSON
        // exactly as stored.
        String requestBodyJson = "{" +
                "\"token\":\"" + token + "\"," +
                "\"communityId\":\"" + communityId + "\"" +
                "}                     ";
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBodyJson);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(System.getProperty("smartdoor.api", "https://api.smartdoor.example/") + "community/getCommunityDoujiao").post(requestBody);
        Request request = requestBuilder.build();
        // enqueue delivers these callbacks on an OkHttp background thread; the dialog work is
        // handed to handler's looper through message codes.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(999999);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Log.i("LifeFragment", "getDoujiaoConfig - okHttpPost enqueue: \n \n body:" + body);
                if (body != null && body.length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        String errorcode = jsonObject.getString("error");
                        if ("0".equals(errorcode)) {
                            appletsId = jsonObject.getString("appletsId");
                            appletsPath = jsonObject.getString("appletsPath");
                            AnalyticsUtils.onEvent(getActivity(), "btn_click_djjf");
                            if (AppUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
                                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = appletsId; // 填小程序原始id
                                req.path = appletsPath; // 小程序页面路径
                                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                                api.sendReq(req);
                                loadingDialog.dismiss();
                            } else {
                                handler.sendEmptyMessage(10005);
                            }
                        } else {
                            Log.d("LifeFragment", "onResponse: 获取豆角小程序参数错误！");
                            ToastUtils2.showToast("参数返回错误，请检查网络连接重试！");
                            dismissLoading();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(999999);
                    }
                } else {
                    Log.d("LifeFragment", "onResponse: 获取豆角小程序参数返回为空！");
                    dismissLoading();
                    ToastUtils2.showToast("参数返回错误，请检查网络连接重试！");
                }
            }
        });
    }

    /*请求科拓URL*/
    private void requestKeytopParkUrl(String communityId) {
        // Looks up the parking payment address for the community. On error "0" it stores the
        // returned url in keytopUrl and sends 10004, where it is decrypted and opened; otherwise
        // it shows the server's errormsg and clears keytopUrl.
        OkHttpClient okHttpClient = new OkHttpClient();
        String requestBodyJson = "{" +
                "\"communityId\" :\"" + communityId + "\"" +
                "}";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBodyJson);
        String requestUrl = System.getProperty("smartdoor.api", "https://api.smartdoor.example/") + "plus/getKeytopPayURL";
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url(requestUrl).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(999999);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Log.i("LifeFragment", "getKeytopParkUrl - okHttpPost enqueue: \n \n body:" + body);
                if (body != null && body.length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        String errorcode = jsonObject.getString("error");
                        if ("0".equals(errorcode)) {
                            keytopUrl = jsonObject.getString("url");
                            handler.sendEmptyMessage(10004);
                        } else {
                            Log.d("LifeFragment", "onResponse: 获取科拓云缴费URL失败！");
                            dismissLoading();
                            String errormsg = jsonObject.getString("errormsg");
                            ToastUtils2.showToast(errormsg);
                            keytopUrl = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(999999);
                    }
                } else {
                    Log.d("LifeFragment", "onResponse: 获取科拓云缴费URL返回为空！");
                    ToastUtils2.showToast("参数返回错误，请联系管理员或检查网络连接重试！");
                }
            }
        });
    }

    /**
     * A ticket counts as valid while its stored fetch time is less than the window old. Example:
     * fetched 90 minutes ago gives 5400000 < 7200000, valid; 3 hours ago is invalid. A missing
     * date, read as "none", is invalid; a non-numeric value would make parseLong throw.
     */
    private boolean isTicketValid() {
        String existedTicketDate = AppUtils.ReadSharedPerference("app", "JDTicketGetDate");
        if (existedTicketDate.equals("none")) {
            return false;
        } else {
            long existedTimeMillis = Long.parseLong(existedTicketDate);
            //ticket有效期为2小时
            long validLimit = 7200000L;
            return System.currentTimeMillis() - existedTimeMillis < validLimit;
        }
    }

    /**
     * Same launch-or-download pattern as openMillinkApp, with its own package and APK name.
     */
    private void openNananApp() {
        if (AppUtils.isAppInstalled(getActivity(), "com.meishun.phone.u9.uhome")) {
            PackageManager packageManager = getActivity().getPackageManager();
            Intent it = packageManager.getLaunchIntentForPackage("com.meishun.phone.u9.uhome");
            getActivity().startActivity(it);
        } else {
            showDownloadDialog(getString(R.string.is_download_nanan_app), System.getProperty("smartdoor.mobile", "http://mobile.smartdoor.example/") + "nanan.apk");
        }
    }

    /**
     * Created once, with one listener for all three buttons. The new-repair and record buttons set
     * payType and reuse their cached address when it is longer than 78 characters and the ticket
     * is still valid, else start the ticket chain; cancel leaves repairUrl null, so it only closes
     * the dialog.
     */
    private void showRepairDialog() {
        if (kingdeeDialog == null) {
            kingdeeDialog = new CustomDialog(getActivity());
            View old_view = kingdeeDialog.createView(getActivity(), R.layout.layout_kingdee_dialog);
            View.OnClickListener dialog_listener = v -> {
                AnalyticsUtils.onEvent(getActivity(), "btn_click_jdbx");
                String repairUrl = null;
                switch (v.getId()) {
                    case R.id.kingdee_new:/*在线报修*/
                        payType = "kingdeeRepair";
                        repairUrl = AppUtils.ReadSharedPerference("app", "JDRepairUrl");
                        break;
                    case R.id.kingdee_list:/*报修记录*/
                        payType = "kingdeeRepairList";
                        repairUrl = AppUtils.ReadSharedPerference("app", "JDRepairListUrl");
                        break;
                }
                if (repairUrl != null) {
                    if (repairUrl.length() > 78 && isTicketValid()) {
                        openWebPageOfType(repairUrl, getResources().getString(R.string.jd_feedback), 8);
                    } else {
                        loadingDialog = LoadingDialog.with(getActivity()).loadingDescText(getString(R.string.dealing)).show();
                        ticket = requestTicket();
                    }
                }
                kingdeeDialog.dismiss();
            };
            old_view.findViewById(R.id.kingdee_list).setOnClickListener(dialog_listener);
            old_view.findViewById(R.id.kingdee_new).setOnClickListener(dialog_listener);
            old_view.findViewById(R.id.kingdee_cancel).setOnClickListener(dialog_listener);
        }
        kingdeeDialog.show();
    }

    /**
     * Posts the stored token to the ticket endpoint and returns at once with ticket's current
     * value, not the new one. On error "0" the callback stores the ticket, saves the fetch time
     * for isTicketValid and sends 10003; a server error fills errorMessage and sends 10000;
     * transport or JSON failures send 999999.
     */
    private String requestTicket() {
        String token = AppUtils.ReadSharedPerference("app", "token");
        OkHttpClient okHttpClient = new OkHttpClient();
        String requestBodyJson = "{" +
                "\"token\" :\"" + token + "\"" +
                "}";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBodyJson);
        String requestUrl = System.getProperty("smartdoor.api", "https://api.smartdoor.example/") + "kingdee/getTicket";
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url(requestUrl).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(999999);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Log.i("LifeFragment", "getTicket - okHttpPost enqueue");
                if (body != null && body.length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        String errorcode = jsonObject.getString("error");
                        if ("0".equals(errorcode)) {
                            ticket = jsonObject.getString("ticket");
                            AppUtils.SharedPerferencesCreat("app", "JDTicketGetDate", String.valueOf(System.currentTimeMillis()));
                            handler.sendEmptyMessage(10003);
                        } else {
                            Log.d("LifeFragment", "onResponse: 获取金蝶Ticket失败！");
                            errorMessage = "金蝶我家云提示\n" + jsonObject.getString("errormsg");
                            handler.sendEmptyMessage(10000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(999999);
                    }
                } else {
                    Log.d("LifeFragment", "onResponse: 获取金蝶ticket参数返回为空！");
                    ToastUtils2.showToast("参数返回错误，请联系管理员或检查网络连接重试！");
                }
            }
        });
        return ticket;
    }

    /**
     * Exchanges the ticket and login phone for an access token as a form post, returning
     * accessToken as it stands because the call is asynchronous. On code "0" the callback stores
     * the token and sends the message matching payType; a payType other than the three listed
     * sends nothing. A server error sends 10000; a transport failure only closes the loading
     * dialog.
     */
    private String requestAccessToken(String ticket) {
        String loginPhone = AppUtils.ReadSharedPerference("app", "loginphone");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody requestBody = new FormBody.Builder()//创建一个Form表单
                .add("ticket", ticket)
                .add("username", loginPhone)
                .add("type", "1")
                .build();
        String requestUrl = System.getProperty("kingdee.api", "https://api.wojiacloud.com/") + "api/users/access_token";
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url(requestUrl).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Log.i("LifeFragment", "getAccessToken - okHttpPost enqueue");
                if (body != null && body.length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        String code = jsonObject.getString("code");
                        if (code.equals("0")) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            accessToken = dataObject.getString("access_token");
                            if ("kingdeeProperty".equals(payType)) {
                                handler.sendEmptyMessage(10001);
                            } else if ("kingdeeRepair".equals(payType)) {
                                handler.sendEmptyMessage(10002);
                            } else if ("kingdeeRepairList".equals(payType)) {
                                handler.sendEmptyMessage(10006);
                            }
                        } else {
                            Log.d("LifeFragment", "onResponse: 获取金蝶AccessToken失败！");
                            errorMessage = "金蝶我家云提示\n" + jsonObject.getString("msg");
                            handler.sendEmptyMessage(10000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("LifeFragment", "onResponse: 获取金蝶AccessToken返回为空！");
                    ToastUtils2.showToast("参数返回错误，请联系管理员或检查网络连接重试！");
                }
            }
        });
        return accessToken;
    }

    /**
     * Closes any loading dialog, then builds a fresh dialog with the given text. With a cancel
     * text it becomes the WeChat prompt, whose OK opens WeChat's market page; with null, OK just
     * closes it.
     */
    private void showMessageDialog(String body, String ok, String cancel) {
        dismissLoading();
        final CustomDialog dialog = new CustomDialog(getActivity());
        View old_view = dialog.createView(getActivity(), R.layout.layout_my_dialog);
        TextView tv_title = (TextView) old_view.findViewById(R.id.tv_title);
        tv_title.setText(body);
        TextView tv_ok = (TextView) old_view.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) old_view.findViewById(R.id.tv_cancel);
        TextView tv_line = (TextView) old_view.findViewById(R.id.tv_line);
        tv_ok.setText(ok);
        if (cancel != null) {
            tv_line.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText(cancel);
            tv_ok.setOnClickListener(view -> {
                launchAppDetail("com.tencent.mm", "");
                dialog.dismiss();
            });
            tv_cancel.setOnClickListener(view -> {
                dialog.dismiss();
            });
        } else {
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }
}
