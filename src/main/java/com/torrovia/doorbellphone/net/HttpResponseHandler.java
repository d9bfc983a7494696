/*
 * Turns each HTTP reply into a toast plus a success or faile call on the wrapped HttpCallback.
 * Transport failures go straight to faile. Successful replies are decoded with JsonCodec.enmake,
 * parsed, and routed by the string in their "error" field. Codes 0, 200 to 204 and 409 count as
 * success; the other listed codes, and any unknown one, count as failure. Each known code has its
 * own string resource named after it.
 */
package com.torrovia.doorbellphone.net;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.torrovia.doorbellphone.util.JsonCodec;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.diywidget.CustomToast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torrovia.doorbellphone.callback.HttpCallback;

import net.calvetra.smarthome.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponseHandler extends TextHttpResponseHandler {
	private final String TAG = "HttpResponseHandler";
	/**
	 * Serves as the toast context and the source of the message strings.
	 */
	private Activity context;
	private HttpCallback callback;

	/**
	 * Both arguments are stored as given; every reply path calls the callback, and every path
	 * except the catch blocks also uses the context.
	 */
	public HttpResponseHandler(Activity context, HttpCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		// Every transport failure, whatever its status code or error, shows the same network
		// message and reports faile; the response body is ignored.
		CustomToast.makeText(context, context.getString(R.string.check_net_connect), Toast.LENGTH_SHORT).show();
		callback.faile();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		try {
			// Decoding happens inside the outer try, so an exception from enmake ends in faile
			// instead of escaping.
			responseBody = JsonCodec.enmake(responseBody);// 还原json格式
			LogUtil2.i(TAG, "content:" + responseBody);
			try {
				JSONObject obj = new JSONObject(responseBody);
				// getString throws JSONException when the key is missing, and the inner catch
				// turns that into faile; codes are compared as text, so only exact strings such as
				// "200" match.
				String error_code = obj.getString("error");

				if (error_code.equals("0")) {
					// Success codes show their toast with 2 passed as the duration, while the
					// failure branches pass Toast.LENGTH_SHORT.
					CustomToast.makeText(context, context.getString(R.string._0), 2).show();
					// callback.success runs inside both try blocks, so if it throws, a catch below
					// also calls faile on the same callback.
					callback.success(obj);
				} else if (error_code.equals("200")) {
					CustomToast.makeText(context, context.getString(R.string._200), 2).show();
					callback.success(obj);
				} else if (error_code.equals("201")) {
					CustomToast.makeText(context, context.getString(R.string._201), 2).show();
					callback.success(obj);
				} else if (error_code.equals("202")) {
					CustomToast.makeText(context, context.getString(R.string._202), 2).show();
					callback.success(obj);
				} else if (error_code.equals("203")) {
					CustomToast.makeText(context, context.getString(R.string._203), 2).show();
					callback.success(obj);
				} else if (error_code.equals("204")) {
					CustomToast.makeText(context, context.getString(R.string._204), 2).show();
					callback.success(obj);
				} else if (error_code.equals("300")) {
					CustomToast.makeText(context, context.getString(R.string._300), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("301")) {
					CustomToast.makeText(context, context.getString(R.string._301), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("302")) {
					CustomToast.makeText(context, context.getString(R.string._302), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("303")) {
					CustomToast.makeText(context, context.getString(R.string._303), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("304")) {
					CustomToast.makeText(context, context.getString(R.string._304), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("400")) {
					CustomToast.makeText(context, context.getString(R.string._400), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("401")) {
					CustomToast.makeText(context, context.getString(R.string._401), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("402")) {
					CustomToast.makeText(context, context.getString(R.string._402), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("403")) {
					CustomToast.makeText(context, context.getString(R.string._403), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("404")) {
					CustomToast.makeText(context, context.getString(R.string._404), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("405")) {
					CustomToast.makeText(context, context.getString(R.string._405), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("406")) {
					CustomToast.makeText(context, context.getString(R.string._406), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("407")) {
					CustomToast.makeText(context, context.getString(R.string._407), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("408")) {
					CustomToast.makeText(context, context.getString(R.string._408), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("409")) {
					// 409 is the one success code that shows no toast.
					callback.success(obj);
				} else if (error_code.equals("410")) {
					CustomToast.makeText(context, context.getString(R.string._410), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("411")) {
					CustomToast.makeText(context, context.getString(R.string._411), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("412")) {
					CustomToast.makeText(context, context.getString(R.string._412), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("413")) {
					CustomToast.makeText(context, context.getString(R.string._413), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("414")) {
					// 414 alone places its toast at the top, centred horizontally.
					CustomToast.makeText(context, context.getString(R.string._414), Toast.LENGTH_SHORT).setLayoutGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL).show();
					callback.faile();
				} else if (error_code.equals("500")) {
					CustomToast.makeText(context, context.getString(R.string._500), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("501")) {
					CustomToast.makeText(context, context.getString(R.string._501), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("502")) {
					CustomToast.makeText(context, context.getString(R.string._502), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("503")) {
					CustomToast.makeText(context, context.getString(R.string._503), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else if (error_code.equals("504")) {
					CustomToast.makeText(context, context.getString(R.string._504), Toast.LENGTH_SHORT).show();
					callback.faile();
				} else {
					// Any code not listed above, including an empty string, falls back to the
					// generic unknown-error message and faile.
					CustomToast.makeText(context, context.getString(R.string.unknow_error), Toast.LENGTH_SHORT).show();
					callback.faile();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				callback.faile();
			}
		} catch (Exception e) {
			// Reached by failures outside JSON parsing, such as those from decoding, showing
			// toasts or the callback itself.
			e.printStackTrace();
			callback.faile();
		}
	}
}
