/*
 * Runs the doorbell home screen: a header banner that mixes stored ads with server notices, native
 * ad slots, a paged news list, and the open-door button. A door press goes from the local door
 * table, through a chooser when there are several doors, to a cell permission check. It then sends
 * Bluetooth and/or network commands through the presenter, with a temporary-password dialog as the
 * fallback. Worker threads and network callbacks report back through messageHandler codes, mostly
 * deduplicated with hasMessages. The static doorOpenHandled and the waitingDoorOpen field decide
 * whether a delayed fallback still shows the dialog or a server open status has cancelled it.
 */
package com.torrovia.doorbellphone.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.ActivityNews;
import com.torrovia.doorbellphone.MainActivity;
import com.torrovia.doorbellphone.adapter.NewsAdapter;
import com.torrovia.doorbellphone.callback.DoorOpenCallback;
import com.torrovia.doorbellphone.presenter.OpenDoorContract;
import com.torrovia.doorbellphone.presenter.OpenDoorPresenter;
import com.torrovia.doorbellphone.util.PushManager;
import com.torrovia.doorbellphone.util.CommunityConfigSync;
import com.torrovia.doorbellphone.util.AppDownloadUtil;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.BannerImageLoader;
import com.torrovia.doorbellphone.util.CustomDialog;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.db.ADBean;
import com.torrovia.doorbellphone.db.CellBean;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.diywidget.dialog.ConfirmDialog2;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.diywidget.dialog.MenuDialog;
import com.torrovia.doorbellphone.diywidget.dialog.NotificationDialog;
import com.torrovia.doorbellphone.diywidget.dialog.TmpPswDialog;
import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.model.NewsType;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetCellListBean;
import com.torrovia.doorbellphone.net.body.bean.GetDoorListBean;
import com.torrovia.doorbellphone.net.body.bean.GetReleaseInfoListBean;
import com.torrovia.doorbellphone.net.body.request.RGetReleaseInfoList;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;
import com.torrovia.smarthouse.zzw.commonlib.thread.ThreadPools;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;
import com.torrovia.doorbellphone.callback.ImageUrlCallback;
import com.torrovia.doorbellphone.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.calvetra.smarthome.R;

import permissions.dispatcher.PermissionRequest;

/**
 * Serves as the presenter's callback (openStatus, receiveOpenDoorList), the banner's click and
 * page listener, and the native ad listener. getInstance hands out one shared instance until
 * onDestroy clears it.
 */
public class DoorBellFragment extends BaseFragment implements DoorOpenCallback, OnBannerListener, ViewPager.OnPageChangeListener, NativeExpressAD.NativeExpressADListener {
    private RelativeLayout headLayout;
    private ImageView refreshButton, openDoorButton, emptyView;
    /**
     * Static, so shared by every instance. It is false while an open attempt may still need the
     * password dialog, and true once the dialog was shown or the server reported an open status.
     * showDoorDialog skips the dialog while it is true.
     */
    public static boolean doorOpenHandled = false;
    /**
     * Whether the local door table has entries. True sends the button to openDoorFromList; false
     * makes clickOpenDoor refetch cells and doors first. It is set by checkLocalDoors, the push
     * init listener and saveDoors.
     */
    public boolean hasDoors;
    private OpenDoorContract doorOpener;
    private String token;
    /**
     * Filled from preferences by realGetMSG and reused as the location of every news request in
     * getNotic.
     */
    private String communityId, buildId, cellId, areaId;
    /**
     * Doors in the order the chooser shows them, so a menu position maps straight to an index
     * here; rebuilt on a worker thread by openDoorFromList.
     */
    private List<Doors> doorList;
    private MenuDialog menuDialog;
    private ViewGroup topAdContainer, bottomAdContainer;
    private static final String TAG = "DoorBellFragment";
    private NativeExpressADView topAdView, bottomAdView;
    private NativeExpressAD topAd, bottomAd;
    private Banner banner;
    private View footerView;
    private TextView loadMoreText;
    private ListView newsListView;

    private NestedScrollView scrollLayout;

    private NewsAdapter newsAdapter;
    /**
     * Merged results of all news types, sorted newest first once the last type has answered;
     * getNotic's success path holds its monitor while changing it.
     */
    private List<GetReleaseInfoListBean.ListBean> newsList = new ArrayList<>();
    private int pageSize = 15;
    /**
     * One entry per news type, fetched one after another; each tracks its own page and whether it
     * has run out, read through getPage and isOver.
     */
    private NewsType[] newsTypes = new NewsType[]{
            new NewsType(1, 1, false),
            new NewsType(3, 1, false)
    };
    /**
     * Index of the news type being fetched; getNotic moves it forward and loadNews resets it to 0
     * before each chain.
     */
    private int newsTypeIndex = 0;
    /**
     * Keeps loadNews from starting a second chain while one runs. It is cleared on the last
     * success, on any failure, or when no type is left.
     */
    private boolean isLoadingNews = false;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Backing field of getInstance; onDestroy sets it back to null.
     */
    private static DoorBellFragment sInstance;

    /**
     * True while a shortcut wait may still end in the password dialog; onServerOpenDoorStatus
     * cancels only while it is set, and showDoorDialog clears it.
     */
    private boolean waitingDoorOpen;
    private LoadingDialog loadingDialog;
    private OpenDoorDefaultsListener openDoorDefaultsListener;
    private OpenDoorFinishListener openDoorFinishListener;

    /**
     * Runs on the looper of the thread that creates the fragment and turns codes from worker
     * threads and callbacks into UI work. 1 and 2 rebuild the banner, 7 shows the door chooser, 9
     * and 11 end a door wait with the password dialog, and 10 sets the button's visibility. 12 and
     * 13 report the door list refresh, and 1000 and 1001 report the config sync.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 2:
                    setMSGList();
                    break;
                case 7:
                    // obj is the name list built in openDoorFromList, in the same order as
                    // doorList, so the chosen position indexes doorList.
                    showDoorChoiceMenu((List<String>) msg.obj);
                    break;
                case 9:
                    LogUtil2.i(TAG, "倒计时 ");
                    // Posted 5 s after openStatus. showDoorDialog clears this flag again and shows
                    // the dialog only if no server status has set doorOpenHandled in the meantime.
                    waitingDoorOpen = true;
                    showDoorDialog((Doors) msg.obj);
                    break;
                case 10:
                    setOpenDoorButtonVisible((Boolean) msg.obj);
                    break;
                case 11:
                    // Shortcut timeout, queued 4 s after onResume; onServerOpenDoorStatus removes
                    // it when the door is reported open first.
                    notifyOpenDoorDefaults();
                    String strid = AppUtils.ReadSharedPerference("app", "shortcut_doorid");
                    String strnum = AppUtils.ReadSharedPerference("app", "shortcut_num");
                    String strcommunityid = AppUtils.ReadSharedPerference("app", "shortcut_communityid");
                    String strCellNum = AppUtils.ReadSharedPerference("app", "shortcut_cellnum");
                    LogUtil2.i(TAG, strid + " : " + strnum + " : " + strcommunityid);
                    // A door is built from the shortcut preferences when any one of id, number or
                    // community is non-empty; with all three empty the dialog gets null instead.
                    if ((!AppUtils.isNullString(strid)) || (!AppUtils.isNullString(strnum)) || (!AppUtils.isNullString(strcommunityid))) {
                        Doors d = new Doors(null, "1", 1, "", strid, strnum, strcommunityid, strCellNum);
                        showDoorDialog(d);
                        LogUtil2.i(TAG, "显示临时密码");
                    } else {
                        showDoorDialog(null);
                        LogUtil2.i(TAG, "显示开门密码");
                    }
                    break;
                case 12:
                    // Reached once saveDoors has stored the new door rows; the loading dialog from
                    // clickOpenDoor is closed here.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // saveDoors has already scheduled restartApp 2 s after the save.
                    ToastUtils2.showToast("门列表更新成功,即将重新打开应用...");
                    break;
                // Posted on a failed cell or door request, an empty cell list, or a null door
                // response; senders check hasMessages first, so several failures close together
                // give one toast.
                case 13:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    ToastUtils2.showToast("门列表更新失败,请稍后重试");
                    break;
                // Results of the refresh button's config sync, mapped by openDoorCallback; both
                // close the loading dialog, and only a failure adds a toast.
                case 1000:
                    dismissLoadingDialog();
                    break;
                case 1001:
                    dismissLoadingDialog();
                    ToastUtils2.showToast("请检查网络连接，或稍后再试，勿频繁请求");
                    break;
                // Passes a null cancel text, so the connect error shows only an OK button that
                // closes it.
                case 999999:
                    showConfirmDialog(getResources().getString(R.string.connect_error_retry), getResources().getString(R.string.button_ok), null);
                    break;
                default:
                    return false;
            }
            return true;
        }
    });

    /**
     * Maps the config sync result to 1000 or 1001. postSyncResult drops the message if the same one is
     * already queued.
     */
    private final ResultCallback openDoorCallback = new ResultCallback() {
        @Override
        public void faile() {
            postSyncResult(1001);
        }

        @Override
        public void success() {
            postSyncResult(1000);
        }
    };
    /**
     * Rationale dialog, built once by initRationaleDialog and shown again for each later request.
     */
    private CustomDialog customDialog;
    /**
     * Title view of the rationale dialog, whose text is set before each show.
     */
    private TextView rationaleText;


    /**
     * Request from the permission library, kept until onClick proceeds with it or cancels it from
     * the rationale dialog.
     */
    private PermissionRequest permissionRequest;
    /**
     * Reads the door table synchronously on the click thread. With doors it opens right away; with
     * none it asks the user to fetch the door list and proceeds only while a network is available.
     */
    private View.OnClickListener openDoorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final List<Doors> doorses = APP.getDaoSession().getDoorsDao().queryBuilder().build().forCurrentThread().list();
            if (doorses.size() != 0) {
                clickOpenDoor();
            } else {
                final CustomDialog dialog = new CustomDialog(getContext());
                View root = dialog.createView(getContext(), R.layout.layout_my_dialog);
                TextView tv_title = root.findViewById(R.id.tv_title);
                TextView tv_cancel = root.findViewById(R.id.tv_cancel);
                TextView tv_line = root.findViewById(R.id.tv_line);
                TextView tv_ok = root.findViewById(R.id.tv_ok);

                tv_title.setText(R.string.dialog_main_activity_get_door_list_title);
                tv_ok.setText(R.string.dialog_main_activity_get_door_list_ok);

                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNetworkConnected(getContext())) {
                            dialog.dismiss();
                            // With hasDoors false, clickOpenDoor now takes the refetch path behind
                            // a loading dialog.
                            clickOpenDoor();
                        } else {
                            dialog.dismiss();
                            ToastUtils2.showToast(getResources().getString(R.string.check_net_connect));
                        }
                    }
                });

                tv_line.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_cancel.setText(R.string.cancel);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }
    };

    /**
     * Drops the reference after dismissing, so a repeat call does nothing and the next show
     * creates a fresh dialog.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Notice image URLs, and the final banner list with ad file paths first and notice URLs after
     * them; OnBannerClick depends on that order.
     */
    private List<String> msgImageUrls = new ArrayList<>();
    private List<String> bannerImages = new ArrayList<>();

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * the active network's isAvailable.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Checks isAdded so toasts from callbacks that arrive after detaching are dropped.
     */
    private void showToast(String msg) {
        if (!isAdded()) return;
        ToastUtils2.showToast(msg);
    }

    private void hideOpenDoorButton() {
        if (!isAdded()) return;
        openDoorButton.setVisibility(View.GONE);
    }

    /**
     * Tells the host that the open-door flow is back in its default state; skipped when the
     * fragment is detached.
     */
    private void notifyOpenDoorDefaults() {
        if (!isAdded()) return;
        if (openDoorDefaultsListener != null) {
            openDoorDefaultsListener.onOpenDoorDefaults();
        }
    }

    /**
     * Banner notices: written by realGetMSG's callbacks and read by setMSGList under its monitor.
     */
    private List<GetReleaseInfoListBean.ListBean> msgList = new ArrayList<>();
    /**
     * Ads loaded from the database by loadLocalAds. Their count is the offset between a banner
     * position and a notice index.
     */
    private List<ADBean> adList = new ArrayList<>();

    private void showOpenDoorButton() {
        if (!isAdded()) return;
        openDoorButton.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a banner position to an ad or a notice. With 2 ads, positions 0 and 1 are ads and
     * position 3 opens notice 3 - 2 = 1. Positions outside both lists are ignored.
     */
    @Override
    public void OnBannerClick(int position) {
        // Ads come first in the banner, followed by the notices
        int i = adList.size();

        if (adList.size() > position) {
            Log.d(TAG, "点击广告");
            final ADBean ad = adList.get(position);
            //点击量增1
            Executors.newSingleThreadExecutor().execute(() -> {
                DBManager.getIntance().updateADClickTimes(ad.getZzwId(), 1);
                ((MainActivity) getActivity()).adPlayReport();
            });
            ((MainActivity) getActivity()).startADURL(ad);
        } else if (msgList != null && msgList.size() > position - i && position - i >= 0) {
            AnalyticsUtils.onEvent(getActivity(), "btc_click_banner");
            openNewsUrl(msgList.get(position - i).getUrl(), msgList.get(position - i).getId(), msgList.get(position - i).getImgId());
        }

    }

    /**
     * Turns Bluetooth on first when an adapter exists and the use_bluetooth preference is 1, so a
     * later canOpenByBluetooth check can pass. Known doors go through openDoorFromList; otherwise
     * a loading dialog covers the cell and door refetch.
     */
    public void clickOpenDoor() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String swichBluetooth = AppUtils.ReadSharedPerference("app", "use_bluetooth");
        if (mBluetoothAdapter != null && "1".equals(swichBluetooth)) {
            mBluetoothAdapter.enable();
        }
        AnalyticsUtils.onEvent(getContext(), "btn_click_unlock");
        if (hasDoors) {
            openDoorFromList();
        } else {
            loadingDialog = LoadingDialog.with(getContext()).loadingDescText(getString(R.string.awaiting)).show();
            getCellList(getContext());
        }
    }

    /**
     * Refetches the user's cells. Each cell leads to one door request, and the cells themselves
     * are stored through updateDoorInfo whether or not any came back.
     */
    public void getCellList(Context mContext) {
        // Reads the token afresh; this local, not the field, is passed on to the door requests.
        String token = AppUtils.ReadSharedPerference("app", "token");
        nHttpClient.getCellList(token, new NHttpResponseHandlerCallBack(mContext, new HttpResultCallback() {
            @Override
            public void faile() {
                // Closes the loading dialog and reports failure once, unless a failure message is
                // already queued.
                if (messageHandler != null && !messageHandler.hasMessages(13)) {
                    dismissLoadingDialog();
                    messageHandler.sendEmptyMessageDelayed(13, 0);
                }
                LogUtil2.e(TAG, "重新请求房产列表失败");
            }

            @Override
            public void success(CommonBean cmd) {
                List<GetCellListBean.ListBean> cellbeans = ((GetCellListBean) cmd).getList();
                if (cellbeans != null && cellbeans.size() != 0) {
                    fetchDoorsForCells(token, cellbeans);
                } else {
                    // An empty cell list leaves no doors to fetch, so it is reported the same way
                    // as a failure, with message 13.
                    postMessageIfIdle(13);
                }
                updateDoorInfo(cellbeans);
            }
        }));
    }

    /**
     * Reloads the banner notices only while APP.needUpdateTopMsg is set. onCreateView sets it and
     * a successful load clears it, so later resumes keep the current banner.
     */
    public void getMSGList() {
        LogUtil2.i(TAG, "isNeedUpdateTopMsg : ---" + APP.needUpdateTopMsg);
        if (APP.needUpdateTopMsg) {
            realGetMSG();
        }
    }

    /**
     * Requests one page of one news type and, on success, chains to the next type, so the types
     * are fetched one after another and merged into newsList. Types that have run out are skipped;
     * when none is left, the refresh ends and load more is disabled.
     */
    public void getNotic(NewsType newsType) {
        // The type passed in is finished, so this walks forward to the first type that still has
        // pages.
        if (newsType.isOver()) {
            newsTypeIndex++;
            while (newsTypeIndex < newsTypes.length) {
                newsType = newsTypes[newsTypeIndex];
                if (!newsType.isOver()) {
                    break;
                }
                newsTypeIndex++;
                newsType = null;
            }
        }
        if (newsType == null) {
            refreshLayout.setRefreshing(false);
            isLoadingNews = false;
            setLoadMoreEnabled(false);
            return;
        }
        final NewsType t = newsType;
        nHttpClient.getReleaseInfoList(token, areaId, communityId, buildId, cellId, newsType.getType(), newsType.getPage(), pageSize, new NHttpResponseHandlerCallBack(getActivity(), new HttpResultCallback() {
            @Override
            public void faile() {
                // Undoes the page step loadNews made for this type and later ones. A page 3
                // request that fails drops back to 2, so the next load more asks for 3 again.
                for (int i = newsTypeIndex; i < newsTypes.length; i++) {
                    if (newsTypes[i].getPage() > 1) {
                        newsTypes[i].setPage(newsTypes[i].getPage() - 1);
                    }
                }
                refreshLayout.setRefreshing(false);
                isLoadingNews = false;
            }

            @Override
            public void success(CommonBean cmd) {
                synchronized (newsList) {
                    // Only a first-page request for the first type starts a fresh list; load-more
                    // pages append to what is there.
                    if (newsTypeIndex == 0) {
                        if (t.getPage() == 1) {
                            newsList.clear();
                        }
                    }
                    // Advanced before chaining, so the recursive getNotic call below works on the
                    // next type.
                    newsTypeIndex++;
                    GetReleaseInfoListBean bean = (GetReleaseInfoListBean) cmd;
                    List<GetReleaseInfoListBean.ListBean> list = bean.getList();
                    int len = list != null ? list.size() : 0;
                    if (len > 0) {
                        for (GetReleaseInfoListBean.ListBean b : list) {
                            newsList.add(b);
                        }
                    }
                    // A short page means the type has no more. With pageSize 15, a reply of 9
                    // items marks the type over.
                    if (len < pageSize) {
                        t.setOver(true);
                    }
                    if (newsTypeIndex < newsTypes.length) {
                        getNotic(newsTypes[newsTypeIndex]);
                    } else {
                        // All types have answered: the merged list is sorted, the spinner ends,
                        // and load more is disabled only when every type is over.
                        sortNewsByTime(newsList);
                        refreshLayout.setRefreshing(false);
                        isLoadingNews = false;
                        if (len < pageSize) {
                            t.setOver(true);
                            boolean flag = true;
                            for (NewsType type : newsTypes) {
                                flag = flag && type.isOver();
                                if (!flag) break;
                            }
                            if (flag) {
                                setLoadMoreEnabled(false);
                            }
                        }
                        refreshNewsAdapter(newsList);
                    }
                }
            }
        }));
    }

    /**
     * Closes any open dialog before handing the URL to the download helper.
     */
    public void getStorage(String url) {
        dismissPopupAndDialogs();
        AppDownloadUtil.startDownApp(getActivity(), url);
    }

    /**
     * Opens the market details page for appPkg, pinned to marketPkg when one is given. An empty
     * appPkg does nothing, and any exception from startActivity, such as no activity handling the
     * URI, is printed and swallowed.
     */
    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClicked 广告被点击");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClosed 广告被关闭");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADExposure 广告曝光中");

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADLeftApplication");
    }

    /**
     * Tells the two requests apart by list size. loadTopAd asks for 1 view and loadBottomAd for 2,
     * so a list of 1 fills the top slot with item 0 and a list of 2 fills the bottom slot with
     * item 1. Any earlier view in that slot is destroyed before its replacement is added.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i(TAG, "onADLoaded: " + list.size());
        if (list.size() == 1) {
            Log.i(TAG, "onADLoaded-top");
            //只加载了头部广告
            if (topAdView != null) {
                topAdView.destroy();
            }
            topAdView = list.get(0);
            topAdView.render();
            topAdContainer.addView(topAdView);

            topAdView.render();
        }
        if (list.size() == 2) {
            Log.i(TAG, "onADLoaded-bottom");
            if (bottomAdView != null) {
                bottomAdView.destroy();
            }
            bottomAdView = list.get(1);
            bottomAdView.render();
            bottomAdContainer.addView(bottomAdView);
            bottomAdView.render();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i(
                "AD_DEMO", String.format("onADError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onRenderFail 广告渲染失败");
    }

    /**
     * Clears the default header background once an ad has drawn and asks the activity to start
     * preloading. getActivity is cast to MainActivity, so the fragment must be hosted there.
     */
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onRenderSuccess 首页广告渲染完成，弹窗广告开始预渲染...");
        headLayout.setBackgroundResource(0);
        ((MainActivity) getActivity()).onPreloadVideo();
    }

    /**
     * Handles the buttons of the rationale dialog built in initRationaleDialog. Both dismiss it after
     * answering the stored permission request.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_ok) {
            permissionRequest.proceed();
            customDialog.dismiss();
        } else if (id == R.id.tv_cancel) {
            permissionRequest.cancel();
            customDialog.dismiss();
        }
    }

    /**
     * Sets the notice flag so the next onResume reloads the banner, and creates the presenter with
     * this fragment as its callback; the views are wired later, in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        APP.needUpdateTopMsg = true;
        doorOpener = new OpenDoorPresenter(this);
        return inflater.inflate(R.layout.fragment_doorbell, container, false);
    }

    /**
     * Clears the singleton so getInstance builds a fresh fragment next time, and destroys both
     * native ad views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissPopup();
        sInstance = null;
        if (topAdView != null) {
            topAdView.destroy();
        }
        if (bottomAdView != null) {
            bottomAdView.destroy();
        }
    }

    /**
     * Shows the same denial toast as onPermissionDeniedWriteExternalStorage.
     */
    public void onNeverAskAgainWriteExternalStorage() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_WRITE_EXTERNAL_STORAGE));
    }

    /**
     * Whenever the pager reports a scroll at a position below the ad count, that ad's play count
     * goes up by one and is reported on a new background executor.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adList.size() > position) {
            final ADBean ad = adList.get(position);
            //播放量增一
            Executors.newSingleThreadExecutor().execute(() -> {
                DBManager.getIntance().updateADPlayTimes(ad.getZzwId(), 1);
                ((MainActivity) getActivity()).adPlayReport();
            });
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Marks the page hidden, so a later setUserVisibleHint(false) skips onPageEnd, and stops
     * banner autoplay, which onResume restarts.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPageVisible = false;
        PushManager.getInstance().release();
        banner.stopAutoPlay();
    }

    /**
     * True between onResume and onPause; it decides whether setUserVisibleHint ends the analytics
     * page.
     */
    public boolean isPageVisible = false;

    public void onPermissionDeniedWriteExternalStorage() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_WRITE_EXTERNAL_STORAGE));
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DoorBellStoragePermissions.handleWriteStorageResult(this, requestCode, grantResults);
    }

    /**
     * Reloads banner notices and preference values, then handles how the screen was opened. A
     * home-screen shortcut waits 4 s for a server open status before showing the password dialog,
     * a notification opens the door list, and otherwise the door table is counted again. The push
     * listener registered last updates hasDoors and the button from the pushed door count.
     */
    @Override
    public void onResume() {
        LogUtil2.i(TAG, "onResume: dev");
        isPageVisible = true;
        super.onResume();
        getMSGList();
        refreshAppConfig();
        AnalyticsUtils.onPageStart("page_index");
        if (null != banner && banner.getVisibility() == View.VISIBLE) {
            banner.startAutoPlay();
        }
        // Assumed true until checkLocalDoors or the push listener recounts; a click before then
        // goes to openDoorFromList.
        hasDoors = true;
        LogUtil2.i("DoorbellFragment", "onResume");
        if (MainActivity.isShortcutOpen) {
            doorOpenHandled = false;
            notifyOpenDoorFinish();
            LogUtil2.i(TAG, "播放动画了 " + MainActivity.isShortcutOpen);
            MainActivity activity = ((MainActivity) getActivity());
            // Replaces the activity's intent with one whose isShortcutOpenDoor extra is false, so
            // the launching intent no longer carries a true value.
            Intent intent = new Intent();
            intent.putExtra("isShortcutOpenDoor", false);
            activity.setIntent(intent);
            if (messageHandler != null && !messageHandler.hasMessages(11))
                messageHandler.sendEmptyMessageDelayed(11, 4000L);
            // Lets onServerOpenDoorStatus remove message 11 if the server reports the door open
            // within those 4 s.
            waitingDoorOpen = true;
        } else {
            checkLocalDoors();
        }
        // The flag and intent are reset before openDoorFromList, so the notification opens the door
        // list only once.
        if (MainActivity.isNotificationOpenDoor) {
            doorOpenHandled = false;
            MainActivity.isNotificationOpenDoor = false;
            MainActivity activity = ((MainActivity) getActivity());
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNotificationOpenDoor", false);
            intent.putExtras(bundle);
            activity.setIntent(intent);
            openDoorFromList();
        }
        PushManager.getInstance().addInitPushFinishLisenter(new PushManager.PushInitListener() {
            @Override
            public void onGetDoorHaveFail() {
                ToastUtils2.showToast(getResources().getString(R.string.doorbell_int_false));
                LogUtil2.i(TAG, "PushConfig 初始化门数据失败,改为灰色");
            }

            @Override
            public void onInitPushFinish(int doorCount) {
                LogUtil2.i("JpushregID-", JPushInterface.getRegistrationID(context));
                LogUtil2.i(TAG, "PushConfig 初始化门数据成功,改变状态");
                // A door count of 0 hides the open-door button through message 10 and makes the
                // next click refetch doors.
                if (doorCount == 0) {
                    if (messageHandler != null) {
                        hasDoors = false;
                        LogUtil2.i(TAG, "PushConfig 初始化门数据成功,改为灰色");
                        messageHandler.sendMessage(Message.obtain(messageHandler, 10, false));
                    }
                } else {
                    if (messageHandler != null) {
                        hasDoors = true;
                        LogUtil2.i(TAG, "PushConfig 初始化门数据成功,改为蓝色");
                        messageHandler.sendMessage(Message.obtain(messageHandler, 10, true));
                    }
                }
            }
        });
    }

    /**
     * Called when the server reports an open status. Setting doorOpenHandled stops a pending
     * message 9 from showing the dialog; while a wait is active, it also removes the shortcut
     * timeout and resets the host state.
     */
    public void onServerOpenDoorStatus() {
        LogUtil2.i(TAG, "移除hanler消息");
        doorOpenHandled = true;
        if (!waitingDoorOpen) return;
        waitingDoorOpen = false;
        messageHandler.removeMessages(11);
        notifyOpenDoorDefaults();
    }

    /**
     * Builds the rationale dialog on first use, stores the request for onClick, and shows the
     * storage rationale.
     */
    public void onShowRationaleWriteExternalStorage(PermissionRequest request) {
        initRationaleDialog();
        permissionRequest = request;
        rationaleText.setText(R.string.ShowRationale_WRITE_EXTERNAL_STORAGE);
        customDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * Presenter callback after a command was sent. It arms the fallback: 5 s later, message 9
     * shows the password dialog for these doors unless doorOpenHandled has been set by then. A
     * second call while one is queued adds nothing.
     */
    @Override
    public void openStatus(Doors doors, boolean confirm, int errcode) {
        LogUtil2.i(TAG, "发送蓝牙得指令成功,网络 " + confirm);
        doorOpenHandled = false;
        sendDoorMessageDelayed(9, 5000L, doors);
    }

    /**
     * Reads the location ids from preferences into the fields that the news requests also use,
     * then requests page 1 of the banner notices.
     */
    public void realGetMSG() {
        if (!isAdded()) return;
        token = readPref("token");
        communityId = readPref("community_id");
        buildId = readPref("build_id");
        cellId = readPref("cell_id");
        areaId = readPref("area_id");
        nHttpClient.getReleaseInfoList(token,
                areaId,
                communityId,
                buildId,
                cellId,
                RGetReleaseInfoList.DOORBELL_BANNER_NEWS,
                1,
                RGetReleaseInfoList.PAGE_NUM,
                new NHttpResponseHandlerCallBack(getActivity(), new HttpResultCallback() {
                    @Override
                    public void faile() {
                        // Fills msgList with as many placeholder notices as setMSGList last saved;
                        // when the stored count reads none, the list stays empty.
                        if (!APP.needUpdateTopMsg) return;
                        synchronized (msgList) {
                            if (!isAdded()) return;
                            msgList.clear();
                            String num = readPref("door_bell_msg_list");
                            if (!num.equals("none")) {
                                int size = Integer.parseInt(num);
                                for (int i = 0; i < size; i++) {
                                    msgList.add(new GetReleaseInfoListBean.ListBean("", 10, "", "drawable://2131231451", "", "", "", "", ""));
                                }
                            }
                            postMessageIfIdle(2);
                        }
                    }

                    @Override
                    public void success(CommonBean cmd) {
                        GetReleaseInfoListBean getReleaseInfoListBean = (GetReleaseInfoListBean) cmd;
                        APP.needUpdateTopMsg = true;
                        APP.needUpdateTopMsg = false;
                        synchronized (msgList) {
                            if (!isAdded()) return;
                            msgList.clear();
                            final List<GetReleaseInfoListBean.ListBean> tempMsgList = getReleaseInfoListBean.getList();
                            if (tempMsgList != null && tempMsgList.size() != 0) {
                                ArrayList<String> imgids = new ArrayList<>();
                                for (GetReleaseInfoListBean.ListBean listBean : tempMsgList) {
                                    imgids.add(listBean.getImgId());
                                }
                                // Exchanges image ids for URLs: the i-th returned URL replaces the
                                // i-th notice's image id before the notices join msgList.
                                AppUtils.getOrderImagUrl(imgids, token, getActivity(), new ImageUrlCallback() {
                                    @Override
                                    public void result(List<String> data) {
                                        int i = 0;
                                        for (String s : data) {
                                            (tempMsgList.get(i)).setImgId(s);
                                            i++;
                                        }
                                        msgList.addAll(tempMsgList);
                                        postMessageIfIdle(1);
                                    }
                                });
                            } else {
                                postMessageIfIdle(1);
                            }
                        }
                    }
                }));
    }

    /**
     * The presenter delivers the doors. None shows a toast, one is opened directly, and several
     * open the popup, whose choice comes back in onPopupResult.
     */
    @Override
    public void receiveOpenDoorList(List<Doors> doorList) {
        if (!isAdded()) return;
        if (doorList == null) return;
        if (doorList.size() == 0) {
            showToast(getString(R.string.none_door));
        } else if (doorList.size() == 1) {
            openDoor(doorList.get(0));
        } else {
            showPopup(2, doorList);
        }
    }

    /**
     * Rebuilds the header from ads, notices and connectivity, with ad file paths first and notice
     * URLs after them. Online with notices, the banner shows, plus the bottom native ad when the
     * community has APPAD on; with only ads, just the banner. Online with neither, both native ads
     * show under APPAD, else the default background. Offline, the ads banner or the default
     * background shows.
     */
    public void setMSGList() {
        if (isAdded()) {
            synchronized (msgList) {
                bannerImages.clear();
                msgImageUrls.clear();
                if (msgList != null && msgList.size() > 0) {
                    // This stored count sizes the placeholders that realGetMSG's failure path
                    // creates.
                    savePref("door_bell_msg_list", msgList.size() + "");
                    for (int i = 0; i < msgList.size(); i++) {
                        msgImageUrls.add(msgList.get(i).getImgId());
                    }
                }
                loadLocalAds();
                if (adList.size() > 0) {
                    for (ADBean adBean : adList) {
                        bannerImages.add(adBean.getFilePath());
                    }
                }
                // Everything starts hidden with no background; the branches below turn on only
                // what applies.
                headLayout.setBackgroundResource(0);
                banner.setVisibility(View.GONE);
                topAdContainer.setVisibility(View.GONE);
                bottomAdContainer.setVisibility(View.GONE);
                if (isNetworkConnected(getContext())) {
                    if (msgImageUrls.size() > 0) {
                        bannerImages.addAll(msgImageUrls);
                        if (DBManager.getIntance().judgeIsOpenSomething(communityId, "APPAD")) {
                            bottomAdContainer.setVisibility(View.VISIBLE);
                            // Each native ad is requested once per fragment; after that, its
                            // container is only shown again.
                            if (bottomAd == null) {
                                loadBottomAd();
                            }
                            Log.d(TAG, "setMSGList: 有公告、有广告");
                        }
                        banner.setVisibility(View.VISIBLE);
                        banner.update(bannerImages);
                    } else if (adList.size() > 0) {
                        banner.setVisibility(View.VISIBLE);
                        banner.update(bannerImages);
                    } else {
                        //有网+有广告+无公告---展示两个广告
                        if (DBManager.getIntance().judgeIsOpenSomething(communityId, "APPAD")) {
                            topAdContainer.setVisibility(View.VISIBLE);
                            bottomAdContainer.setVisibility(View.VISIBLE);
                            // Only topAd is checked here, so both loads run together the first
                            // time this branch is reached.
                            if (topAd == null) {
                                loadTopAd();
                                loadBottomAd();
                            }
                            Log.d(TAG, "setMSGList: 无公告、有广告");
                        }
                        //有网+无广告+无公告--展示默认图片
                        else {
                            headLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.main_notic_default));
                            Log.d(TAG, "setMSGList: 无公告、无广告");
                        }
                    }
                }
                //无网
                else {
                    if (adList.size() > 0) {
                        banner.setVisibility(View.VISIBLE);
                        banner.update(bannerImages);
                    } else {
                        headLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.main_notic_default));
                        Log.d(TAG, "setMSGList: 无网，不管有无公告广告均不显示");
                    }
                }
            }
        }
    }

    /**
     * Both setters return this, so they can be chained after getInstance.
     */
    public DoorBellFragment setOnOpenDoorDefaultsListener(OpenDoorDefaultsListener listener) {
        openDoorDefaultsListener = listener;
        return this;
    }

    public DoorBellFragment setOnOpenDoorFinishListener(OpenDoorFinishListener listener) {
        openDoorFinishListener = listener;
        return this;
    }

    /**
     * Becoming visible with known doors resets the host to its default open-door state; becoming
     * hidden ends the analytics page only while isPageVisible is set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtil2.i("DoorbellFragment", "setUserVisibleHint");
            if (hasDoors && openDoorDefaultsListener != null) {
                openDoorDefaultsListener.onOpenDoorDefaults();
            }
        } else {
            if (isPageVisible) {
                AnalyticsUtils.onPageEnd("page_index");
            }
        }
    }

    /**
     * Returns the cached fragment, creating one on the first call or after onDestroy has cleared
     * it.
     */
    public static DoorBellFragment getInstance() {
        if (null == sInstance) {
            sInstance = new DoorBellFragment();
        }
        return sInstance;
    }

    /**
     * Gives the fragment an empty Bundle, so getArguments is non-null from the start.
     */
    public DoorBellFragment() {
        setArguments(new Bundle());
    }

    private void init(View view) {

        openDoorButton = (ImageView) view.findViewById(R.id.open_door);
        openDoorButton.setOnClickListener(openDoorListener);

        // Used only as a target for posting work to the main thread from openDoorFromList.
        scrollLayout = (NestedScrollView) view.findViewById(R.id.scroll_layout);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe);
        refreshLayout.setColorSchemeResources(R.color.color_theme_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNews(false);
            }
        });
        // Posted so the spinner is turned on after the layout is attached; it then loads page 1 of
        // every news type.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadNews(false);
            }
        });
        refreshButton = (ImageView) view.findViewById(R.id.iv_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = LoadingDialog.with(getActivity()).loadingDescText(getString(R.string.awaiting)).show();
                // The sync result comes back as 1000 or 1001 through openDoorCallback, which
                // closes this dialog.
                CommunityConfigSync.getInstance().getAllCommunityConfig(openDoorCallback);
            }
        });

        headLayout = (RelativeLayout) view.findViewById(R.id.RelativeLayout_head);
        topAdContainer = view.findViewById(R.id.fl_top_nativeExpressad);
        bottomAdContainer = view.findViewById(R.id.fl_bottom_nativeExpressad);
        //适配banner大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        banner = (Banner) view.findViewById(R.id.banner_doorbellfragment);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.width = dm.widthPixels;
        // Half the screen width: a 1080 px wide screen gives a 1080 x 540 banner.
        params.height = params.width / 2;

        banner.isAutoPlay(true);
        banner.setDelayTime(5000);
        banner.setLayoutParams(params);
        banner.setImageLoader(new BannerImageLoader().setPlaceholderImage(R.drawable.banner).setErrorImage(R.drawable.banner));
        banner.setOnBannerListener(this);
        banner.setOnPageChangeListener(this);

        newsListView = (ListView) view.findViewById(R.id.news_list_layout);
        emptyView = view.findViewById(R.id.emptyview);
        newsListView.setEmptyView(emptyView);
        initNewsList();
    }

    /**
     * Replaces adList with the database ads for position 102; a null or empty result leaves it
     * empty.
     */
    private void loadLocalAds() {
        adList.clear();
        List<ADBean> ads = DBManager.getIntance().getPlayAD(102);
        if (ads != null && ads.size() != 0) {
            adList.addAll(ads);
        }
    }

    private void initNewsList() {
        newsListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at position getCount, so taps on it are ignored here; its own
                // button loads more.
                if (newsAdapter.getCount() == position) {
                    return;
                }
                GetReleaseInfoListBean.ListBean bean = (GetReleaseInfoListBean.ListBean) newsAdapter.getItem(position);
                openNewsItem(bean, R.string.title_news);
            }
        });
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footview_record, null);
        footerView.findViewById(R.id.lv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNews(true);
            }
        });
        loadMoreText = (TextView) footerView.findViewById(com.garleno.zzwcamear.R.id.tv_more);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) loadMoreText.getLayoutParams();
        // Adds 8 px to the footer text's top margin before the footer is attached.
        lp.setMargins(lp.leftMargin, lp.topMargin + 8, lp.rightMargin, lp.bottomMargin);
        newsListView.addFooterView(footerView);
        newsAdapter = new NewsAdapter(getContext(), new ArrayList<>());
        newsListView.setAdapter(newsAdapter);
    }

    /**
     * Dismisses and forgets the pending notification, loading and confirm dialogs, whichever are
     * showing.
     */
    private void dismissPopupAndDialogs() {
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * Starts a news chain unless one is running. A refresh resets every type to page 1, not over,
     * and turns load more back on. Load more steps each type to its next page, such as 1 to 2,
     * including types already over, which getNotic then skips.
     */
    private void loadNews(boolean more) {
        if (isLoadingNews) {
            return;
        }
        isLoadingNews = true;
        for (NewsType type : newsTypes) {
            if (more) {
                type.setPage(type.getPage() + 1);
            } else {
                type.setPage(1);
                type.setOver(false);
            }
        }
        if (!more) {
            setLoadMoreEnabled(true);
        }
        newsTypeIndex = 0;
        getNotic(newsTypes[0]);
    }

    /**
     * In-place exchange sort on getStime compared as strings, larger first. For stimes 10 and 12,
     * 10 compareTo 12 is below 0, so the two swap and 12 leads.
     */
    private void sortNewsByTime(List<GetReleaseInfoListBean.ListBean> list) {
        String time1, time2;
        GetReleaseInfoListBean.ListBean temp;
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = i + 1; j < list.size(); j++) {
                temp = list.get(i);
                time1 = temp.getStime();
                temp = list.get(j);
                time2 = temp.getStime();
                if (time1.compareTo(time2) < 0) {
                    temp = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, temp);
                }
            }
        }
    }

    /**
     * Requests two views; onADLoaded recognises the reply by its size of 2 and uses the second
     * view.
     */
    private void loadBottomAd() {
        LogUtil2.i(TAG, "加载底部广告");
        bottomAd = new NativeExpressAD(getActivity(), new ADSize(
                ADSize.FULL_WIDTH,
                ADSize.AUTO_HEIGHT),
                "BOTTOM_AD_POSITION_ID", this);
        bottomAd.loadAD(2);
    }

    /**
     * 显示确定对话框
     */
    private void showConfirmDialog(String content, String confirm, String cancel) {
        dismissLoadingDialog();
        final CustomDialog dialog = new CustomDialog(getActivity());
        View root = dialog.createView(getActivity(), R.layout.layout_my_dialog);
        TextView tv_title = root.findViewById(R.id.tv_title);
        TextView tv_ok = root.findViewById(R.id.tv_ok);
        TextView tv_cancel = root.findViewById(R.id.tv_cancel);
        TextView tv_line = root.findViewById(R.id.tv_line);

        tv_title.setText(content);
        tv_ok.setText(confirm);
        // With a cancel label, OK opens a market details page for a fixed package and cancel just
        // closes. Without one, only OK shows, and it just closes.
        if (null != cancel) {
            tv_line.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText(cancel);
            tv_ok.setOnClickListener(v -> {
                launchAppDetail("com.tencent.mm", "");
                dialog.dismiss();
            });
            tv_cancel.setOnClickListener(v -> dialog.dismiss());
        } else {
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Starts the app's own launch intent with CLEAR_TOP, then kills this process, so the app comes
     * up again in a new process.
     */
    private void restartApp() {
        Intent intent = getActivity().getPackageManager()
                .getLaunchIntentForPackage(getActivity().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void refreshAppConfig() {
        // Copies pref values into MainActivity statics. The first one gets the "garleno_" prefix.
        MainActivity.buildTag = "garleno_" + readPref("build_num");
        token = readPref("token");
        MainActivity.currentCommunityId = readPref("community_id");
        MainActivity.currentBuildId = readPref("build_id");
    }

    /**
     * 是否可以直接通过蓝牙开门
     */
    private boolean canOpenByBluetooth() {

        // All three must hold: AppUtils reports BLE sending is possible, the use_bluetooth
        // preference is 1, and the default adapter is on.
        String swichBluetooth = AppUtils.ReadSharedPerference("app", "use_bluetooth");
        boolean isInstallBluetooth = AppUtils.canSendBle();
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (isInstallBluetooth && "1".equals(swichBluetooth) && mBluetoothAdapter.isEnabled()) {
            return true;
        } else {
            return false;

        }
    }

    /**
     * 准备弹出框
     */
    private void openDoorFromList() {
        // Reads the door table on a scheduler worker, then hands the result to the main thread. A
        // single door is opened through a post on scrollLayout, several doors send their names as
        // message 7, and an empty table does nothing.
        ThreadPools.getScheduler().createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                if (null == doorList) {
                    doorList = new ArrayList<>();
                } else {
                    doorList.clear();
                }
                List<Doors> all_doors_list = DBManager.getIntance().getAllDoors();
                List<Doors> sameBuildDoors = new ArrayList<>();
                List<Doors> sameCommunityDoors = new ArrayList<>();
                List<Doors> otherDoors = new ArrayList<>();
                int len = all_doors_list.size();
                if (0 != len) {
                    String communityId = readPref("community_id");
                    String buildnum = readPref("build_num");
                    for (int i = 0; i < len; i++) {
                        // Orders the doors: first those in the community_id community whose number
                        // equals build_num, then the rest of that community, then other
                        // communities. The chooser lists them in this order.
                        if (communityId.equals(all_doors_list.get(i).communityId)) {
                            if (buildnum.equals(all_doors_list.get(i).getNum())) {
                                sameBuildDoors.add(all_doors_list.get(i));
                            } else {
                                sameCommunityDoors.add(all_doors_list.get(i));
                            }
                        } else {
                            otherDoors.add(all_doors_list.get(i));
                        }
                    }
                    doorList.addAll(sameBuildDoors);
                    doorList.addAll(sameCommunityDoors);
                    doorList.addAll(otherDoors);

                    ArrayList<String> doorNames = new ArrayList<>();
                    if (doorList.size() == 1) {
                        scrollLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because doorList is a field that a later
                                // openDoorFromList clears before this post runs.
                                if (doorList.size() > 0)
                                    openDoor(doorList.get(0));
                            }
                        });

                    } else if (doorList.size() > 1) {
                        for (Doors door : doorList) {
                            doorNames.add(door.getName());
                        }
                        messageHandler.sendMessage(Message.obtain(messageHandler, 7, doorNames));
                    }
                }
            }
        });
    }

    private void setOpenDoorButtonVisible(boolean visible) {
        if (visible) {
            showOpenDoorButton();
        } else {
            hideOpenDoorButton();
        }
    }

    private void showDoorChoiceMenu(List<String> doorNames) {
        // Does nothing if a menu is already showing.
        dismissPopup();
        if (menuDialog != null && menuDialog.isShowing()) {
            return;
        }
        // Names come in doorList order, so pos indexes doorList directly. The menu can't be
        // cancelled, which leaves its close button, and that resets the host state.
        menuDialog = MenuDialog.with(getActivity()).datas(doorNames.toArray(new String[0]))
                .setItemBackgroundDrawable(R.drawable.btn_login_selector_normal)
                .setItemTextColor(Color.WHITE).menuTextAlign(Gravity.CENTER)
                .menuClickListener(new MenuDialog.MenuClickListener() {

                    @Override
                    public void onClick2Close() {
                        notifyOpenDoorDefaults();
                    }

                    @Override
                    public void onMenuItemClick(String name, int pos, MenuDialog menu) {
                        menuDialog.dismiss();
                        if (doorList.size() > pos) {
                            Doors door = doorList.get(pos);
                            openDoor(door);
                        }
                    }
                }).setTitle(getString(R.string.please_select)).show();
        menuDialog.setCancelable(false);
    }

    /**
     * Fixes the list height to its whole content by measuring every row. 3 rows of 100 px with a 2
     * px divider give 300 + 2 × 3 + 32 = 338 px.
     */
    private void refreshNewsAdapter(List<GetReleaseInfoListBean.ListBean> list) {
        newsAdapter.refreshListData(list);
        int totalHeight = 0;
        for (int i = 0; i < newsAdapter.getCount(); i++) {
            View listItem = newsAdapter.getView(i, null, newsListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = newsListView.getLayoutParams();
        params.height = totalHeight + (newsListView.getDividerHeight() * (newsAdapter.getCount())) + 32;
        newsListView.setLayoutParams(params);
        newsAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the URL when the whole text has the form [label](http or https URL with a dotted
     * host), and null otherwise; a label containing brackets does not match.
     */
    private String parseMarkdownLinkUrl(String text) {
        String regex = "^\\[([^\\[\\]]+)\\]\\(((http|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#]))?\\)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        if (m.matches()) {
            return m.group(2);
        }
        return null;
    }

    /**
     * An empty URL opens the notice by its id, and a URL containing one of the listed shop hosts
     * opens nothing. Any other URL opens in ActivityNews, with the notice image passed as
     * topnewsurl.
     */
    private void openNewsUrl(String url, String id, String topnewsurl) {
        if (!isAdded() || TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), ActivityNews.class);
            intent.putExtra("isSpecialMsg", false);
            intent.putExtra("id", id);
            intent.putExtra("newtype", getString(R.string.news));
            startActivity(intent);
        } else {
            LogUtil2.i(TAG, "特殊公告 : " + url);
            if (url.contains("h5.koudaitong.com") || url.contains("taobao.com") || url.contains("tmall.com")) {
                return;
            } else {
                Intent intent = new Intent(getActivity(), ActivityNews.class);
                intent.putExtra("isSpecialMsg", true);
                intent.putExtra("url", url);
                intent.putExtra("topnewsurl", topnewsurl);
                intent.putExtra("newtype", getString(R.string.news));
                startActivity(intent);
            }
        }
    }

    /**
     * Switches the footer between the load-more and all-loaded texts and enables or disables its
     * button to match.
     */
    private void setLoadMoreEnabled(boolean enabled) {
        loadMoreText.setText(enabled ? R.string.load_more : R.string.all_load_over);
        footerView.findViewById(R.id.lv_add).setEnabled(enabled);
    }

    /**
     * A title that is a whole markdown link opens its URL, unless the URL contains the excluded
     * host, in which case nothing opens. Otherwise types 1, 10, 11 and 12 open by id, and any
     * other type opens getUrl. The analytics event is logged even when nothing opens.
     */
    private void openNewsItem(GetReleaseInfoListBean.ListBean bean, int strId) {
        Intent intent = null;
        String url = parseMarkdownLinkUrl(bean.getTitle());
        if (url != null) {
            if (url.indexOf("h5.koudaitong.com") == -1) {
                intent = new Intent(getContext(), ActivityNews.class);
                intent.putExtra("isSpecialMsg", true);
                intent.putExtra("url", url);
                intent.putExtra("topnewsurl", "none");
                intent.putExtra("newtype", getString(strId));
            }
        } else if (bean.getType() == 1 || bean.getType() == 10 || bean.getType() == 11 || bean.getType() == 12) {
            intent = new Intent(getContext(), ActivityNews.class);
            intent.putExtra("isSpecialMsg", false);
            intent.putExtra("id", bean.getId());
            intent.putExtra("newtype", getString(strId));
        } else {
            intent = new Intent(getContext(), ActivityNews.class);
            intent.putExtra("isSpecialMsg", true);
            intent.putExtra("url", bean.getUrl());
            intent.putExtra("topnewsurl", "none");
            intent.putExtra("newtype", getString(strId));
        }
        AnalyticsUtils.onEvent(getActivity(), "btc_click_home_news");
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Sends the code at once unless the same code is already queued, so a burst of callbacks gives
     * one UI update.
     */
    private void postMessageIfIdle(int what) {
        if (messageHandler != null && !messageHandler.hasMessages(what)) {
            messageHandler.sendEmptyMessage(what);
        }
    }

    /**
     * Built only once; both buttons go to onClick, which answers permissionRequest.
     */
    private void initRationaleDialog() {
        if (customDialog == null) {
            customDialog = new CustomDialog(getContext());
            View root = customDialog.createView(R.layout.layout_my_dialog2);
            TextView tv_title = root.findViewById(R.id.tv_title);
            TextView tv_cancel = root.findViewById(R.id.tv_cancel);
            TextView tv_line = root.findViewById(R.id.tv_line);
            TextView tv_ok = root.findViewById(R.id.tv_ok);

            tv_line.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
            tv_ok.setText(com.garleno.zzwcamear.R.string.next);
            tv_cancel.setText(R.string.cancel);

            tv_ok.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
            rationaleText = tv_title;
        }
    }

    private void postSyncResult(int msgId) {
        if (messageHandler != null && !messageHandler.hasMessages(msgId)) {
            messageHandler.sendEmptyMessage(msgId);
        }
    }

    /**
     * Always ends the wait and resets the host state. The password dialog then appears only if
     * doorOpenHandled was false, and setting the flag blocks a second dialog until a new attempt
     * clears it.
     */
    private void showDoorDialog(Doors doorLocale) {
        waitingDoorOpen = false;
        notifyOpenDoorDefaults();
        if (doorOpenHandled) return;
        doorOpenHandled = true;
        TmpPswDialog dialog = new TmpPswDialog(getActivity(), doorLocale);
        dialog.show();
    }

    /**
     * Queues msgId with obj after delayMillis unless one with that code is already pending, so the
     * first door queued wins.
     */
    private void sendDoorMessageDelayed(int msgId, long delayMillis, Doors obj) {
        if (messageHandler != null && !messageHandler.hasMessages(msgId)) {
            Message message = messageHandler.obtainMessage();
            message.obj = obj;
            message.what = msgId;
            messageHandler.sendMessageDelayed(message, delayMillis);
        }
    }

    /**
     * Turns each building's door response into Doors rows. Enclosure doors get build id 0 and
     * doorbells get the building's id, and openDoor later uses this to choose its permission
     * query. Any null response aborts with message 13 and nothing saved; otherwise all rows are
     * saved and the app restarts 2 s later.
     */
    void saveDoors(List<GetDoorListBean> list) {
        LogUtil2.i(TAG, "重新组合所有的门");
        int tempListSize = list.size();
        ArrayList<Doors> doors = new ArrayList<>();
        for (int i = 0; i < tempListSize; i++) {
            GetDoorListBean getDoorListBean = list.get(i);
            if (getDoorListBean == null) {
                LogUtil2.i(TAG, "重新获取门数据失败");
                if (messageHandler != null && !messageHandler.hasMessages(13)) {
                    messageHandler.sendEmptyMessageDelayed(13, 0);
                }
                DBManager.getIntance().release();
                return;
            }
            // A building whose data throws shows a maintenance toast and is skipped; the other
            // buildings are still saved.
            try {
                List<GetDoorListBean.EnclosuresBean> enclosures = list.get(i).getEnclosures();
                if (enclosures != null && enclosures.size() != 0) {
                    for (GetDoorListBean.EnclosuresBean enclosuresBean : enclosures) {
                        doors.add(new Doors(null, "0", enclosuresBean.getIndex(), enclosuresBean.getName(), enclosuresBean.getDoorId(), enclosuresBean.getNum(), list.get(i).getCommunityId(), list.get(i).getCellNum()));
                    }
                }
                List<GetDoorListBean.DoorbellsBean> doorbells = list.get(i).getDoorbells();
                if (doorbells != null && doorbells.size() != 0) {
                    for (GetDoorListBean.DoorbellsBean doorbellsBean : doorbells) {
                        doors.add(new Doors(null, list.get(i).getBuildId(), doorbellsBean.getIndex(), doorbellsBean.getName(), doorbellsBean.getDoorId(), doorbellsBean.getNum(), list.get(i).getCommunityId(), list.get(i).getCellNum()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("服务维护中");
            }
        }
        // The save callback posts 12, shows the open-door button and then releases the database.
        DBManager.getIntance().saveAllDoors(doors, new DBManager.LocaleDateGetFinish() {

            @Override
            public void doorDatanotifySetChanged(int len) {
                if (messageHandler != null && !messageHandler.hasMessages(12)) {
                    messageHandler.sendEmptyMessageDelayed(12, 0);
                }
                hasDoors = true;
                messageHandler.sendMessage(Message.obtain(messageHandler, 10, true));
                LogUtil2.i(TAG, "门数据重新保存成功");
                DBManager.getIntance().release();
            }
        });

        // Scheduled right after the save call, not from its callback, so the restart comes 2 s
        // after saving starts.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                restartApp();
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 2000L);//2秒后执行
    }

    /**
     * Result from the popup shown by receiveOpenDoorList: the string dismiss means it was
     * cancelled, and anything else is the chosen Doors.
     */
    @Override
    protected void onPopupResult(int type, Object object) {
        super.onPopupResult(type, object);
        dismissPopup();
        if (type == R.id.lv_door) {
            if (object.equals("dismiss")) {
                return;
            }
            final Doors door = (Doors) object;
            openDoor(door);
        }
    }

    /**
     * Checks the user's cell permissions for the door, then picks the open route from the
     * unable_network_open_door preference and the current Bluetooth and network state.
     */
    private void openDoor(Doors door) {
        String communityId = door.getCommunityId();
        String cellNum = door.getCellNum();
        String buildId = door.getBuild_id();
        List<CellBean> userPermiess = null;
        // Build id 0 marks enclosure doors from saveDoors, which are checked by community alone;
        // all other doors are checked by community and building.
        if (buildId.equals("0")) {
            userPermiess = DBManager.getIntance().findUserCellPermiess(communityId);
        } else {
            userPermiess = DBManager.getIntance().findUserCellAndBuildPermiess(communityId, buildId);
        }
        boolean isCanNext = false;
        if (userPermiess == null || userPermiess.size() == 0) {
            ToastUtils2.showToast(getString(R.string.short_alert_dataerror));
            return;
        }
        int size = userPermiess.size();
        // Today as a yyyyMMdd number, so it can be compared with getDisableDate numerically.
        long now = Long.valueOf(DateUtil.getNowString2yyyyMMdd());
        // Among several cells, one that is enabled or whose disable date is still ahead is enough;
        // a single cell is judged by the same test.
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                if (userPermiess.get(i).getDisable().equals("0")||now<userPermiess.get(i).getDisableDate()) {
                    isCanNext=true;
                }
            }
        } else if (size == 1) {
            if (userPermiess.get(0).getDisable().equals("0") || now <userPermiess.get(0).getDisableDate()) {
                isCanNext = true;
            } else {
                isCanNext = false;
            }
        } else {
            isCanNext = false;
        }


        if (isCanNext) {
            // Mode 0 sends both commands when Bluetooth and network are both usable, one command
            // when only one is, and shows the password dialog when neither is. Mode 1 uses
            // Bluetooth only and falls back to the dialog. Any other value, null included, does
            // nothing.
            String unable_network_open_door = AppUtils.ReadSharedPerference("app", "unable_network_open_door");
            if (unable_network_open_door !=null && unable_network_open_door.equals("0")) {
                    if (canOpenByBluetooth() && AppUtils.isNetConneted(getContext())) {//能蓝牙并且有网络
                        sendOpenDoorCommand(door,1);
                        sendOpenDoorCommand(door,2);
                        notifyOpenDoorFinish();
                    } else if (canOpenByBluetooth()) {
                        sendOpenDoorCommand(door,1);
                        notifyOpenDoorFinish();
                    } else if (AppUtils.isNetConneted(getContext())) {
                        sendOpenDoorCommand(door,2);
                        notifyOpenDoorFinish();
                    } else {
                        LogUtil2.i(TAG, "openDoor ");
                        // Cleared so that showDoorDialog shows the dialog even if an earlier
                        // attempt set the flag.
                        doorOpenHandled = false;
                        showDoorDialog(door);
                        notifyOpenDoorFinish();
                    }
            } else if (unable_network_open_door != null && unable_network_open_door.equals("1")) {
                    if (canOpenByBluetooth()) {
                        sendOpenDoorCommand(door,1);
                        Log.d(TAG, "DoorBellFragment  openDoor: 已通过蓝牙开门");
                        notifyOpenDoorFinish();
                    } else {
                        LogUtil2.i(TAG, "openDoor ");
                        doorOpenHandled = false;
                        showDoorDialog(door);
                        notifyOpenDoorFinish();
                    }
            }
        } else {
            final Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.privacy_alert), Toast.LENGTH_SHORT);
            toast.show();
            notifyOpenDoorDefaults();
        }
    }

    /**
     * Type 1 is used where Bluetooth is usable and type 2 where the network is; nothing is sent
     * before the presenter exists.
     */
    private void sendOpenDoorCommand(Doors door,int type){
        LogUtil2.i(TAG, "" + door);
        if (doorOpener!=null){
            doorOpener.openDoor(getActivity(), door,type);
        }
    }

    /**
     * Sends one door request per cell. Every callback shares results and the total len, so the
     * save runs once the last reply arrives; with 3 cells, that is after the third reply in any
     * order.
     */
    private void fetchDoorsForCells(String token, List<GetCellListBean.ListBean> list) {
        if (list == null) return;
        int len = list.size();
        List results = new ArrayList();
        for (int i = 0; i < len; i++) {
            String cid = list.get(i).getCommunityId();
            String cellNum = list.get(i).getCellNum();
            String buildId = list.get(i).getBuildId();
            nHttpClient.getDoor(token, cid, buildId, new GetDoorsCallback(this, cid, cellNum, buildId, results, len));
        }
    }

    /**
     * Copies each cell into a CellBean, including the disable and disableDate fields that openDoor
     * checks, and saves them all; the database is released in the save callback.
     */
    private void updateDoorInfo(final List<GetCellListBean.ListBean> list) {
        if (list == null) return;
        int len = list.size();
        final ArrayList<CellBean> cellBeans = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            CellBean cellBean = new CellBean();
            cellBean.setId(null);
            cellBean.setAreaId(list.get(i).getAreaId());
            cellBean.setArea(list.get(i).getArea());
            cellBean.setCommunityId(list.get(i).getCommunityId());
            cellBean.setCommunityName(list.get(i).getCommunityName());
            cellBean.setBuildId(list.get(i).getBuildId());
            cellBean.setBuildName(list.get(i).getBuildName());
            cellBean.setBuildNum(list.get(i).getBuildNum());
            cellBean.setCellId(list.get(i).getCellId());
            cellBean.setCellName(list.get(i).getCellName());
            cellBean.setCellNum(list.get(i).getCellNum());
            cellBean.setType(list.get(i).getType());
            cellBean.setDisable(list.get(i).getDisable());
            cellBean.setDisableDate(list.get(i).getDisableDate());
            cellBeans.add(cellBean);
        }
        DBManager.getIntance().saveAllCells(cellBeans, new DBManager.CellsDateGetFinish() {
            @Override
            public void cellDateNotifySaveSucess(int len) {
                DBManager.getIntance().release();
            }
        });
    }

    public interface OpenDoorDefaultsListener {

        void onOpenDoorDefaults();
    }

    /**
     * Tells the host that an open command was sent or the fallback dialog was shown.
     */
    private void notifyOpenDoorFinish() {
        if (openDoorFinishListener != null) {
            openDoorFinishListener.openDoorFinish();
        }
    }

    public interface OpenDoorFinishListener {

        void openDoorFinish();
    }

    /**
     * Closed only by dismissPopupAndDialogs in this class.
     */
    NotificationDialog pendingDialog = null;

    private ConfirmDialog2 confirmDialog = null;


    /**
     * The height is the screen width in dp divided by 1.78: 1080 px at density 3 is 360 dp, which
     * gives 202. It requests one view, which onADLoaded puts in the top slot.
     */
    private void loadTopAd() {
        LogUtil2.i(TAG, "加载顶部广告");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        float deviceWidth = dm.widthPixels / density;
        String devWith = String.valueOf(deviceWidth);
        LogUtil2.i("顶部广告宽度", "" + devWith);
        topAd = new NativeExpressAD(getActivity(), new ADSize(
                ADSize.FULL_WIDTH,
                (int) (deviceWidth / 1.78)),
                "TOP_AD_POSITION_ID", this);
        topAd.loadAD(1);
    }

    /**
     * Counts the door table on a scheduler thread, then posts message 10 with whether any doors
     * exist and updates hasDoors.
     */
    private void checkLocalDoors() {
        ThreadPools.getScheduler().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                int size = DBManager.getIntance().getAllDoors().size();
                Log.e(TAG, "run: " + (System.currentTimeMillis() - startTime) + " size: " + size);
                messageHandler.sendMessage(Message.obtain(messageHandler, 10, size != 0));
                hasDoors = size != 0;
            }
        });
    }
}
