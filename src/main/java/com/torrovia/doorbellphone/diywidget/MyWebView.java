/*
 * A WebView subclass with methods callable from page JavaScript, plus static helpers that build
 * simple HTML snippets and apply a settings profile to any WebView. initConfig enables JavaScript
 * and binds this same object under two names, so page scripts reach the @JavascriptInterface
 * methods through either one. The getHtmlString overloads concatenate their arguments into markup,
 * and setWebView configures and returns the WebView it is given.
 */
package com.torrovia.doorbellphone.diywidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

/*
------------------------------------------------------------------
描  述 : Webview扩展类
名  称 : MyWebView
------------------------------------------------------------------
 */
public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Reachable from page script only after initConfig has bound the object and a page has loaded;
	 * it returns a File for the relative path "test".
	 */
	@JavascriptInterface
	public File uploadIdcardFile(){
		
		return new File("test");	
	}

	@JavascriptInterface
	public File changeIdcardFile(){

		return new File("test");
	}

	/**
	 * Arguments are inserted verbatim; bgcolor sets the font colour of both the 24px title and the
	 * 16px subtitle, and content is wrapped in a plain div around a div of class row.
	 */
	public static String getHtmlString(String bgcolor, String title,
			String subtitle, String content) {
		String forcasthtml = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=0\">\n"
				+ "<div class=\"text\" style=\" font-size:24px; text-align:center;\">\n"
				+ "<font color=\""
				+ bgcolor
				+ "\">"
				+ title
				+ "</font>\n"
				+ "</div>\n"
				+ "<div class=\"text\" style=\" font-size:16px; text-align:center;\">\n"
				+ "<font color=\""
				+ bgcolor
				+ "\">"
				+ subtitle
				+ "</font>\n"
				+ "</div>\n" + "<div>\n" + "<div class=\"row\">\n" + content
				+ "</div>\n" + "</div>";
		return forcasthtml;
	}

	/**
	 * Same markup as the four-argument version except that align sets the title's text-align; the
	 * subtitle stays centred.
	 */
	public static String getHtmlString(String bgcolor, String title,
			String subtitle, String content, String align) {
		String forcasthtml = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=0\">\n"
				+ "<div class=\"text\" style=\" font-size:24px; text-align:"
				+ align
				+ ";\">\n"
				+ "<font color=\""
				+ bgcolor
				+ "\">"
				+ title
				+ "</font>\n"
				+ "</div>\n"
				+ "<div class=\"text\" style=\" font-size:16px; text-align:center;\">\n"
				+ "<font color=\""
				+ bgcolor
				+ "\">"
				+ subtitle
				+ "</font>\n"
				+ "</div>\n" + "<div>\n" + "<div class=\"row\">\n" + content
				+ "</div>\n" + "</div>";
		return forcasthtml;
	}

	/**
	 * Applies the settings to the WebView passed in and returns that same instance, so calls can
	 * be chained.
	 */
	public static WebView setWebView(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		//设置是否支持缩放
		webView.getSettings().setSupportZoom(false);
		// 支持放大缩小按钮
		webView.getSettings().setBuiltInZoomControls(false);
		// 通过代码控制webview的缓存方式
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置水平滚动条是否可见
		webView.setHorizontalScrollBarEnabled(false);
		// 设置垂直滚动条是否可见
		webView.setVerticalScrollBarEnabled(true);
		// 设置滚动条样式
		webView.setVerticalScrollbarOverlay(false);
		// 设置关闭webView对密码的记录
		webView.getSettings().setSavePassword(false);
		// 移除默认接口
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		return webView;
	}
	/**
	 * Bindings added here reach page scripts only after the next page load, so this must be called
	 * before the page is loaded.
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void initConfig(){
		this.getSettings().setJavaScriptEnabled(true);
		// Both names expose this same object and its annotated methods.
		this.addJavascriptInterface(this,"idcardFile");
		this.addJavascriptInterface(this,"faceFile");
	}
}
