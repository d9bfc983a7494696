/*
 * Shows the help page in a WebView. It loads the remote page when a network is active, and
 * otherwise HTML built from three string resources. initWebView then applies settings, clients and
 * cookie and cache clearing to the same view. Both the back button and the BACK key step through
 * WebView history before closing the screen. progressBar follows page-load progress and is hidden
 * once a page finishes.
 */
package com.torrovia.doorbellphone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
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

import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.diywidget.MyHorizontalProgressBar;
import com.torrovia.doorbellphone.diywidget.MyWebView;

import net.calvetra.smarthome.R;

/**
 * 说明Activity
 */
public class ActivityNotic extends BaseActivity{

	private WebView webView;/**说明页部分*/
	private MyHorizontalProgressBar progressBar;

	/**
	 * Returns true only when an active network exists and reports itself available; with no active
	 * network it returns false.
	 */
	private boolean isNetworkAvailable(){
		ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null){
			return cm.getActiveNetworkInfo().isAvailable();
		}
		else{
			return false;
		}
	}

	@SuppressLint("JavascriptInterface")
	private WebView initWebView(){
		// The view returned by MyWebView.setWebView is stored back into webView and configured
		// further below.
		webView = MyWebView.setWebView(webView);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// The app's private "database" directory serves as the geolocation database path.
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();// 地理位置数据库路径

        // 开启 
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);  
      // 定位权限
      webView.setWebChromeClient(new WebChromeClient(){
          // Answers every location request with deny and do-not-remember, so pages get no
          // position.
          public void onGeolocationPermissionsShowPrompt(String origin,GeolocationPermissions.Callback callback) {
              callback.invoke(origin, false, false);
              super.onGeolocationPermissionsShowPrompt(origin, callback);
          }

          /**进度条回调 */
          public void onProgressChanged(WebView view,int progress) {
              // WebView reports progress from 0 to 100, and the value is passed straight to the
              // bar.
              progressBar.setProgress(progress);

              super.onProgressChanged(view, progress);
          }
      });

      webView.setWebViewClient(new WebViewClient() {
          @Override
          public void onPageFinished(WebView view, String url) {/**页面加载完成*/
              super.onPageFinished(view, url);
              // The bar is hidden after a page finishes, and nothing here shows it again on later
              // navigation.
              progressBar.setVisibility(View.GONE);
          }

          public void onPageStarted(WebView view, String url, Bitmap favicon) {
              super.onPageStarted(view, url, favicon);
          }

          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
              view.loadUrl(url); // 当打开新链接时，使用当前的 WebView，不会使用系统其他浏览器
              return true;
          }

      });
      
      // Removes all cookies and session cookies and clears the cache and history before the
      // configured view is returned.
      CookieManager.getInstance().removeAllCookie();
      CookieSyncManager.createInstance(this);
      CookieSyncManager.getInstance().startSync();
      CookieManager.getInstance().removeSessionCookie();
      webView.clearCache(true);
      webView.clearHistory();
      
      return webView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notic);

		TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.instructions);

        String line0 = getString(R.string.instructions_1);
        String line1 = getString(R.string.instructions_2);
		String line2 = getString(R.string.instructions_3);

		webView = (WebView) findViewById(R.id.webview_content);
		// The source is chosen once at creation; a later change in connectivity does not reload
		// the page.
		if(isNetworkAvailable()) {
            webView.loadUrl("http://web.example/mobile/apphelp?appType=1");
        }else{
            //无网络的时候从本地读取
            webView.loadDataWithBaseURL(null, line0 + line1 + line2, "text/html", "utf-8", null);
        }

		// progressBar must be assigned before initWebView installs the callbacks that use it.
		progressBar = (MyHorizontalProgressBar) findViewById(R.id.pb_help);

		Button back = (Button) findViewById(R.id.btn_back);
		back.setVisibility(View.VISIBLE);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as onKeyDown: go back in the page history while possible, otherwise
				// close the screen.
				if (webView.canGoBack()) {
					webView.goBack();
				}
				else {
					finish();
				}
			}
		});

		// Settings and clients are applied after the load call above.
		webView = initWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtils.onPageEnd("page_Instructions");
		AnalyticsUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.onPageStart("page_Instructions");
		AnalyticsUtils.onResume(this);
	}

}
