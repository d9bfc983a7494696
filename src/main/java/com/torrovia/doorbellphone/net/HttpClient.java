/*
 * Sends the app's server requests. Each request method builds JSON text by hand, escapes every
 * string argument through jsonText, passes the result through JsonCodec.make and posts it as the
 * single form field "json" to BASE_URL. get and post pick a client on each call through getClient:
 * the shared synchronous client on threads without a Looper, and the shared asynchronous one
 * otherwise. Both clients are static, so timeouts and cancellation act on state that every caller
 * shares. Replies go to the handler passed in.
 */
package com.torrovia.doorbellphone.net;

import android.content.Context;
import android.os.Looper;

import com.torrovia.doorbellphone.util.JsonCodec;
import com.torrovia.doorbellphone.util.LogUtil2;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import org.json.JSONObject;

public class HttpClient {
	private static final String TAG = "HttpClient";
	/**
	 * Both clients live for the whole process; calling setTimeout on either changes the timeout
	 * for every later request made through it.
	 */
	private static AsyncHttpClient syncHttpclient = new SyncHttpClient();
	private static AsyncHttpClient asyncHttpclient = new AsyncHttpClient();

	/**
	 * The gateway root comes from the system property alarm.gateway when it is set, otherwise from
	 * a built-in default; it must end with a slash because the path is appended directly.
	 */
	private static String BASE_URL = System.getProperty("alarm.gateway", "http://203.0.113.10:8080/") + "AJBWeb/mobile/mobile.action";

	/**
	 * Escapes a value so it can sit between quotes in the hand-built JSON. quote adds the escapes
	 * plus surrounding quotes, and substring strips the quotes again; for example, the input a"b
	 * comes back as a\"b. String.valueOf turns a null argument into the text null.
	 */
	private static String jsonText(String value) {
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * Cancels, with interruption, the requests tied to this context on the client the calling
	 * thread maps to, so it must be called from the same kind of thread that started them.
	 */
	public static void cancelRequest(Context context) {

		getClient().cancelRequests(context, true);
	}

	public static void control(String mark, String user_id, String control_type, String device, String zone,
			String devicemainpsw, HttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		String json = "{\"action\":\"Option\",\"method\":\"alert\",\"mark\":\"" + jsonText(mark) + "\",\"control_type\":\""
				+ jsonText(control_type) + "\",\"user_id\":\"" + jsonText(user_id) + "\",\"device\":\"" + jsonText(device)
				+ "\",\"zone\":\"" + jsonText(zone) + "\",\"devicemainpsw\":\"" + jsonText(devicemainpsw) + "\"}";
		json = JsonCodec.make(json);
		params.put("json", json);
		post(params, responseHandler);
	}

	public static void controlOutput(String mark, String user_id, String device_num, String deviceout_num, int status,
			HttpResponseHandler responseHandler) {
		//输出开关
		RequestParams params = new RequestParams();
		// status is concatenated without jsonText, so the number goes out as a quoted string; for
		// example, 1 becomes "devices_state":"1".
		String json = "{\"action\":\"Option\",\"method\":\"switchOpt\",\"mark\":\"" + jsonText(mark) + "\",\"user_id\":\""
				+ jsonText(user_id) + "\",\"device_num\":\"" + jsonText(device_num) + "\",\"deviceout_num\":\""
				+ jsonText(deviceout_num) + "\",\"devices_state\":\"" + status + "\"}";
		json = JsonCodec.make(json);
		params.put("json", json);
		post(params, responseHandler);
	}

	public static void downloadAPK(Context context, String url, BinaryHttpResponseHandler fileResponseHandler) {
		// Fetches the given absolute URL, not BASE_URL, and sets no timeout, so it runs with
		// whatever timeout the chosen client last received.
		getClient().get(context, url, fileResponseHandler);
	}

	public static void get(RequestParams params, ResponseHandlerInterface responseHandler) {
		// GET requests get a 20-second timeout; post sets 40 seconds on the same shared client.
		getClient().setTimeout(20 * 1000);
		getClient().get(BASE_URL, params, responseHandler);
		LogUtil2.i(TAG, BASE_URL);
		LogUtil2.i(TAG, "" + params);
	}

	private static AsyncHttpClient getClient() {
		// Return the synchronous HTTP client when the thread is not prepared
		if (Looper.myLooper() == null)
			return syncHttpclient;
		return asyncHttpclient;
	}

	public static void getDefenceStatu(String user_id, String device_num, String page, String rows,
			HttpResponseHandler responseHandler) {
		//获取布撤防状态
		RequestParams params = new RequestParams();
		// page and rows are strings here and pass through jsonText, unlike getLog, whose int page
		// is concatenated directly.
		String json = "{\"action\":\"Option\",\"method\":\"getAlertStatu\",\"user_id\":\"" + jsonText(user_id)
				+ "\" , \"device_num\":\"" + jsonText(device_num) + "\",\"page\":\"" + jsonText(page) + "\",\"rows\":\""
				+ jsonText(rows) + "\"}";

		json = JsonCodec.make(json);
		params.put("json", json);
		post(params, responseHandler);
	}

	public static void getDevicesState(String user_id, ResponseHandlerInterface responseHandler) {
		RequestParams params = new RequestParams();

		String json = "{\"action\":\"User\",\"method\":\"getDevicestatu\",\"user_id\":\"" + jsonText(user_id) + "\"}";

		json = JsonCodec.make(json);
		params.put("json", json);
		post(params, responseHandler);
	}

	public static void getLog(String src, String user_id, String type, String time_start, String time_over, int page,
			String rows, String sort, String order, String help_id, HttpResponseHandler responseHandler) {
		//获取日志
		RequestParams params = new RequestParams();

		String json = "{\"action\":\"Alert\",\"method\":\"info\",\"user_id\":\"" + jsonText(user_id) + "\",\"type\":\""
				+ jsonText(type) + "\",\"time_start\":\"" + jsonText(time_start) + "\",\"src\":\"" + jsonText(src)
				+ "\",\"help_id\":\"" + jsonText(help_id) + "\",\"time_over\":\"" + jsonText(time_over)
				+ "\",\"page\":\"" + page + "\",\"rows\":\"" + jsonText(rows) + "\",\"sort\":\"" + jsonText(sort)
				+ "\",\"order\":\"" + jsonText(order) + "\"}";

		json = JsonCodec.make(json);
		params.put("json", json);
		post(params, responseHandler);
	}

	public static void getOutStatu(String user_id, String device_num, String page, String rows,
			HttpResponseHandler responseHandler) {
		//获取输出开关的状态
		RequestParams params = new RequestParams();
		String json = "{\"action\":\"Option\",\"method\":\"getSwitchStatu\",\"user_id\":\"" + jsonText(user_id)
				+ "\",\"device_num\":\"" + jsonText(device_num) + "\",\"page\":\"" + jsonText(page) + "\",\"rows\":\""
				+ jsonText(rows) + "\"}";

		json = JsonCodec.make(json);
		params.put("json", json);
		post(params, responseHandler);
	}

	public static void getUserCustomDevice(String userName, HttpResponseHandler responseHandler) {
		//获取用户设备
		RequestParams params = new RequestParams();

		String json = "{\"action\":\"User\",\"method\":\"deviceList\",\"user_id\":\"" + jsonText(userName) + "\"}";

		json = JsonCodec.make(json);
		params.put("json", json);
		post(params, responseHandler);
	}

	public static void post(RequestParams params, ResponseHandlerInterface responseHandler) {
		// The 40-second timeout is set before every post because a get may have left the shared
		// client at 20 seconds.
		getClient().setTimeout(40 * 1000);
		getClient().post(BASE_URL, params, responseHandler);
		// On the synchronous client the post call above blocks until the reply is handled, so
		// these lines log only after that.
		LogUtil2.i(TAG, "URL:" + BASE_URL);
		LogUtil2.i(TAG, "params:" + params);
	}

	public static void setUserMark(String mark, String userName, HttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();

		String json = "{\"action\":\"User\",\"method\":\"setMark\",\"user_id\":\"" + jsonText(userName) + "\",\"mark\":\""
				+ jsonText(mark) + "\"}";

		json = JsonCodec.make(json);
		params.put("json", json);
		post(params, responseHandler);
	}

	public static void updateDeviceName(String mark, String userName, String deviceName, String deviceId,
			int outputId, String outputName, int zoneNo, String zoneName, HttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();

		// Builds a devices array holding one device with exactly one zone entry and one out entry;
		// zoneNo and outputId go in unescaped as quoted numbers.
		String json = "{\"action\":\"User\",\"method\":\"setDevice\",\"mark\":\"" + jsonText(mark) + "\",\"user_id\":\""
				+ jsonText(userName) + "\",\"devices\":[{\"device\":{\"name\":\"" + jsonText(deviceName) + "\",\"num\":\""
				+ jsonText(deviceId) + "\"},\"zone\":[{\"zoneno\":\"" + zoneNo + "\",\"zonename\":\"" + jsonText(zoneName)
				+ "\"}],\"out\":[{\"outid\":\"" + outputId + "\",\"outname\":\"" + jsonText(outputName)
				+ "\"}]}]" + "}";

		// Logs the JSON text as built, before it goes through JsonCodec.make.
		LogUtil2.i(TAG, json);
		json = JsonCodec.make(json);
		params.put("json", json);
		post(params, responseHandler);
	}

	public static void updateMainCancelKey(String mark, String user_id, String user_oldpsw, String user_newpsw,
			HttpResponseHandler responseHandler) {
		//修改撤防密码
		RequestParams params = new RequestParams();
		// Same request shape as updateMainDefenceKey; only the method name differs, ending in 1
		// here and in 0 there.
		String json = "{\"action\":\"User\",\"method\":\"setDevicemainpsw1\",\"mark\":\"" + jsonText(mark) + "\",\"user_id\":\""
				+ jsonText(user_id) + "\",\"user_oldpsw\":\"" + jsonText(user_oldpsw) + "\",\"user_newpsw\":\""
				+ jsonText(user_newpsw) + "\"}";

		json = JsonCodec.make(json);
		params.put("json", json);
		post(params, responseHandler);
	}

	public static void updateMainDefenceKey(String mark, String user_id, String user_oldpsw, String user_newpsw,
			HttpResponseHandler responseHandler) {
		//修改布防密码
		RequestParams params = new RequestParams();
		String json = "{\"action\":\"User\",\"method\":\"setDevicemainpsw0\",\"mark\":\"" + jsonText(mark) + "\",\"user_id\":\""
				+ jsonText(user_id) + "\",\"user_oldpsw\":\"" + jsonText(user_oldpsw) + "\",\"user_newpsw\":\""
				+ jsonText(user_newpsw) + "\"}";

		json = JsonCodec.make(json);
		params.put("json", json);
		post(params, responseHandler);
	}
}
