/*
 * Shows one news item or web page in a WebView with a progress bar, a back button and a share
 * action. loadIntentData runs last in onCreate and picks the mode. With isSpecialMsg it loads a
 * given URL directly through one of two WebViewClients; otherwise it fetches an item by id and
 * renders its title, date and body as HTML. The fields set in either mode (newsUrl, topNewsUrl,
 * newsTitle, newsId) are read later by the share dialog. Back steps through WebView history only
 * when the intent enables it.
 */
package com.torrovia.doorbellphone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.torrovia.doorbellphone.util.TextLayoutUtils;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.diywidget.MyHorizontalProgressBar;
import com.torrovia.doorbellphone.diywidget.MyWebView;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetInfoBean;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.util.HashMap;
import java.util.Map;

import net.calvetra.smarthome.R;

public class ActivityNews extends BaseActivity {

    private WebView webView;
    private TextView titleView;

    private MyHorizontalProgressBar progressBar;

    private String newsId;
    private String newsUrl;
    private String topNewsUrl;
    private String newsTitle;
    private String newsUrlPrefix;

    private boolean isSpecialMsg;

    private ImageView shareButton;
    // 是否需要重写webview点击后退键的行为
    private boolean webViewGoBackEnabled = false;

    /**
     * A special message shares its loaded URL with a fixed title and the top image, or a fixed
     * image when topnewsurl is empty or the literal "none". Regular news shares newsUrlPrefix plus
     * the id, with the fetched title, which stays null until loadNewsDetail succeeds.
     */
    private void showShareDialog() {
        OnekeyShare ohs = new OnekeyShare();
        // 关闭sso授权
        ohs.disableSSOWhenAuthorize();
        if (isSpecialMsg) {
            ohs.setTitle(getString(R.string.come_to_zzw));
            ohs.setTitleUrl(newsUrl);
            if ("none".equals(topNewsUrl) || TextUtils.isEmpty(topNewsUrl)) {
                ohs.setImageUrl("http://www.doorbell.example/sibao.png");
            } else {
                ohs.setImageUrl(topNewsUrl);
            }
            ohs.setText(newsUrl);
            ohs.setUrl(newsUrl);
        } else {
            ohs.setTitle(newsTitle);
            ohs.setTitleUrl(newsUrlPrefix + newsId);
            ohs.setText(newsTitle);
            ohs.setImageUrl("http://www.doorbell.example/sibao.png");
            ohs.setUrl(newsUrlPrefix + newsId);
        }
        // 启动分享GUI
        ohs.show(this);
    }


    /**
     * Replaces the field with what MyWebView.setWebView returns, so it must run after initView has
     * found the view. The chrome client passes each progress value, 0 to 100, to the bar.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void getWebView() {
        webView = MyWebView.setWebView(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void initView() {
        // The shareable page address for regular news is this prefix with the news id appended.
        newsUrlPrefix = "http://web.doorbell.example/mobile/news/pageview?id=";
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.web_looknews);
        shareButton = (ImageView) findViewById(R.id.iv_more);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setBackgroundResource(R.drawable.share_message);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back in page history only when the intent enabled it and history exists;
                // otherwise it closes the screen, the same rule as the hardware back key.
                if (webViewGoBackEnabled && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    ActivityNews.this.finish();
                }
            }
        });
    }

    /**
     * The order matters: initView finds webView and titleView, getWebView configures the WebView,
     * and loadIntentData then uses both plus progressBar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_news);
        initView();
        initProgressBar();
        getWebView();
        loadIntentData();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy. The field is then nulled, so a
        // news response arriving later finds null and returns.
        if (webView != null) {

            webView.clearCache(true);
            webView.clearFormData();
            webView.removeAllViews();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys, and back without history or without the flag, fall through to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webViewGoBackEnabled && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd("page_community_notice_detail");
        AnalyticsUtils.onPause(ActivityNews.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onPageStart("page_community_notice_detail");
        AnalyticsUtils.onResume(ActivityNews.this);
    }

    private void loadNewsDetail(String id) {
        nHttpClient.getInfo(readPreference("token"), id, new NHttpResponseHandlerCallBack(ActivityNews.this, new
                HttpResultCallback() {


            @Override
            public void success(CommonBean body) {
                GetInfoBean getInfoBean = (GetInfoBean) body;
                newsTitle = getInfoBean.getTitle();
                String style = "left";
                // A TextView that is never added to the screen, at the title's size 24, is used
                // only to count how many lines the title wraps to at the WebView's width. One line
                // centers the title; two or more align it left.
                TextView textView = new TextView(getApplicationContext());
                textView.setTextSize(24);
                textView.setText(newsTitle);
                // onDestroy nulls the WebView, so a response that arrives after the screen closes
                // stops here.
                if (webView == null) {
                    return;
                }
                int lineCount = TextLayoutUtils.getTextViewLines(textView, webView.getWidth());
                if (lineCount > 1) {
                    style = "left";
                } else {
                    style = "center";
                }
                String msg = getInfoBean.getMsg();
                // Keeps only the first ten characters of the formatted start time as the shown
                // date.
                String date = DateUtil.timeLong2Str(getInfoBean.getStime()).substring(0, 10);
                String html = MyWebView.getHtmlString("#000000", newsTitle, date, msg, style);
                if (webView != null) {
                    // The HTML string is loaded with no base URL and no history URL.
                    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                }
            }

            @Override
            public void faile() {
                // On failure only the bar is hidden, and the page stays blank.
                progressBar.setVisibility(View.GONE);
            }
        }));
    }

    private void initProgressBar() {
        progressBar = (MyHorizontalProgressBar) findViewById(R.id.pb);
    }

    /**
     * This runs once in onCreate, so the page keeps its state when the activity returns to the
     * foreground. The intent must carry extras, otherwise getExtras() returns null and these calls
     * throw.
     */
    private void loadIntentData() {
        // neetWebViewGoBack defaults to false, so history navigation is off unless the caller asks
        // for it. isSpecialMsg also defaults to false.
        webViewGoBackEnabled = getIntent().getExtras().getBoolean("neetWebViewGoBack", false);
        isSpecialMsg = getIntent().getExtras().getBoolean("isSpecialMsg");
        String newsType = getIntent().getExtras().getString("newtype");
        titleView.setText(newsType);
        Log.d("debug", "isSpecialMsg: " + isSpecialMsg);
        if (isSpecialMsg) {
            findViewById(R.id.v_empty).setVisibility(View.GONE);
            newsUrl = getIntent().getExtras().getString("url");
            Log.d("debug", "url: " + newsUrl);
            topNewsUrl = getIntent().getExtras().getString("topnewsurl");
            // Only URLs starting with the https prefix checked here get PayWebViewClient; null or
            // empty URLs get the default client.
            if (TextUtils.isEmpty(newsUrl) || !newsUrl.startsWith("https://h5.shop.example")) {
                webView.setWebViewClient(new DefaultWebViewClient());
            } else {
                webView.setWebViewClient(new PayWebViewClient());
            }
            loadUrl(newsUrl);
        } else {
            newsId = getIntent().getExtras().getString("id");
            // Without an id there is nothing to load, so the share button, WebView and bar are
            // hidden and the empty view is shown.
            if (!TextUtils.isEmpty(newsId)) {
                findViewById(R.id.v_empty).setVisibility(View.GONE);
                loadNewsDetail(newsId);
            } else {
                shareButton.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                findViewById(R.id.v_empty).setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadUrl(String url) {
        Log.d("webview", "加载网页内容:" + url);
        webView.loadUrl(url);
    }

    /**
     * Returning false lets the WebView load every link itself; the bar is hidden when a page
     * finishes.
     */
    private class DefaultWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }
    }

    private class PayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) return false;
            try {
                // URLs with this scheme are handed through ACTION_VIEW to whatever app handles
                // them, not loaded in the WebView.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    ActivityNews.this.startActivity(intent);
                    return true;
                } else {
                    // Every other link is loaded here with a Referer header set to the prefix
                    // origin. Returning true stops the WebView from loading it a second time
                    // without the header.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "https://h5.shop.example");
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
            } catch (Exception e) {
                // A failure, such as ActivityNotFoundException when no app handles the intent,
                // returns false so the WebView tries the URL itself.
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }
}
