/*
 * Shows one news item passed in through intent extras. The title, time and HTML body are wrapped
 * into a page by MyWebView.getHtmlString, every img tag is resized with Jsoup, and the result
 * loads into a WebView whose progress drives a horizontal bar. When no body is passed, the WebView
 * is hidden and a static image shows in its place. The share button opens a OnekeyShare panel
 * whose links join a fixed prefix with the news id. onCreate has to build the views and the
 * WebView before loadNewsData touches them.
 */
package com.torrovia.doorbellphone;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.torrovia.doorbellphone.diywidget.MyHorizontalProgressBar;
import com.torrovia.doorbellphone.diywidget.MyWebView;

import net.calvetra.smarthome.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsDetailActivity extends BaseActivity{
    private WebView webView;
    private String formattedTime;
    private String newsContent;
    private String newsId;
    private String imageUrl;
    private String newsTitle;
    private ImageView shareButton;
    private ImageView detailImage;
    private MyHorizontalProgressBar progressBar;
    /**
     * Assigned at the end of onCreate; shareNews reads it only on later button clicks.
     */
    private String newsShareUrlPrefix;
    /**
     * Parses the whole page, sets width="100%" and height="auto" on every img element so that
     * images scale to the WebView's width, and then serializes the document back to a string.
     */
    private String formatHtmlImages(String content) {
        Document doc = Jsoup.parse(content);
        Elements imgs = doc.getElementsByTag("img");
        for (Element e : imgs) {
            e.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }
    private String buildHtml() {
        return MyWebView.getHtmlString("#2c80ff", newsTitle, formattedTime, newsContent);
    }
    private void initProgressBar() {
        progressBar = (MyHorizontalProgressBar) findViewById(R.id.pb);
    }
    private void loadNewsData() {
        // A missing time or the literal "0" becomes an empty string, so no time is printed in the
        // page.
        formattedTime = getIntent().getStringExtra("formattime");
        newsId = getIntent().getStringExtra("id");
        imageUrl = getIntent().getStringExtra("imageUrl");
        if(formattedTime == null || formattedTime.equals("0")){
            formattedTime = "";
        }
        newsTitle = getIntent().getStringExtra("title");
        if(newsTitle == null){
            newsTitle = "";
        }
        newsContent = getIntent().getStringExtra("msg");
        // A null body switches to image-only mode; in that branch shareButton keeps whatever
        // visibility the layout gave it.
        if(newsContent == null){
            newsContent = "";
            detailImage.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }else{
            shareButton.setVisibility(View.VISIBLE);
            detailImage.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            String newsContentData = buildHtml();
            // Images are resized after wrapping, so every img in the combined page gets the same
            // sizing.
            newsContentData = formatHtmlImages(newsContentData);
            // With a null base URL, relative links in the content have no base to resolve against.
            webView.loadDataWithBaseURL(null,newsContentData, "text/html", "utf-8", null);
        }
    }
    private void shareNews(){
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(newsTitle);
        // Title URL and content URL are the same link: for example, id "42" gives the prefix
        // followed by "42".
        oks.setTitleUrl(newsShareUrlPrefix + newsId);
        oks.setText(newsTitle);
        oks.setImageUrl(imageUrl);
        oks.setUrl(newsShareUrlPrefix + newsId);
        oks.show(NewsDetailActivity.this);
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void getWebView() {
        // MyWebView.setWebView configures the layout's WebView and returns the instance that is
        // used from here on.
        webView = MyWebView.setWebView((WebView) findViewById(((R.id.web_look_protocol))));
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Forwards the WebView's progress value, 0 to 100, to the custom bar.
                progressBar.setProgress(newProgress);;
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load tapped links itself instead of passing
                // them to another app.
                return false;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is hidden after the first finished load and is never made visible again.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.news));
        shareButton = (ImageView) findViewById(R.id.iv_more);
        shareButton.setBackgroundResource(R.drawable.share_message);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNews();
            }
        });
        detailImage = (ImageView) findViewById(R.id.iv_activitydetail);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_procotol);
        // Order matters: initView and getWebView assign detailImage, shareButton and webView, and
        // loadNewsData dereferences all three.
        initView();
        initProgressBar();
        getWebView();
        loadNewsData();
        newsShareUrlPrefix = "http://web.news.example/mobile/news/pageview?id=";
    }
    @Override
    protected void onDestroy() {
        // 关闭页面，播放停止
        webView.clearCache(true);
        // Cache, form data and child views are cleared before destroy(), and super.onDestroy runs
        // last.
        webView.clearFormData();
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }
}
