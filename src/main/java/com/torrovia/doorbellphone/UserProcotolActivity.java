/*
 * Shows the user agreement page in a WebView with a progress bar. onCreate binds the bar before
 * getWebView installs the clients that update it, then loads the agreement address. Links open
 * inside the same WebView, and the bar is hidden when a page finishes. onDestroy clears the
 * WebView's cache and form data and destroys it before the activity is torn down.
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
import android.widget.TextView;

import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.diywidget.MyHorizontalProgressBar;
import com.torrovia.doorbellphone.diywidget.MyWebView;

import net.calvetra.smarthome.R;

public class UserProcotolActivity extends BaseActivity {

    private WebView webView;
    private MyHorizontalProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_procotol);
        initBackButton();
        // Must come before getWebView and the load, since the chrome client writes progress into
        // progressBar.
        initProgressBar();
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(R.string.user_protocol);
        getWebView();
        loadProtocolUrl();
    }

    private void initProgressBar() {
        progressBar = (MyHorizontalProgressBar) findViewById(R.id.pb);
    }

    private void initBackButton() {
        Button button = (Button) findViewById(R.id.btn_back);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadProtocolUrl() {
        webView.loadUrl("http://web.doorbell.example/mobile/app/protocol");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void getWebView() {
        webView = (WebView) findViewById(R.id.web_look_protocol);

        // The view returned by MyWebView.setWebView is the one used from here on, replacing the
        // one found by id.
        webView = MyWebView.setWebView(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Nothing in this class makes the bar visible again, so later navigations run
                // without it.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The cleanup comes before super.onDestroy, and destroy is last, because the WebView may
        // not be used after it.
        webView.clearCache(true);
        webView.clearFormData();
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd("page_user_protool");
        AnalyticsUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onPageStart("page_user_protool");
        AnalyticsUtils.onResume(this);
    }
}
