/*
 * Hosts one WebView whose start page and link handling are chosen by the integer "type" extra of
 * the launching intent. onCreate sets up the title bar and then the views. configureWebView
 * applies settings and a chrome client, and clears cookies, cache and history. loadContent then
 * picks a URL and a WebViewClient for the current type. Payment pages (type 4) send links through
 * the Alipay PayTask interceptor and can set historyClearPending, which the back key and back
 * button later use to reload a payment index and wipe history. Bridge pages (types 7 and 8)
 * register an H5Bridge that stores a photo limit and a phone number for the permission results;
 * pictures picked that way come back through onActivityResult and are compressed, Base64-encoded
 * and pushed into the page.
 */
package com.torrovia.doorbellphone;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.ImageUtils;
import com.torrovia.doorbellphone.util.ListUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.PictureUtils;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.diywidget.MyHorizontalProgressBar;
import com.torrovia.doorbellphone.kingdee.H5Bridge;
import com.torrovia.doorbellphone.net.api.ThirdpartyHttpClient;

import com.torrovia.doorbellphone.callback.LuBanIdCallBack;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityWeb extends BaseActivity
        implements View.OnClickListener {

    private WebView webView;
    private LinearLayout webLayout;
    private MyHorizontalProgressBar progressBar;
    //标题
    private String title;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Copy of the "type" extra, read again on every loadContent call. onClick compares it with 10
     * so that those pages close at once instead of stepping back through web history.
     */
    private int type;
    /**
     * Read once in initTitleBar. Type 1 appends it as the ticket query value. Type 2 uses it to
     * choose between loading a fixed URL and first calling getLuBanId.
     */
    private String accessToken;
    /**
     * Single-URI file callback, answered and cleared by request code 11110's neighbour 11111 in
     * onActivityResult.
     */
    private ValueCallback uploadCallback;
    /**
     * Pending answer for the page's file input. At most one is held: onShowFileChooser sets it,
     * and onActivityResult clears it after passing back the picked URIs or null.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /** 支付返回后需要清除历史记录 */
    private boolean historyClearPending = false;
    /**
     * Time of the previous back-button click in milliseconds. A second click within 400 ms of it
     * finishes the activity whatever the web history holds.
     */
    private long lastClickTime;

    private ImageView moreImage;
    /**
     * Set through the bridge callback and used only by permission request 2001, which strips
     * dashes and spaces before calling.
     */
    private String callPhoneNum;

    /**
     * Reused list handed to the picture picker. It is cleared at the start of every permission
     * result, so each pick starts empty.
     */
    private ArrayList<String> selectedPictures = new ArrayList<>();
    /**
     * Largest number of pictures the page asks for, set through the bridge and passed to the
     * picker for requests 2003 and 2004. It stays 0 until a page sets it.
     */
    private int selectPhotoCount;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // initTitleBar must run before initViews. It stores accessToken and finds moreImage, and
        // loadContent, called at the end of initViews, reads both.
        initTitleBar();
        initViews();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.color_theme_blue);
        // A swipe calls loadContent, so it restarts from the type's start URL rather than
        // reloading whatever page is showing.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContent();
            }
        });
        refreshLayout.setEnabled(true);
        webView = (WebView) findViewById(R.id.wv_life);
        webLayout = (LinearLayout) findViewById(R.id.weblayout);
        progressBar = (MyHorizontalProgressBar) findViewById(R.id.pb);
        // Settings and the chrome client must be in place before the first loadContent below
        // issues its loadUrl.
        configureWebView();
        loadContent();
    }

    private void initTitleBar() {
        title = getString(R.string.life);
        // Extras are read without a null check, so the launching intent must carry them. The
        // "title" extra replaces the string resource assigned on the line before.
        accessToken = getIntent().getExtras().getString("accessToken");
        title = getIntent().getExtras().getString("title");
        ((TextView) findViewById(R.id.tv_title)).setText(title);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        // The bill icon keeps the visibility the layout gives it until type 4 shows it. Clicking
        // it loads the payment records page.
        moreImage = (ImageView) findViewById(R.id.iv_more);
        moreImage.setOnClickListener(this);
        moreImage.setBackgroundResource(R.drawable.life_bill);
    }

    /**
     * Reads the launching intent's extras again on each call, so a swipe refresh returns to the
     * start page for the current type. Each branch stops the refresh spinner and installs a client
     * before loading. Most types read the "url" extra, while 7, 8 and 11 read "webURL". Any type
     * outside 0 to 12 loads nothing.
     */
    private void loadContent() {
        LogUtil2.d("ActivityWeb", "loadContent");
        // Hides the other layout and shows the refresh container holding the WebView before any
        // branch runs.
        webLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("type");
        if (type == 0 || type == 10) {
            String url = bundle.getString("url");
            setRefreshing(false);
            webView.setWebViewClient(new MainWebViewClient());
            webView.loadUrl(url);
        } else if (type == 1) {
            webView.setWebViewClient(new MainWebViewClient());
            setRefreshing(false);
            // The base address comes from the JVM system property "alarm.gateway" when it is set,
            // otherwise from the built-in default. The access token is appended as the ticket
            // parameter.
            String url = System.getProperty("alarm.gateway", "http://203.0.113.10:8080/") + "Portal_WebApp/apiAction?client=thirdParty&ticket="
                    + accessToken;
            LogUtil2.i("ActivityWeb", "load third party page");
            webView.loadUrl(url);
        } else if (type == 2) {
            webView.setWebViewClient(new MainWebViewClient());
            setRefreshing(false);
            // Without a token the channel page loads directly. With a token, nothing loads until
            // getLuBanId calls success, so the WebView stays blank until then.
            if (TextUtils.isEmpty(accessToken)) {
                webView.loadUrl("http://wx.carservice.example/wx?channel=1011");
            } else {
                LogUtil2.i("ActivityWeb", "getLuBanId");
                ThirdpartyHttpClient.getLuBanId(accessToken,
                                                new LuBanIdCallBack() {
                                                    @Override
                                                    public void success(String more) {
                                                        // onDestroy nulls webView, so this check skips
                                                        // loading when the lookup returns after the screen
                                                        // is gone. An empty result loads the page without
                                                        // customerId; any other result is appended as
                                                        // customerId.
                                                        if (webView != null) {
                                                            if (TextUtils.isEmpty(more)) {
                                                                webView.loadUrl("http://wx" +
                                                                                ".carservice" +
                                                                                ".example/wx?channel" +
                                                                                "=1011");
                                                            } else {
                                                                webView.loadUrl("http://wx" +
                                                                                ".carservice" +
                                                                                ".example/wx?channel"
                                                                                + "=1011" +
                                                                                "&customerId="
                                                                                + more);
                                                            }
                                                        }
                                                    }
                                                });
            }
        } else if (type == 3) {
            String url = bundle.getString("url");
            setRefreshing(false);
            webView.setWebViewClient(new MainWebViewClient());
            webView.loadUrl(url);
        } else if (type == 4) {
            setRefreshing(false);
            // Only the payment type shows the records icon and uses PayWebViewClient. Only these
            // pages therefore pass through the pay interceptor and can set historyClearPending.
            moreImage.setVisibility(View.VISIBLE);
            String url = bundle.getString("url");
            webView.setWebViewClient(new PayWebViewClient());
            webView.loadUrl(url);
        } else if (type == 5) {
            String url = bundle.getString("url");
            setRefreshing(false);
            webView.setWebViewClient(new MainWebViewClient());
            webView.loadUrl(url);
        } else if (type == 6) {
            String url = bundle.getString("url");
            setRefreshing(false);
            webView.setWebViewClient(new MainWebViewClient());
            webView.loadUrl(url);
        } else if (type == 7) {
            String url = bundle.getString("webURL");
            loadBridgePage(url);
        } else if (type == 8) {
            // Type 8 turns off swipe-to-refresh and shows an explicit refresh button instead. That
            // button reloads the current page rather than restarting from the start URL.
            refreshLayout.setEnabled(false);
            String url = bundle.getString("webURL");
            loadBridgePage(url);
            Button refresh = (Button) findViewById(R.id.btn_refresh);
            refresh.setVisibility(View.VISIBLE);
            refresh.setOnClickListener(this);
        } else if (type == 9) {
            String url = bundle.getString("url");
            setRefreshing(false);
            webView.setWebViewClient(new MainWebViewClient());
            webView.loadUrl(url);
        } else if (type == 11) {
            String url = bundle.getString("webURL");
            setRefreshing(false);
            // Type 11 also turns off the swipe gesture but gets no refresh button.
            refreshLayout.setEnabled(false);
            webView.setWebViewClient(new MainWebViewClient());
            webView.loadUrl(url);
        } else if (type == 12) {
            String url = bundle.getString("url");
            setRefreshing(false);
            webView.setWebViewClient(new MainWebViewClient());
            webView.loadUrl(url);
        }
    }

    /**
     * 加载带 H5Bridge 桥接的页面
     */
    private void loadBridgePage(String url) {
        setRefreshing(false);
        // Only two callback methods do anything: they keep the photo limit and the phone number
        // for the later permission results. The title-bar methods are empty, so a page cannot
        // change this activity's title bar through them.
        H5Bridge bridge = new H5Bridge(this, webView, new H5Bridge.Callback() {
            public void setTitle(String title) {

            }

            public void setTitleBarColor(int backColor, int textColor) {

            }

            public void setTitleBarVisible(boolean visible) {

            }

            public void setBackBtnVisible(boolean visible) {

            }

            public void setRightBtn(com.alibaba.fastjson.JSONObject rightBtn) {

            }

            public void setRightBtnVisible(boolean visible) {

            }

            @Override
            public void setSelectPhotoCount(int selectPhotoCount) {
                ActivityWeb.this.selectPhotoCount = selectPhotoCount;
            }

            @Override
            public void setCallPhoneNum(String callPhoneNum) {
                ActivityWeb.this.callPhoneNum = callPhoneNum;
            }
        });
        // The same bridge object is registered under two JavaScript names, so pages using either
        // name reach it. Registration happens before loadUrl so the objects are present in the
        // page that loads next.
        webView.addJavascriptInterface(bridge, "appBridge");
        webView.addJavascriptInterface(bridge, "WebController");
        webView.setWebViewClient(new MainWebViewClient());
        webView.loadUrl(url);
    }

    /**
     * Applies display and storage settings, handlers and a cleared cookie, cache and history state
     * to webView, and returns that same view.
     */
    @SuppressLint("JavascriptInterface")
    private WebView configureWebView() {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setVerticalScrollbarOverlay(false);
        webView.getSettings().setDatabaseEnabled(true); // 启用数据库
        // 禁用表单记忆
        webView.getSettings().setSavePassword(false);

        // 获取WebSettings
        WebSettings webSettings = webView.getSettings();
        // 启用javaSscript
        webSettings.setJavaScriptEnabled(true);
        // 自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 禁用网页缩放(但网页本身的缩放功能仍然可能有效)
        webSettings.setSupportZoom(false);
        // Zoom is turned off both as a gesture and as on-screen controls.
        webSettings.setBuiltInZoomControls(false);
        // 缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 启用文件访问
        webSettings.setAllowFileAccess(true);
        // 启用"本地存储"API
        webSettings.setDomStorageEnabled(true);
        // 启用应用缓存
        webSettings.setAppCacheEnabled(true);
        // 进行重新布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置 GeoLocation 权限
        String dir = this.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE)
                .getPath();
        // Geolocation data goes to the app-private "database" directory obtained above. The chrome
        // client below grants every origin's location prompt.
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        // 布置"本地存储"API.. ...
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);

        //清除遗留的js桥路
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // 操作页面对话框处理工作
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Every console message from the page is logged with its source and line number.
                // Returning false leaves the default handling in place.
                super.onConsoleMessage(consoleMessage);
                Log.d("ActivityWeb", String.format("sourceId: %s lineNumber: %d msg: %s",
                                                   consoleMessage.sourceId(),
                                                   consoleMessage.lineNumber(), consoleMessage
                                                           .message()));
                return false;
            }

            // 页面定位
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Grants location to the requesting origin without asking the user. The final
                // false means the grant is not kept for later sessions.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // 显示网页3进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Passes page progress, from 0 to 100, to the horizontal bar. The page-finished
                // handlers of both clients hide it.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            @TargetApi(21)
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Only one file request can be pending. An older callback is answered with null
                // first, so its page is not left waiting before the new callback replaces it.
                if (ActivityWeb.this.filePathCallback != null) {
                    ActivityWeb.this.filePathCallback.onReceiveValue(null);
                    ActivityWeb.this.filePathCallback = null;
                }
                ActivityWeb.this.filePathCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Request code 11110 is matched in onActivityResult, which hands the picked
                    // URIs, or null on cancel, back to the page.
                    startActivityForResult(intent, 11110);
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the chooser intent, the callback is dropped and false
                    // tells the WebView that no chooser was shown.
                    ActivityWeb.this.filePathCallback = null;
                    Toast.makeText(getBaseContext(),
                                   "Cannot Open File Chooser",
                                   Toast.LENGTH_LONG)
                            .show();
                    return false;
                }
                return true;
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns false for every key, so keys still reach the WebView and the activity's
                // onKeyDown.
                return false;
            }
        });

        // 移除 Cookies
        CookieManager.getInstance().removeAllCookie();
        // All cookies are removed before the first page loads. CookieSyncManager is created here
        // because the cookie helper below syncs through it on versions before API 21.
        CookieSyncManager.createInstance(ActivityWeb.this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();

        // Cache and history are wiped as well, so each launch starts without stored pages and back
        // navigation cannot reach earlier pages.
        webView.clearCache(true);
        webView.clearHistory();

        return webView;
    }

    /**
     * Client for payment pages (type 4). It swallows links that do not start with "http" and
     * offers each remaining link to the Alipay PayTask interceptor first.
     */
    private class PayWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // Returning true means the WebView does not load the URL, so any link without an
            // "http" prefix is simply dropped.
            if (!(url.startsWith("http") || url.startsWith("https"))) {
                return true;
            }

            // payInterceptorWithUrl reports whether the URL is a payment request the SDK handles
            // itself. In that case the SDK reports back later through onPayResult.
            final PayTask task = new PayTask(ActivityWeb.this);
            boolean isIntercepted = task.payInterceptorWithUrl(url, true,
                                                               new H5PayCallback() {
                                                                   @Override
                                                                   public void onPayResult(final H5PayResultModel result) {
                                                                       // 支付结果返回
                                                                       final String url = result.getReturnUrl();
                                                                       // An empty return URL leaves the page as it is.
                                                                       // Otherwise the return page loads on the UI thread,
                                                                       // where WebView calls must run. historyClearPending
                                                                       // then makes the next back press go to the payment
                                                                       // index instead of stepping back into the payment
                                                                       // flow.
                                                                       if (!TextUtils.isEmpty(url)) {
                                                                           runOnUiThread(
                                                                                   new Runnable() {
                                                                                       @Override
                                                                                       public void run() {
                                                                                           view.loadUrl(url);
                                                                                           historyClearPending = true;
                                                                                       }
                                                                                   });
                                                                       }
                                                                   }
                                                               });

            // URLs the interceptor does not claim are loaded in this WebView. Either way true is
            // returned, so the WebView never performs the original navigation itself.
            if (!isIntercepted) {
                view.loadUrl(url);
            }
            return true;
        }

    }

    /**
     * Client used by every type except 4. It handles token cookies, phone links, app-scheme links
     * and one blocked host before falling back to default loading.
     */
    private class MainWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            Log.d("ActivityWeb", "onPageFinished url: " + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("ActivityWeb", "shouldOverrideUrlLoading url: " + url);
            // A URL carrying an access_token for the configured host first gets its token stored
            // as a cookie. It is then loaded here explicitly, and true stops the original
            // navigation.
            if (setKingdeeCookie(url)) {
                view.loadUrl(url);
                return true;
            }
            // Links containing this host are swallowed and never loaded.
            if (url.contains("appopen.propertyapp.example")) {
                return true;
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                                           Uri.parse(url.replace("//", "")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityWeb.this.startActivity(intent);
                return true;
            } else if (url.startsWith("weixin") || url.startsWith("alipay")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                            .FLAG_ACTIVITY_NEW_TASK);
                    ActivityWeb.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils2.showToast("您所打开的第三方App未安装！");
                }
                return true;
            }
            // All other links follow the default behaviour, which lets the WebView load them
            // itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back steps through web history while there is any. The activity handles the key and
        // closes only when the WebView cannot go back. Unlike the title-bar button, this path does
        // not check type.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            //回退到上一个页面，不退出当前活动
            if (historyClearPending) {
                historyClearPending = false;
                // After a payment return, back loads the payment index for the stored login phone
                // instead of stepping into the payment pages. History is cleared 1000 ms later so
                // the new page can load first, and the null check covers a screen destroyed within
                // that second.
                webView.loadUrl("http://wy.propertyapp.example/f/webpayment/paymentIndex?id="
                                        + readPreference("loginphone"));
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.clearHistory();
                        }
                    }
                }, 1000);
            } else {
                webView.goBack();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the field nulled. The null checks in the lookup callback
        // and in the delayed runnables use this to skip work after destruction.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK ends here. Only a pending file chooser is answered with null,
        // so the page's file input is not left waiting.
        Uri uri = null;
        if (resultCode != RESULT_OK) {
            if (requestCode == 11110 && filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            return;
        }
        switch (requestCode) {
            // 10001 is the request code the permission handlers give the camera and the picture
            // picker. The paths it returns are uploaded to the page.
            case 10001:
                if (data != null) {
                    List<String> paths = data.getStringArrayListExtra("key_back_pictures");
                    uploadImages(paths);
                }
                break;
            case 11110:
                // parseResult turns the chooser's data into the Uri array the page expects. It
                // runs only on API 21 and later, where onShowFileChooser exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (filePathCallback == null) {
                        return;
                    }
                    filePathCallback.onReceiveValue(
                            WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    filePathCallback = null;
                }
                break;
            case 11111:
                // Delivers the picked URI, or null when the data has none, then clears the
                // callback so it is answered once.
                if (uploadCallback == null) {
                    return;
                }
                if (data != null && resultCode == RESULT_OK) {
                    uri = data.getData();
                }
                uploadCallback.onReceiveValue(uri);
                uploadCallback = null;
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Two back clicks within 400 ms always close the screen. Otherwise back mirrors
                // the hardware key, except that type 10 closes at once. Example: clicks at 1000
                // and 1300 ms differ by 300, which is under 400, so the second click finishes;
                // clicks at 1000 and 1500 differ by 500, so the second steps back.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < 400) {
                    finish();
                } else if (webView != null && webView.canGoBack() && type != 10) {
                    //回退到上一个页面，不退出当前活动
                    if (historyClearPending) {
                        historyClearPending = false;
                        webView.loadUrl("http://wy.propertyapp.example/f/webpayment/paymentIndex?id="
                                                + readPreference("loginphone"));
                        if (webView != null) {
                            webView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (webView != null) {
                                        webView.clearHistory();
                                    }
                                }
                            }, 1000);
                        }
                    } else {
                        webView.goBack();
                    }
                } else {  //如果第一页，关闭活动
                    finish();
                }
                // Stored after every back click, including one that finishes the screen.
                lastClickTime = currentTime;
                break;
            case R.id.iv_more:  //缴费记录
                // Opens the payment records for the stored login phone in the same WebView.
                webView.loadUrl("http://wy.propertyapp.example/f/webpayment/payrecords?id="
                                        + readPreference("loginphone"));
                break;
            case R.id.btn_refresh:  //通用页面刷新
                if (webView != null) {
                    // Reloads the current page, unlike swipe refresh, which restarts from the
                    // type's start URL.
                    webView.reload();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both lifecycle hooks report under the same page name, whatever type is showing.
        AnalyticsUtils.onPageEnd("page_wyjf_list");
        AnalyticsUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onPageStart("page_wyjf_list");
        AnalyticsUtils.onResume(this);
    }

    /**
     * Every loadContent branch calls this with false to stop the pull-to-refresh spinner after a
     * swipe. The null check lets it run even before the layout has been found.
     */
    private void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    public void showMessage(final String message) {
        // Posts to the UI thread, so it can be called from any thread.
        runOnUiThread(() -> Toast.makeText(ActivityWeb.this, message, Toast.LENGTH_SHORT).show());
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // The selection list is emptied first, so the picker always opens with no preselected
        // pictures.
        selectedPictures.clear();
        switch (requestCode) {
            // For 2002 and 2003, a grant opens the camera or the picker with request code 10001,
            // whose result onActivityResult uploads. A denial shows a toast asking for the
            // permission.
            case 2002:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PictureUtils.takePhoto(this, false, 10001);
                } else {
                    showMessage("请授予拍照权限");
                }
                break;
            case 2003:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PictureUtils.selectPictures(this, selectPhotoCount, false,
                                                selectedPictures, 10001);
                } else {
                    showMessage("请授予存储权限");
                }
                break;
            case 2001:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && callPhoneNum != null) {
                    // Only 2001 checks the array length and the stored number. Dashes and spaces
                    // are removed, so "123-456 78" calls tel:12345678.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                                                                   + callPhoneNum.replace("-", "")
                            .replace(" ", ""))));
                }
                break;
            case 2004:
                // 2004 checks the first and the third results in that order, storage before
                // camera. The picker is then opened with true, where 2003 passes false.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showMessage("请授予存储权限");
                } else if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                    showMessage("请授予拍照权限");
                } else {
                    PictureUtils.selectPictures(this, selectPhotoCount, true,
                                                selectedPictures, 10001);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传图片H5
     */
    private void uploadImages(List<String> paths) {
        // Each path is compressed and the results are collected. When no compressed paths remain,
        // the method only logs and returns.
        List<String> compressedPaths = new ArrayList<>();
        if (!ListUtils.isEmpty(paths)) {
            for (String path : paths) {
                compressedPaths.add(ImageUtils.compress(this, path));
            }
        }
        if (ListUtils.isEmpty(compressedPaths)) {
            Log.d("ActivityWeb", "没有选择图片");
            return;
        }
        try {
            JSONArray array = new JSONArray();
            // Each image becomes an object with its extension and its Base64 data, with newlines
            // stripped so the JSON fits in one single-quoted JavaScript string. An image that
            // yields no data gets only "ext". Two images give an array such as
            // [{"ext":…,"data":…},{…}].
            for (int i = 0; i < compressedPaths.size(); i++) {
                String imagepath = compressedPaths.get(i);
                JSONObject object = new JSONObject();
                object.put("ext", ImageUtils.getImgSuffix(imagepath));
                String data = ImageUtils.imageToBase64(imagepath);
                if (!TextUtils.isEmpty(data)) {
                    object.put("data", data.replace("\n", ""));
                }
                array.put(i, object);
            }
            // The array is passed to the page's h5Bridge function as the second argument of an
            // "upload" call through a javascript: URL. Any failure while building it is logged,
            // and nothing is sent.
            String js = "javascript:h5Bridge('upload','" + array.toString() + "')";
            webView.loadUrl(js);
        } catch (Exception e) {
            Log.e("ActivityWeb", "H5上传图片", e);
        }
    }

    /**
     * 如果是金蝶的网页，从链接中取出 access_token 并设置 cookie
     */
    private boolean setKingdeeCookie(String url) {
        // Acts only on URLs for that host that contain access_token. It returns true once the
        // cookies are set, so the caller loads the URL itself, and false otherwise or when parsing
        // fails.
        if (url.contains("wj.homecloud.example") && url.contains("access_token")) {
            try {
                URL u = new URL(url);
                String host = u.getHost();
                String query = u.getQuery();
                String token = ImageUtils.getValueByQueryString(query, "access_token");
                // The cookie domain is the host from its first dot onward, so for host "a.b.c" it
                // is ".b.c" and its subdomains share the cookie. A host with no dot gives index
                // -1, substring throws, and the catch returns false.
                int index = host.indexOf(".");
                String cookiestring = host.substring(index);
                CookieManager cookieManager = CookieManager.getInstance();
                //设置Cookie
                cookieManager.setCookie(cookiestring, "access_token=" + token);
                cookieManager.setCookie(cookiestring, "access_type=appopen.propertyapp.example");
                // flush saves cookies on API 21 and later. Older versions sync through the manager
                // created in configureWebView.
                if (Build.VERSION.SDK_INT >= 21) {
                    cookieManager.flush();
                } else {
                    CookieSyncManager.getInstance().sync();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("ActivityWeb", "set Kingdee Cookie");
                return false;
            }
        }
        return false;
    }
}
