/*
 * Shows one news item, chosen by the id in the launching intent, in a WebView, and lets the user
 * share it. onCreate wires the views, configures the WebView, then fetches the item. The network
 * callback either renders the returned title and body as local HTML, or loads the returned URL
 * directly and picks a WebViewClient by the URL's prefix. The isShareLink, shareUrl, newsTitle and
 * newsId fields are filled by that callback, and shareNews reads them later. This is why sharing
 * depends on which branch the fetch took.
 */
package com.torrovia.doorbellphone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.torrovia.doorbellphone.diywidget.MyHorizontalProgressBar;
import com.torrovia.doorbellphone.diywidget.MyWebView;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetInfoBean;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.util.UserUtilLib;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.util.HashMap;
import java.util.Map;

import net.calvetra.smarthome.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 打开指定id的新闻内容
 */
public class NotificationNewsActivity extends BaseActivity {

    private ImageView shareButton;
    private MyHorizontalProgressBar progressBar;
    private WebView webView;
    /**
     * True when the fetched item carried a URL; shareNews then shares shareUrl instead of building
     * a page-view link from newsId.
     */
    private boolean isShareLink;
    private String shareUrl;
    private String newsTitle;
    private String newsId;

    private void loadNewsIdFromIntent() {
        // Assumes the activity was started with extras holding an "id" string; with no extras at
        // all, getString is called on null.
        Bundle bundle = getIntent().getExtras();
        String id = bundle.getString("id");
        LogUtil2.i("NotificationNewsActivity", "获取数据id   -------" + id);
        fetchNewsInfo(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_news);
        // initView must run first: it finds webView and progressBar, which getWebView and the
        // fetch callback then use.
        initView();
        getWebView();
        loadNewsIdFromIntent();
    }

    /**
     * 分享新闻
     */
    private void shareNews() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // The two branches match the two outcomes of fetchNewsInfo: a link item shares its own URL
        // as title, text and target, and an inline item shares a page-view URL built from newsId
        // with newsTitle as title and text.
        if (isShareLink) {
            oks.setTitle(getString(R.string.come_to_zzw));
            oks.setTitleUrl(shareUrl);
            oks.setImageUrl("http://www.doorbell.example/sibao.png");
            oks.setText(shareUrl);
            oks.setUrl(shareUrl);
        } else {
            oks.setTitle(newsTitle);
            oks.setTitleUrl("http://web.doorbell.example/mobile/news/pageview?id=" + newsId);
            oks.setText(newsTitle);
            oks.setImageUrl("http://www.doorbell.example/sibao.png");
            oks.setUrl("http://web.doorbell.example/mobile/news/pageview?id=" + newsId);
        }

        // 启动分享GUI
        oks.show(NotificationNewsActivity.this);

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void getWebView() {
        // MyWebView.setWebView returns the configured WebView, which replaces the reference found
        // in initView.
        webView = MyWebView.setWebView(webView);

        webView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {
                //Activity的进度条
                progressBar.setProgress(progress);
                super.onProgressChanged(view, progress);
            }

        });
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.community_notify);
        progressBar = (MyHorizontalProgressBar) findViewById(R.id.pb);
        webView = (WebView) findViewById(R.id.web_looknews);

        shareButton = (ImageView) findViewById(R.id.iv_more);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setBackgroundResource(R.drawable.share_message);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNews();
            }
        });

        Button backButton = (Button) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first steps through the WebView's history and only closes the screen when
                // there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.clearCache(true);
            webView.clearFormData();
            webView.removeAllViews();
            // The WebView is detached from its parent before destroy(), and the field is nulled
            // afterwards so later code sees no WebView.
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
        // Back is consumed only while there is WebView history. Otherwise it falls through to the
        // default handling, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 新闻内容数据获取成功，显示数据
     *
     * @param title   新闻标题
     * @param content 新闻内容
     * @param strTime 发布时间
     */
    private void showNewsContent(String title, String content, String strTime) {
        // A null title becomes empty so the HTML template still gets a string. Only a null body
        // switches to the empty-state view.
        if (title == null) {
            title = "";
        }
        if (content == null) { //数据为null
            shareButton.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // The empty placeholder replaces the share button, WebView and progress bar, and
            // nothing is loaded.
            findViewById(R.id.v_empty).setVisibility(View.VISIBLE);
            return;
        } else {
            shareButton.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
        }
        String html = buildHtml(title, content, strTime);
        html = fitImagesToWidth(html);
        // With a null base URL the HTML is loaded as in-memory data, not from any server address.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Jsoup parses the fragment into a full html/head/body document. Each img gets width 100% and
     * height auto, so <img src=a> becomes <img src="a" width="100%" height="auto"> and scales to
     * the screen width. The whole document is serialised back, not just the fragment.
     */
    private String fitImagesToWidth(String html) {
        Document document = Jsoup.parse(html);
        Elements images = document.getElementsByTag("img");
        for (Element img : images) {
            img.attr("width", "100%")
                    .attr("height", "auto");
        }
        return document.toString();
    }

    /**
     * 根据id获取新闻数据
     *
     * @param id 数据id
     */
    private void fetchNewsInfo(String id) {
        // The saved login token is sent with the id. The response is delivered through the two
        // callbacks below.
        String token = readPreference("token");
        nHttpClient.getInfo(token, id, new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {

            @Override
            public void faile() {
                // On failure only the progress bar is hidden; the WebView stays blank and no empty
                // placeholder is shown.
                progressBar.setVisibility(View.GONE);
                LogUtil2.i("NotificationNewsActivity", "获取数据失败");
            }

            @Override
            public void success(CommonBean object) {
                // The result is cast to GetInfoBean, so this callback expects getInfo to deliver
                // that type. A null result leaves the screen unchanged.
                GetInfoBean getInfoBean = (GetInfoBean) object;
                if(getInfoBean == null){
                    return;
                }
                String url = getInfoBean.getUrl();
                LogUtil2.i("NotificationNewsActivity", "获取数据成功url  -------" + url);
                // An empty URL means the news body came inline. Title, body and publish time are
                // rendered locally, and the title and build id are stored for sharing.
                if (TextUtils.isEmpty(url)) {
                    isShareLink = false;
                    String title = getInfoBean.getTitle();
                    String newsBody = getInfoBean.getMsg();
                    String time = getInfoBean.getStime();
                    newsTitle = title;
                    newsId = getInfoBean.getBuildId();
                    getInfoBean.getType();

                    LogUtil2.i("NotificationNewsActivity", "title  -------" + title);
                    LogUtil2.i("NotificationNewsActivity", "msg  -------" + newsBody);
                    showNewsContent(title, newsBody, time);

                } else {
                    isShareLink = true;
                    // The raw URL is kept for sharing before any WebViewClient is chosen.
                    shareUrl = url;
                    if (url.indexOf("h5.koudaitong.com") == -1) {
                        url.startsWith("https://s.click.taobao.com");
                    }

                    //需要解析的重定向h5支付页
                    if (!TextUtils.isEmpty(url) && url.startsWith("https://h5.shop.example")) {
                        // A client is set before each loadUrl, because the two prefixes need
                        // different link handling. Only the redirect client rewrites navigations
                        // with a Referer header.
                        webView.setWebViewClient(new PayRedirectWebViewClient());
                        webView.loadUrl(url);
                    } else {
                        //剩余的分享链接全部用默认处理
                        webView.setWebViewClient(new DefaultWebViewClient());
                        webView.loadUrl(url);
                    }
                }
            }
        }));
    }

    private String buildHtml(String title, String content, String strTime) {
        // The publish time string is converted by timeLong2Str and passed with a fixed colour
        // string, the title and the body to the shared HTML template.
        String time = UserUtilLib.timeLong2Str(strTime);
        return MyWebView.getHtmlString("#3493c8", title, time, content);
    }

    /**
     * 微信支付链接交给系统打开，其余链接带上Referer在当前页面加载
     */
    private class PayRedirectWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the progress bar once any page finishes, including each redirected page.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false for a null URL leaves the navigation to the WebView.
            if (url == null) return false;

            try {
                if(url.startsWith("weixin://wap/pay?")){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // The pay URL is handed to whatever app handles ACTION_VIEW for it. True stops the
                // WebView from loading it too.
                startActivity(intent);
                    return true;
                }
                Map<String, String> map = new HashMap<>();
                map.put("Referer", "https://h5.shop.example");
                // Every other navigation is reloaded here with the Referer header, and true
                // cancels the WebView's own load so the page is not fetched twice without the
                // header.
                view.loadUrl(url, map);
                return true;
            } catch (Exception e) {
                // Any exception, for example no app able to open the pay intent, returns false so
                // the WebView tries the URL itself.
                return false;
            }
        }
    }

    private class DefaultWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // False lets the WebView load every link in place with no extra headers.
            return false;
        }
    }
}
