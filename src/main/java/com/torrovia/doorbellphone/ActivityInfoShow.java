/*
 * Shows one portal article in a WebView inside a SwipeRefreshLayout, using the "id" and "title"
 * intent extras for the URL and the header. PageWebViewClient shows the progress bar when a page
 * starts and hides it, stopping the refresh spinner, when it finishes, while the chrome client
 * feeds load progress into the same bar. A touch listener turns pull-to-refresh on only for a
 * mostly vertical downward drag while the page sits at the top, and a refresh reloads the same
 * URL. Geolocation requests are granted only to origins matching the portal's scheme, host and
 * port, and cookies, cache and history are cleared each time the WebView is configured.
 */
package com.torrovia.doorbellphone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.torrovia.doorbellphone.diywidget.MyHorizontalProgressBar;

import net.calvetra.smarthome.R;

public class ActivityInfoShow extends BaseActivity implements View.OnClickListener {
    /**
     * Ends with a slash because loadPage appends "mobile/activity/info/" directly; id "42" gives
     * the base followed by "mobile/activity/info/42".
     */
    private static final String PORTAL_BASE_URL = "http://web.infoportal.example/";
    private MyHorizontalProgressBar pb;
    private WebView webView;
    private String articleId;
    /**
     * Position of the last ACTION_DOWN, used to judge drag direction on each move.
     */
    private float downX;
    private float downY;
    private TextView titleText;
    private String title;
    private SwipeRefreshLayout refreshLayout;

    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pb.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pb.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    private void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.color_theme_blue);
        // 监听下拉事件
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadPage();
            }

        });
        // Enabled at start; the touch listener then switches it per drag.
        refreshLayout.setEnabled(true);
        titleText = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.web_looknews);
        configureWebView(webView);

        webView.setWebViewClient(new PageWebViewClient());
        Button backButton = (Button) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleText.setText(title);
        loadPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The back button walks WebView history first and closes the screen only when no
                // earlier page remains.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires extras to be present, with "id" and "title" read before the layout is set.
        articleId = getIntent().getExtras().getString("id");
        title = getIntent().getExtras().getString("title");
        setContentView(R.layout.activity_info_show);
        initView();
        initProgressBar();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy and nulled so the activity no longer holds it.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initProgressBar() {
        pb = (MyHorizontalProgressBar) findViewById(R.id.pb);
    }

    private void loadPage() {
        String url = String.format("%smobile/activity/info/%s", PORTAL_BASE_URL, articleId);
        webView.loadUrl(url);
    }

    /**
     * Scheme and host compare case-insensitively and ports exactly; with no explicit port both
     * sides give -1 and match, while an https origin fails because the scheme differs, and a null
     * origin is refused outright.
     */
    private static boolean isPortalOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        Uri requested = Uri.parse(origin);
        Uri portal = Uri.parse(PORTAL_BASE_URL);
        return portal.getScheme() != null && portal.getHost() != null
                && portal.getScheme().equalsIgnoreCase(requested.getScheme())
                && portal.getHost().equalsIgnoreCase(requested.getHost())
                && portal.getPort() == requested.getPort();
    }

    @SuppressLint("JavascriptInterface")
    private WebView configureWebView(WebView webView) {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setVerticalScrollbarOverlay(false);
        webView.getSettings().setDatabaseEnabled(true);

        webView.getSettings().setSavePassword(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // No caching, so a pull-to-refresh always fetches the page again from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        String databaseDirPath = getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(databaseDirPath);
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The last argument false means the decision is not retained, so each later
                // request is checked again.
                callback.invoke(origin, isPortalOrigin(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pb.setProgress(newProgress);
            }

        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves every key to the WebView's and activity's default
                // handling.
                return false;
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A drag with dy 30 and dx 10 counts as vertical, enabling refresh only if
                        // it moves down with scrollY at 0; a mostly horizontal drag leaves the
                        // previous state unchanged.
                        if (Math.abs(event.getY() - downY) > Math.abs(event.getX() - downX)) {
                            // 向下滑动
                            refreshLayout.setEnabled(event.getY() - downY > 0 && v.getScrollY() == 0);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }

                // Returns false so the WebView still receives the touch and scrolls normally.
                return false;
            }
        });
        // Runs on every configuration, so each opening starts with no stored cookies, cache or
        // back history.
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        webView.clearCache(true);
        webView.clearHistory();
        return webView;
    }
}
