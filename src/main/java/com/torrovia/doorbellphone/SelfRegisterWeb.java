/*
 * Shows the self-registration web page in a WebView prepared by MyWebView.setWebView. A progress
 * bar follows the loading and is hidden when a page finishes. The back button steps back through
 * the WebView's history and closes the screen only when there is no earlier page.
 */
package com.torrovia.doorbellphone;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.torrovia.doorbellphone.diywidget.MyHorizontalProgressBar;
import com.torrovia.doorbellphone.diywidget.MyWebView;

import net.calvetra.smarthome.R;

/**
 * Self-registration page, opened from the login screen with its "title". The page address is the
 * setting "selfregister.url".
 */
public class SelfRegisterWeb extends BaseActivity {

    private WebView webView;
    private MyHorizontalProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies the back button, title, progress bar and WebView that are looked up
        // below.
        setContentView(R.layout.activity_user_procotol);
        Button button = (Button) findViewById(R.id.btn_back);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        progressBar = (MyHorizontalProgressBar) findViewById(R.id.pb);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        // If the "title" extra is missing, the title is left empty.
        textView.setText(getIntent().getStringExtra("title"));
        webView = MyWebView.setWebView((WebView) findViewById(R.id.web_look_protocol));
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
                // Returning false keeps every link inside this WebView rather than passing it to
                // an outside browser.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Nothing shows the bar again, so it stays hidden after the first finished page,
                // even while later pages load.
                progressBar.setVisibility(View.GONE);
            }
        });
        // Reads the JVM system property first and falls back to the built-in default address only
        // when the property is unset.
        webView.loadUrl(System.getProperty("selfregister.url", "http://web.doorbell.example/mobile/app/register"));
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's native resources; webView must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
