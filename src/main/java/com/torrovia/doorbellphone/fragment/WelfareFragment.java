/*
 * Shows two web pages inside swipe-to-refresh layouts and switches between a mall tab (0) and a
 * second tab (1) through showWebView. Both WebViews get the same configuration and the same
 * WebViewClient type. Those callbacks touch the progress bar or refresh layout only when the
 * calling view belongs to currentTab. loadContent reloads whichever tab is current and builds the
 * mall address from the stored login phone; the second tab is fetched the first time it is shown.
 * Pay-scheme and tel: links are handed to other apps, and payPending with lastUrl lets onResume
 * decide whether to reload the mall page.
 */
package com.torrovia.doorbellphone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.diywidget.MyHorizontalProgressBar;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;

import net.calvetra.smarthome.R;

public class WelfareFragment extends BaseFragment {
    /**
     * Single shared instance returned by getInstance; onDestroy clears it, so the next call builds
     * a fresh fragment.
     */
    private static WelfareFragment instance = null;
    private WebView mallWebView;
    private WebView xingWebView;
    private MyHorizontalProgressBar progressBar;
    private int currentTab = 0;
    private SwipeRefreshLayout mallRefreshLayout;
    private SwipeRefreshLayout xingRefreshLayout;
    /**
     * Set once the second tab's page has been requested, so showWebView loads that page only on
     * first display; onCreateView resets it for each new view.
     */
    private boolean xingLoaded=false;
    /**
     * Set when a pay-scheme link is handed to another app, and consumed by the next onResume.
     */
    private boolean payPending=false;
    private String lastUrl=null;
    /**
     * Position of the last ACTION_DOWN on either WebView, compared during ACTION_MOVE to tell
     * vertical pulls from horizontal swipes.
     */
    private float touchStartX = 0;
    private float touchStartY = 0;
    public static WelfareFragment getInstance() {
        if (instance == null) {
            instance = new WelfareFragment();
        }
        return instance;
    }
    /**
     * True between onResume and onPause, so setUserVisibleHint sends analytics page events only
     * while the fragment is resumed.
     */
    private boolean resumed=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_welfare, container, false);
        mallRefreshLayout= v.findViewById(R.id.mallRefreshLayout);
        mallRefreshLayout.setColorSchemeResources(R.color.color_theme_blue);
        mallRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                loadContent();
            }
        });
        xingRefreshLayout= v.findViewById(R.id.xingRefreshLayout);
        xingRefreshLayout.setColorSchemeResources(R.color.color_theme_blue);
        xingRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
               loadContent();
            }
        });

        // Tab state is reset here because the shared instance can have its view inflated again.
        xingLoaded=false;
        currentTab=0;
        mallWebView = v.findViewById(R.id.mallWebView);
        xingWebView = v.findViewById(R.id.xingWebView);
        progressBar = v.findViewById(R.id.pb);


        configureWebView(mallWebView);
        configureWebView(xingWebView);
        mallWebView.setWebViewClient(new WelfareWebViewClient());
        xingWebView.setWebViewClient(new WelfareWebViewClient());
        loadContent();

        return v;
    }

    public void loadContent(){
        // Stops any spinner on the current tab's layout before navigating, so a pull-to-refresh
        // ends as soon as the reload starts.
        setRefreshingState(false);
        showWebView(currentTab);
        if(currentTab==0) {
            // The mall address is rebuilt on every load, so its time parameter is current.
            mallWebView.loadUrl(buildMallUrl());
        }else{
            xingWebView.loadUrl("https://g.cib.com.cn/mobile/?from=LC");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed=false;
    }



    @Override
    public void onResume() {
        super.onResume();
        resumed=true;
        if(payPending){
            payPending=false;
            // The mall page is reloaded only if a different link was intercepted after the one
            // that set payPending.
            if(lastUrl!=null && lastUrl.startsWith("weixin://wap/pay?")){
            }else {
                mallWebView.reload();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes that happen before the first onResume or after onPause send no
        // analytics event.
        if (isVisibleToUser && resumed) {
            AnalyticsUtils.onPageStart("page_smarthome");
        } else if (!isVisibleToUser && resumed) {
            AnalyticsUtils.onPageEnd("page_smarthome");
        }
    }

    public void showWebView(int tab){
        if(tab==0){
            mallRefreshLayout.setVisibility(View.VISIBLE);
            xingRefreshLayout.setVisibility(View.GONE);
        }else{
            xingRefreshLayout.setVisibility(View.VISIBLE);
            mallRefreshLayout.setVisibility(View.GONE);
            // The first display of tab 1 triggers its load; later switches just show the existing
            // page.
            if(!xingLoaded){
                xingLoaded=true;
                xingWebView.loadUrl("https://g.cib.com.cn/mobile/?from=LC");
            }
        }
        currentTab=tab;
    }

    /**
     * Reads the stored login phone un and the current time string. It joins them as un-time,
     * passes the result through AppUtils.xteaEncrypt as the captcha, and formats these into the
     * query string. Any exception yields null.
     */
    private String buildMallUrl(){
        try {
            String un = AppUtils.ReadSharedPerference("app", "loginphone");
            String s = String.format("zzw%s", un);
            String now = DateUtil.getNowString2();
            s = String.format("%s-%s", un, now);
            s = AppUtils.xteaEncrypt(s);
            String weburl = String.format("%s?account=%s&captcha=%s&password=%s&time=%s", "https://portal.example/pages/user/zzw/index", un, s, "zzw" + un, now);
            return weburl;
        }catch (Exception ex){
            return null;
        }
    }

    private void setRefreshingState(boolean isRefreshing){
        // Picks the layout for currentTab; the null check covers a call made before onCreateView
        // has found the layouts.
        SwipeRefreshLayout refreshLayout=null;
        if(currentTab==0){
            refreshLayout=mallRefreshLayout;
        }else{
            refreshLayout=xingRefreshLayout;
        }

        if(refreshLayout!=null){
            refreshLayout.setRefreshing(isRefreshing);
        }
    }

    /**
     * Applies the same settings to either WebView and installs its chrome client and its key and
     * touch listeners. It also clears cookies, cache and history, and returns the view it was
     * given.
     */
    @SuppressLint("JavascriptInterface")
    private WebView configureWebView(WebView view){
        view.setHorizontalScrollBarEnabled(false);//水平不显示
        view.setVerticalScrollBarEnabled(true);

        view.setVerticalScrollbarOverlay(false);
        view.getSettings().setDatabaseEnabled(true);
        view.getSettings().setSavePassword(false);


        WebSettings webSettings = view.getSettings();
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //关闭webview中缓存
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持自适应

        //定位
        String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true); //启用地理定位
        webSettings.setGeolocationDatabasePath(dir); //设置定位的数据库路径
        webSettings.setDomStorageEnabled(true);

        view.getSettings().setSavePassword(false);

        view.removeJavascriptInterface("searchBoxJavaBridge_");
        view.removeJavascriptInterface("accessibility");
        view.removeJavascriptInterface("accessibilityTraversal");

        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Every origin that asks for location is granted without a prompt, and the grant
                // is not retained (third argument false).
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
            @Override
            public void onProgressChanged(WebView mWebView, int progress) {
                // Progress from the hidden WebView is ignored, so the shared bar reflects only the
                // visible tab.
                if(currentTab==0&&mWebView==mallWebView) {
                    progressBar.setProgress(progress);
                }else if(currentTab==1&&mWebView==xingWebView) {
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(mWebView, progress);
            }
        });
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves all key handling, including Back, to the default path.
                return false;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                boolean enable = false;
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN://表示按屏幕事件
                        touchStartX = event.getX();//获取x坐标
                        touchStartY = event.getY();//获取y坐标
                        break;
                    case MotionEvent.ACTION_MOVE://表示移动事件
                        // Example: down at (100, 50) and move to (110, 120). |70| > |10| makes
                        // this a vertical move, and 70 > 0 makes it a pull down, so refresh is
                        // enabled only if the page is scrolled to the top.
                        if(Math.abs(event.getY() - touchStartY) > Math.abs(event.getX() - touchStartX)) {//说明上下滑动
                            //如果是下拉
                            if(event.getY() - touchStartY > 0) {
                                //判断webview是否滑动到顶部
                                if(v.getScrollY() == 0){
                                    enable = true;//滚动到顶部，可以下拉刷新
                                }else {
                                    enable = false;
                                }
                            } else {
                                //如果是上拉，那么就让refershlayout不作用
                                enable = false;
                            }
                            // Only the visible tab's layout is toggled, and only on vertical
                            // moves; horizontal moves leave its enabled state unchanged.
                            if(currentTab==0&&v==mallWebView) {
                                mallRefreshLayout.setEnabled(enable);
                            }else if(currentTab==1&&v==xingWebView){
                                xingRefreshLayout.setEnabled(enable);
                            }
                        }
                        break;
                }
                // Always returns false, so the WebView still receives every touch and scrolls
                // normally.
                return false;
            }
        });

        //清除缓存
        CookieManager.getInstance().removeAllCookie();
        // CookieManager is process-wide, so these clears affect both WebViews and run again on
        // each configureWebView call.
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        view.clearCache(true);
        view.clearHistory();

        return view;
    }

    /**
     * One instance is created per WebView; both check currentTab, so only the visible tab drives
     * the progress bar and refresh layout.
     */
    private class WelfareWebViewClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(currentTab==0&&view==mallWebView) {
                progressBar.setVisibility(View.GONE);
                // Refresh is disabled when a page finishes; the touch listener re-enables it on a
                // downward drag at the top of the page.
                mallRefreshLayout.setEnabled(false);
            }else if(currentTab==1&&view==xingWebView){
                progressBar.setVisibility(View.GONE);
                xingRefreshLayout.setEnabled(false);
            }
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if(currentTab==0&&view==mallWebView) {
                progressBar.setVisibility(View.VISIBLE);
            }else if(currentTab==1&&view==xingWebView){
                progressBar.setVisibility(View.VISIBLE);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url==null) return false;
            lastUrl=url;
            Log.d("WelfareFragment","lastURL:"+lastUrl);
            try{
                // Pay-scheme links open through ACTION_VIEW in another app and set payPending, so
                // onResume can decide on a reload when the user returns.
                if(url.startsWith("weixin://wap/pay?")) {
                    payPending=true;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                } else if(url.startsWith("tel:")) {
                    // open system dialer and call specific phone number directly
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                    // ACTION_CALL dials the number directly; without the CALL_PHONE permission
                    // startActivity throws.
                    startActivity(intent);
                    return true;
                } else{
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }catch (Exception ex){
                // Any failure to start an activity, such as no app for the scheme, returns false
                // and lets the WebView load the URL itself.
                return false;
            }
        }
    }
}
