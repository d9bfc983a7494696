/*
 * Exposes native actions to JavaScript running in a WebView through @JavascriptInterface methods.
 * The page either calls a handler directly or goes through one of the two call overloads, which
 * dispatch on a method name; the JSON overload unpacks its parameters before delegating. Phone and
 * photo requests first hand a value to the host Callback and only then request runtime permissions
 * with codes 2001 to 2004, whose results reach the host activity's permission result callback
 * under those codes. The activity, WebView and Callback are supplied once at construction and
 * shared by every handler.
 */
package com.torrovia.doorbellphone.kingdee;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torrovia.doorbellphone.util.ImageUtils;
import com.torrovia.doorbellphone.ImagePager;

public class H5Bridge {

	/**
	 * Receives values from the page that the host must keep until the matching permission request
	 * completes.
	 */
	public interface Callback {

		void setCallPhoneNum(String phoneNum);

		void setSelectPhotoCount(int count);

	}

	private Activity activity;

	private WebView webView;

	private Callback callback;

	/**
	 * No argument is checked here; closeWindow, getLocalPic and showPic use activity without a
	 * null check, so a non-null activity is a precondition for them.
	 */
	public H5Bridge(Activity con, WebView webView, Callback callback) {
		this.activity = con;
		this.webView = webView;
		this.callback = callback;
	}

	/**
	 * Dispatches on an exact, case-sensitive match of the method name; any name not listed,
	 * including null, falls through and does nothing.
	 */
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void call(String method){
		if("closeWindow".equals(method)) {
			closeWindow();
		} else if("getLocation".equals(method)) {       // 获取当前位置
			getLocation();
		} else if("login".equals(method)) {             // 显示登录页面
			showLogin();
		} else if("initFinish".equals(method)) {       // 渲染完成
			renderFinish();
		}

	}

	/**
	 * The number is stored in the Callback before the CALL_PHONE request (code 2001) so it is
	 * already there when the permission result arrives; nothing is dialled here. When activity is
	 * null neither step runs.
	 */
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void callPhone(String phoneNum) {
		if (activity != null) {
			callback.setCallPhoneNum(phoneNum);
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
					.CALL_PHONE}, 2001);
		}
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void closeWindow() {
		activity.finish();
	}

	/**
	 * Reports the number of photos still selectable as max minus length, defaulting to 9 and 0.
	 * length is parsed first, so if it fails max is never parsed: max "9", length "3" gives 6;
	 * length "x" gives 9 whatever max is; max "x", length "2" gives 7. Integer.valueOf also throws
	 * NumberFormatException on null. A length above max is passed on as a negative count.
	 */
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void getLocalPic(String type, String max, String length) {
		int maxVal = 9;
		int lenVal = 0;
		try {
			lenVal = Integer.valueOf(length);
			maxVal = Integer.valueOf(max);
		} catch(NumberFormatException e) {
			e.printStackTrace();
		}
		if(callback != null) {
			callback.setSelectPhotoCount(maxVal - lenVal);
		}
		// Null or empty type requests storage and camera together (2004), "camera" requests only
		// the camera (2002), "photo" only storage (2003); any other type requests nothing, though
		// the count above is still reported.
		if(TextUtils.isEmpty(type)) {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2004);

		} else if(type.equals("camera")) {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
					.CAMERA}, 2002);

		} else if(type.equals("photo")) {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
					.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2003);
		}
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void getLocation() {

	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void reload() {
		// Bridge calls come on a background thread; the WebView is only used on its own thread.
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.reload();
			}
		});
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void showBack(String info) {

	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void showLogin() {

	}

	/**
	 * picList is a comma-joined string such as the one built by the JSON call overload;
	 * currentIndex is passed on unchanged.
	 */
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void showPic(String picList, int currentIndex) {
		ImagePager.startImagePagerActivity(activity, ImageUtils.sepStringList(picList), currentIndex, null);
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void share(String shareImg) {
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void share(String shareTitle, String shareInfo, String shareImg) {
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void setTitle(String title) {

	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void startBarcodeScanner() {
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void toPay(String payInfo) {
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void renderFinish() {
	}

	/**
	 * Handles "upload", "showPic" and "callPhone"; other names are ignored. Any exception is
	 * logged and swallowed, including a null method in the switch or null JSON, which leaves obj
	 * null.
	 */
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void call(String method, String jsonParam) {
		try {
			JSONObject obj = JSON.parseObject(jsonParam);

			switch(method) {
				case "upload":
					// All three keys must be present or nothing happens; values are read as
					// strings, so a numeric JSON value arrives as its text.
					if(obj.containsKey("type") && obj.containsKey("max") && obj.containsKey("length")) {
						getLocalPic(obj.getString("type"), obj.getString("max"), obj.getString("length"));
					}
					break;
				case "showPic":
					if (obj.containsKey("list") && obj.containsKey("index")) {
						// Joins the list with commas and drops the trailing one: ["a.jpg","b.jpg"]
						// becomes "a.jpg,b.jpg,", then "a.jpg,b.jpg". An empty list leaves an
						// empty string.
						String pics = "";
						JSONArray array = obj.getJSONArray("list");
						for (int i = 0; i < array.size(); i++) {
							pics += array.getString(i);
							pics += ",";
						}
						if (pics.endsWith(","))
							pics = pics.substring(0, pics.length() - 1);

						showPic(pics, obj.getIntValue("index"));
					}
					break;
				case "callPhone":
					if (obj.containsKey("phone")) {
						callPhone(obj.getString("phone"));
					}
					break;
			}
		} catch (Exception e) {
			Log.e("H5 Bridge", "H5 call 方法出错", e);
		}
	}
}
