/*
 * Shows the privacy policy page in a WebView with a progress bar and a back button that closes the
 * screen. onCreate sets up the back button and progress bar, configures the WebView, then loads
 * the fixed policy URL. The chrome client feeds load progress to the bar, and the view client
 * hides the bar when a page finishes.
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

import com.torrovia.doorbellphone.diywidget.MyHorizontalProgressBar;
import com.torrovia.doorbellphone.diywidget.MyWebView;

import net.calvetra.smarthome.R;

/**
 * 用户隐私权政策
 */
public class PrivacyAgreementActivity extends BaseActivity {

  private MyHorizontalProgressBar progressBar;
  private WebView webView;

  private void initProgressBar() {
    progressBar = (MyHorizontalProgressBar) findViewById(R.id.pb);
  }

  private void initBackButton() {
    Button backView = (Button) findViewById(R.id.btn_back);
    backView.setVisibility(View.VISIBLE);
    backView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void loadPrivacyPage() {
    webView.loadUrl("http://web.doorbell.example/mobile/brand/privacy");
  }

  /**
   * Finds and configures the WebView itself, so it must run before loadPrivacyPage, which uses the
   * webView field.
   */
  @SuppressLint("SetJavaScriptEnabled")
  private void getWebView() {
    webView = (WebView) findViewById(R.id.web_look_protocol);
    webView = MyWebView.setWebView(webView);

    webView.setWebChromeClient(new WebChromeClient() {

      public void onProgressChanged(WebView view, int progress) {
        // Progress from 0 to 100 is forwarded for every page the WebView loads.
        progressBar.setProgress(progress);
        super.onProgressChanged(view, progress);
      }
    });

    webView.setWebViewClient(new WebViewClient() {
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
        // False keeps every link inside this WebView instead of handing it to another app.
        return false;
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_procotol);
    initBackButton();
    // The progress bar must be found before the page loads, because the WebView callbacks write to
    // it.
    initProgressBar();

    TextView tv_title = (TextView) findViewById(R.id.tv_title);
    tv_title.setText(R.string.user_privacy);
    getWebView();
    loadPrivacyPage();
  }

  @Override
  protected void onDestroy() {
    // Cache and form data are cleared and child views removed before the WebView is destroyed when
    // the activity ends.
    webView.clearCache(true);
    webView.clearFormData();
    webView.removeAllViews();
    webView.destroy();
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

}
