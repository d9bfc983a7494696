/*
 * Receives JPush broadcasts and turns them into app actions. It saves the registration ID, and
 * passes the extras JSON of custom messages, received notifications and (on one manufacturer's
 * devices) opened notifications to processPushMessage. That method drops everything while push is
 * not set up. It then reads payloads that contain "tm" as type-2 alarms, and all others as a
 * category in "a" with a sub-command in "m". DBManager.checkPushData filters repeated pushes
 * before anything is acted on. Each category then starts an activity, sends a local broadcast,
 * clears local session data or re-syncs push and community config. The appContext, notificationId
 * and randomCode fields are written during one onReceive and read by the helpers it calls, so
 * those helpers must run after onReceive has set them.
 */
package com.torrovia.doorbellphone.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.ActivityAlarm;
import com.torrovia.doorbellphone.ActivityFeedBack;
import com.torrovia.doorbellphone.ActivityLogin;
import com.torrovia.doorbellphone.ActivityLoginOther;
import com.torrovia.doorbellphone.ActivityNewsList;
import com.torrovia.doorbellphone.ActivityTemperatureAlarm;
import com.torrovia.doorbellphone.ActivityWeb;
import com.torrovia.doorbellphone.NotificationNewsActivity;
import com.torrovia.doorbellphone.apprtc.CallActivity;
import com.torrovia.doorbellphone.ad.request.ChooseHouseModel;
import com.torrovia.doorbellphone.util.PushManager;
import com.torrovia.doorbellphone.util.CommunityConfigSync;
import com.torrovia.doorbellphone.util.ContactsManager;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.fragment.LifeFragment;
import com.torrovia.doorbellphone.net.Entity.PropertyRequest;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;
import com.torrovia.smarthouse.zzw.commonlib.urls.ServerUrls;

import java.util.Iterator;
import java.util.List;

import net.calvetra.smarthome.R;

/**
 * Fields here are not passed as arguments but carry values between onReceive and its helpers
 * during a single broadcast.
 */
public class JpushReceiver extends BroadcastReceiver
{
	/**
	 * Assigned at the top of onReceive; getType, cancelNotification, refreshCommunityConfig and
	 * the activity launches all depend on it being set first.
	 */
	private Context appContext;
	private String notificationTitle = null;
	/**
	 * Starts at -1 and is overwritten from EXTRA_NOTIFICATION_ID before each processPushMessage
	 * call; Bundle.getInt yields 0 when the extra is absent. It is forwarded to the alarm and call
	 * screens and used to clear the shown notification afterwards.
	 */
	private int notificationId = -1;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Written only as a side effect of getPushId, which runs inside the duplicate check. The call
	 * branch reads it later, so it holds the "i" value of the push being handled, or null.
	 */
	String randomCode = null;

	/*
	 * 处理手机号码变更推送
	 */
	private void handlePhoneNumberChange(JSONObject extras)
	{
		// Expects an array "p" of phone numbers; when it is missing or empty, nothing is changed
		// and only a log line is written.
		JSONArray jsonArray = extras.getJSONArray("p");
		if (jsonArray != null && jsonArray.size() > 0)
		{
			try
			{
				LogUtil2.i("torroviaPush","收到极光推送正在进行手机号码变更...");
				String[] phones = null;
				// The array is sized from the JSON array, so the index i stays within bounds while
				// copying each element's toString in order.
				phones = new String[jsonArray.size()];
				Iterator<?> iterator = jsonArray.iterator();
				int i = 0;
				while (iterator.hasNext())
				{
					phones[i++] = iterator.next().toString();
				}

				// All numbers go to ContactsManager in one updateContact call with true as the
				// first argument.
				new ContactsManager(appContext).updateContact(true,phones);
			}
			catch (Exception e)
			{
				// Any failure here is printed and swallowed, so onReceive still goes on to
				// processPushMessage for the same message.
				System.out.println("**************" + e.getMessage());
			}
		}
		else
		{
			LogUtil2.i("torroviaPush","推送方式更新通讯录时，极光推送内容为空不执行操作");
		}

	}

	/**
	 *	自定义消息下的动作--异地登录，或者特殊情况下用户被登出	
	 */
	private void clearLocalData()
	{
		// The push registration is cleared first, then the database and the whole "app" preference
		// file, which removes the token, cell_id and randnum that other branches read.
		clearPush();

		DBManager.getIntance().clearDB();
		AppUtils.clearPerfssences("app");

		LogUtil2.i("torroviaPush","收到异地登录是否通话中 : " + APP.isInCall);

		// Sent whether or not a call is active; isInCall is only logged, and any listening call
		// screen is expected to finish on this action.
		Intent intent = new Intent("com.torrovia.smarthouse.callactivity_finishcall");
		LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
	}

	/**
	 *	异地登录的统一处理
	 */
	private void handleOtherLogin()
	{
		LogUtil2.i("torroviaPush","isOtherLogin");
		// Local data is wiped before the other-login screen opens, so that screen starts with no
		// session left.
		clearLocalData();

		// 跳转至异地登录界面
		Intent otherlogin = new Intent(appContext, ActivityLoginOther.class);
		// NEW_TASK is required because a receiver's Context is not an Activity.
		otherlogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(otherlogin);
	}

	/*
	 * 重新初始化Push
	 */
	private void reinitPush()
	{
		PushManager.getInstance().reInitPush();
	}

	//刷新小区配置信息
	private void refreshCommunityConfig()
	{
		// Does nothing if called before onReceive has stored a context; the request takes the
		// saved token and community_id and a null listener.
		if (appContext != null)
		{
			String token = AppUtils.ReadSharedPerference("app", "token");
			String communityId = AppUtils.ReadSharedPerference("app","community_id");
			new PropertyRequest().getCommunityConfig(appContext, token,communityId,null);
		}
	}

	/**
	 * 处理消息类型返回文字
	 * @param type
	 * @return
	 */
	private String getType(String type)
	{
		// Maps call type codes "0" to "4" to string resources that are appended to the caller
		// name; for example calltype "1" gives callname plus the door label. Any other code
		// returns an empty string, so only the name shows.
		if (type.equals("0"))
		{
			return appContext.getString(R.string.user_phone);
		}
		else if (type.equals("1"))
		{
			return appContext.getString(R.string.door);
		}
		else if (type.equals("2"))
		{
			return appContext.getString(R.string.manager_center);
		}
		else if (type.equals("3"))
		{
			return appContext.getString(R.string.wall_door);
		}
		else if (type.equals("4"))
		{
			return appContext.getString(R.string.cell);
		}
		else
		{
			return "";
		}

	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The context is kept in the field before the action is checked, because every branch
		// below reaches helpers that use appContext.
		Bundle bundle = intent.getExtras();
		appContext = context;

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
		{
			// The registration ID is stored in preference file "x" under "RegistrationID".
			AppUtils.SharedPerferencesCreat("x", "RegistrationID", bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
			LogUtil2.i("torroviaPush","JPUSH 注册成功");
			LogUtil2.i("regID-",JPushInterface.getRegistrationID(context));
		}
		else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
		{
			String messageTitle = bundle.getString(JPushInterface.EXTRA_TITLE);
			String messageExtras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String messageAlert = bundle.getString(JPushInterface.EXTRA_ALERT);

			LogUtil2.i("torroviaPush","极光通道收到自定义消息--->"+ messageTitle + "\n" + messageAlert + "\n"+ messageExtras);
			// Only this exact title triggers the contact update; the same message is still passed
			// to processPushMessage afterwards.
			if (messageTitle != null && messageTitle.equals("系统呼叫号码变更"))
			{
				handlePhoneNumberChange(JSON.parseObject(messageExtras));
			}
			// Set before processing so the alarm and call intents carry this message's
			// notification ID.
			notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

			// If processing throws, the exception is logged and clearNotificationById is skipped,
			// because it comes after the call inside the same try.
			try
			{
				processPushMessage(context, intent, messageExtras,messageAlert);
				JPushInterface.clearNotificationById(context, notificationId);// 清除通知栏中当前消息
			}
			catch (Exception e)
			{
				LogUtil2.i("torroviaPush","JPushInterface " + e.toString());
			}
		}
		else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
		{
			notificationTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String messageAlert = bundle.getString(JPushInterface.EXTRA_ALERT);
			String messageExtras = bundle.getString(JPushInterface.EXTRA_EXTRA);

			LogUtil2.i("torroviaPush","收到极光厂商通知推送Jmsg--->"+ notificationTitle + "\n" + messageAlert + "\n"+ messageExtras);

			notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

			try
			{
				processPushMessage(context, intent, messageExtras,messageAlert);
				JPushInterface.clearNotificationById(context, notificationId);// 清除通知栏中当前消息
			}
			catch (Exception e)
			{
				LogUtil2.i("torroviaPush","JPushInterface " + e.toString());
			}
		}
		else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
		{
			LogUtil2.i("手机厂商",Build.BRAND);
			// Opened notifications are handled only when Build.MANUFACTURER matches this value,
			// ignoring case; on other devices a tap does nothing here.
			if (android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))
			{
				notificationTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
				String messageAlert = bundle.getString(JPushInterface.EXTRA_ALERT);
				String messageExtras = bundle.getString(JPushInterface.EXTRA_EXTRA);

				LogUtil2.i("torroviaPush","点击通知栏推送进入" + notificationTitle + "\n" + messageAlert + "\n"+ messageExtras);
				notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				try
				{
					processPushMessage(context, intent, messageExtras,messageAlert);
					JPushInterface.clearNotificationById(context, notificationId);// 清除通知栏中当前消息
				}
				catch (Exception e)
				{
					LogUtil2.i("torroviaPush","JPushInterface " + e.toString());
				}
			}
		}
		else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction()))
		{
			// Connection state changes are only logged.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			LogUtil2.d("torroviaPush","[MyReceiver] connected:" + connected);
		}
		else
		{
			LogUtil2.d("torroviaPush","Unhandled intent - " + intent.getAction());
		}

	}

	@SuppressLint("InvalidWakeLockTag")
	private void wakeUpScreen(Context context)
	{
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// Turns the screen on. The lock is released at once; the screen then follows its usual
		// timeout.
		wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK,
				"My Tag");
		wakeLock.acquire();
		wakeLock.release();
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// The keyguard is dismissed only when it is not secure; a PIN, pattern or password lock
		// stays in place.
		if (km != null && !km.isKeyguardSecure())
		{
			KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
			kl.disableKeyguard();
		}
	}

	/**
	 * 处理有过内容推送过来的消息方式
	 * 
	 * @param context
	 * @param intent
	 */
	private void processPushMessage(Context context, Intent intent,String messageExtras, String messageAlert)
	{
		LogUtil2.i("torroviaPush","进入极光推送消息处理方法-managerMes"+ "context:" + context + "\nextras:"+ messageExtras + "\ncontent:" + messageAlert);
		String notificationTitle = context.getString(R.string.you_hava_notify);

		// When push is not set up, notification 1 is cancelled and processing returns before the
		// duplicate check, so nothing is recorded for this push.
		if (PushManager.getInstance().pushHasSet() == false)// 未注册推送服务，那么就不执行推送的操作
		{
			// 清除通知
			cancelNotification(true,1);

			LogUtil2.e("torroviaPush","未注册推送，不处理");
			return;
		}

		// A null extras string returns at once, skipping the duplicate check and the cleanup at
		// the end of this method.
		if (messageExtras == null)
		{
			LogUtil2.i("torroviaPush","extras == null return  ");
			return;
		}
		else
		{
			LogUtil2.i("torroviaPush","extras "+ (messageExtras.indexOf("\"tm\"") != -1));
			// The format is chosen by a plain text search for the quoted key "tm"; for example
			// {"tm":"…","t":2} goes to the alarm branch, while {"a":"call",…} goes to the category
			// branch.
			boolean result = messageExtras.indexOf("\"tm\"") != -1;
			if (result == true)
			{
				JSONObject jsonData = JSON.parseObject(messageExtras);
				int messageType = jsonData.getInteger("t");

				// The duplicate key is type, push ID ("i", or "nothing" when absent), "m" and the
				// intent action. Calling getPushId here also refreshes randomCode.
				if (DBManager.getIntance().checkPushData(String.valueOf(messageType),getPushId(messageExtras),jsonData.getString("m"),intent.getAction())== true)
				{
					Log.d("torroviaPush","push_id has been written,return controll!!");
				}
				else
				{
					// Only type 2 is acted on; other "t" values pass through to the cleanup at the
					// end of the method.
					if (messageType == 2)
					{
						// 唤醒屏幕
						wakeUpScreen(context);

						Intent alarmIntent = new Intent(appContext,ActivityAlarm.class);
						// The text shown prefers the JPush alert extra and falls back to "m" when
						// the alert is absent.
						String alarmContent = intent.getExtras().getString("cn.jpush.android.ALERT");
						if (alarmContent == null)
						{
							alarmContent = jsonData.getString("m");
						}
						String typeNum = jsonData.getString("tn");
						// The non-short-circuit | evaluates every comparison; "tn" values 2, 6, 9,
						// 12, 17 set isShow and 18 sets isCellUnlock. The screen is already woken
						// before this test, so other tn values wake it without opening the alarm
						// screen.
						boolean isShow = typeNum.equals("2") | typeNum.equals("6") | typeNum.equals("9")| typeNum.equals("12") | typeNum.equals("17");

						boolean isCellUnlock = typeNum.equals("18");

						if (isShow | isCellUnlock)
						{
							// Both flags lead to the same launch with type "2", passing the alert
							// text, "tm" as time and "cl" as cell_id.
							alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							alarmIntent.putExtra("typeinfo",alarmContent);
							alarmIntent.putExtra("time",jsonData.getString("tm"));
							alarmIntent.putExtra("cell_id",jsonData.getString("cl"));
							alarmIntent.putExtra("noitficationID",notificationId);
							alarmIntent.putExtra("type", "2");
							appContext.startActivity(alarmIntent);
						}
					}
				}
			}
			else
			{
				JSONObject jsonObject = JSON.parseObject(messageExtras);
				// Field "a" names the category and "m" the command within it, for all of the
				// branches below.
				String messageType = jsonObject.getString("a");
				// 防止重复写入数据
				if (DBManager.getIntance().checkPushData(messageType,getPushId(messageExtras),jsonObject.getString("m"),intent.getAction()) == true)
				{
					LogUtil2.i("torroviaPush","push_id has been written,return controll!!");
					// With false as the first argument, cancelNotification leaves the notification
					// bar untouched.
					cancelNotification(false,1);
				}
				else if (messageType.equals("msg"))
				{
					String msg = jsonObject.getString("m");
					// List add or delete only broadcasts msg_change so the home message bar
					// reloads; a token of "none" or "" counts as logged out.
					if (msg.equals("add2msg") || msg.equals("del2msg"))
					{
						String token = AppUtils.ReadSharedPerference("app","token");
						Intent it_msglist;
						if (token.equals("none") || token.equals(""))// 未登录
						{
							it_msglist = new Intent(context, ActivityLogin.class);

						}
						else
						{
							it_msglist = new Intent(appContext,ActivityNewsList.class);
						}

						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

						// 发送广播通知 更新首页消息栏数据
						Intent _intent = new Intent(
								"com.garleno.push.msg_change");
						LocalBroadcastManager.getInstance(appContext)
								.sendBroadcast(_intent);
					}
					else if (msg.equals("add2topmsg")|| msg.equals("del2topmsg"))// 推送过来的置顶消息
					{
						JSONArray jsonarray = jsonObject.getJSONArray("p");
						String cid = null;
						// The first element of "p" is used as the news ID; an empty array leaves
						// cid null.
						if (jsonarray.toArray().length > 0)
						{
							cid = jsonarray.toArray()[0].toString();
						}

						Intent topmsgIntent = new Intent(appContext,NotificationNewsActivity.class);
						topmsgIntent.putExtra("id", cid);
						topmsgIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

						if (TextUtils.isEmpty(cid) == false)
						{
						}
						else
						{
							Intent topmsg_change_intent = new Intent();
						}
						// The top-message broadcast goes out whether or not a cid was found.
						Intent _intent = new Intent("com.garleno.push_topmsg");
						LocalBroadcastManager.getInstance(appContext)
								.sendBroadcast(_intent);

					}
					// The whole "msg" category returns here, so DBManager.cleanCurrentPushData at
					// the end of the method is not reached for these pushes.
					return;
				}
				else if (messageType.equals("alarm"))
				{
					// Alarm pushes are ignored until a token is saved, that is, until the user has
					// logged in.
					if (TextUtils.isEmpty(AppUtils.ReadSharedPerference("app","token")) == false)// 用户登录后才处理
					{
						String msg = jsonObject.getString("m");
						// 在通话或者开门过程中，就不弹出界面，只显示文字消息
						if (APP.isCallShowing == true || APP.isInCall == true)
						{
							Toast.makeText(appContext.getApplicationContext(),R.string.opendoor_bodytemp_message,Toast.LENGTH_SHORT).show();
						}
						else if (msg.equals("bodyTemp") == true)
						{
							// For "bodyTemp", "p" is passed as the log ID to the temperature alarm
							// screen.
							String logId = jsonObject.getString("p");

							// 启动不正常体温报警界面
							Intent i = new Intent(appContext,ActivityTemperatureAlarm.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("log_id", logId);

							appContext.startActivity(i);
						}
					}

				}
				else if (messageType.equals("call"))
				{
					String msg = jsonObject.getString("m");
					if (msg.equals("call") || msg.equals("wechatCall"))
					{
						// An incoming call push is dropped entirely while a call screen is already
						// showing.
						if (APP.isCallShowing == true)// 呼叫中
						{

						}
						else
						{
							wakeUpScreen(context);

							Vibrator vibrator = (Vibrator) appContext.getSystemService(
									Context.VIBRATOR_SERVICE);
							
							if(vibrator != null){
								long[] pattern = {1000,2000};
								// The pattern waits 1000 ms, then vibrates for 2000 ms; a repeat
								// index of -1 plays it once.
								vibrator.vibrate(pattern,-1);
							}
							
							LogUtil2.i("torroviaPush","呼叫推送处理进来了");

							// "p2" holds a second JSON document inside a string and is parsed on
							// its own for the caller details.
							String calljsobject = jsonObject.getString("p2");

							Intent it_call_vedio = new Intent(appContext,
									CallActivity.class); // 呼叫中...

							JSONObject callObject = JSON.parseObject(calljsobject);

							if (msg.equals("call") == true)
							{
								it_call_vedio.putExtra(
										"channel", "call");
								String callname;
								String calltype;
								String callsid;

								callname = callObject.getString("callname");
								calltype = callObject.getString("calltype");
								callsid = callObject.getString("callid");

								// randomCode is the "i" value captured by getPushId during the
								// duplicate check above.
								it_call_vedio.putExtra("randomcode",randomCode);
								it_call_vedio.putExtra("callname", callname);
								it_call_vedio.putExtra("calltype", calltype);
								it_call_vedio.putExtra("callid", callsid);
								it_call_vedio.putExtra("noitficationID",notificationId);
								it_call_vedio.putExtra("p2pdirect", false);
								it_call_vedio.putExtra(
										"org.appspot.apprtc.ROOMID",
										jsonObject.getString("p"));

								Uri uri = Uri.parse("http://"
										+ ServerUrls.getRquestCallUrl()
										+ jsonObject.getString("p")
										+ "/1"
										+ "/ios" + randomCode);
								LogUtil2.i("torroviaPush",uri.toString());

								it_call_vedio.setData(uri);

								it_call_vedio.putExtra(
												"org.appspot.apprtc.VIDEO_CAPTURE_CALL", false);
								it_call_vedio.putExtra(
												"org.appspot.apprtc.VIDEO_RECEIVE_CALL", false);
								// 来电人
								it_call_vedio.putExtra("name",
												callname + getType(calltype));
								it_call_vedio.putExtra("calltype", calltype);
								it_call_vedio
										.putExtra("initer", false);
								it_call_vedio.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							else if (msg.equals("wechatCall") == true)
							{
								// The wechatCall variant carries only "did" and "roomid" and sets
								// no data URI.
								it_call_vedio.putExtra(
										"channel", "wechatCall");

								it_call_vedio.putExtra(
										"did",callObject.getString("did"));
								it_call_vedio.putExtra(
										"roomid",callObject.getString("roomid"));
								it_call_vedio.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}

							appContext.startActivity(it_call_vedio);
						}
					}
					else if (msg.equals("uncall") || msg.equals("wechatUncall"))// 取消呼叫
					{
						/**
						 * 关闭来电界面，或者，确认是否需要结束被呼界面。
						 */
						if (APP.isInCall == false)// 如果是通话中，不执行取消呼叫
						{
							Intent closeCallAct = new Intent(
									"com.torrovia.smarthouse.callactivity_uncall");
							LocalBroadcastManager.getInstance(context).sendBroadcast(closeCallAct);
						}
						cancelNotification(true,2);// 清除通知
					}
				}
				else if (messageType.equals("connect") == true)// 无需处理
				{
					
				}
				else if (messageType.equals("user"))
				{
					LogUtil2.i("torroviaPush","user ");
					String msg = jsonObject.getString("m");
					if (msg.equals("loginOther") == true)
					{
						LogUtil2.i("torroviaPush","loginOther ");
						// "p" is the server's random code, compared with the "randnum" saved at
						// login; randnum must be at least four characters for substring to
						// succeed.
						String randstr = jsonObject.getString("p");
						String randnum = AppUtils.ReadSharedPerference("app", "randnum");
						
						
						String randstrProfix =randnum.substring(0, 4);
						// A four-character code is checked against the first four characters of
						// randnum; longer codes are checked against the whole string.
						if(randstr.length()==4){
							if(randstrProfix.equals(randstr) == false){
								if (jsonObject.containsKey("t") == true){
									String pushCreateTime = jsonObject.getString("t");
									String loginTime =AppUtils.ReadSharedPerference("app","login_time");
									LogUtil2.i("JpushReceiver","本地保存的随机码"+randstrProfix);
									LogUtil2.i("JpushReceiver","推送的随机码"+randstr);
									LogUtil2.i("JpushReceiver","推送产生的时间"+pushCreateTime);
									LogUtil2.i("JpushReceiver","登陆保存的时间"+loginTime);
									// A result of 1 or 2 from timeCompare(login time, push time)
									// ends handling with no logout. Any other result, or a push
									// without "t", goes on to handleOtherLogin.
									int timeCompare = DateUtil.timeCompare(loginTime,	pushCreateTime);
									LogUtil2.i("JpushReceiver","登陆的时间与推送产生的时间比较结果"+timeCompare);
	
									if (timeCompare == 1 || timeCompare == 2)
									{
										return;
									}
								}
								
								//推送脱离了登录轮询或者登录获取时间处理范围，仍然不对等
								handleOtherLogin();
							}else{
								LogUtil2.i("torroviaPush","非异地登录，首次登录");
								// A matching code means this device made the login, so only
								// notification 3 is cleared.
								cancelNotification(true,3);
							}
						}else{
							String subRandstr = randstr.substring(4, randstr.length());
							String subRandnum = randnum.substring(4,	randnum.length());
	
							// Both suffixes after the fourth character must be digits; otherwise
							// parseLong throws and onReceive's catch ends processing of this push.
							long rannum = Long.parseLong(subRandstr);
							long locRannum = Long.parseLong(subRandnum);
	
							if(randnum.equals(randstr)==false){
								
								if (jsonObject.containsKey("t") == true)
								{
									String pushCreateTime = jsonObject.getString("t");
									String loginTime =AppUtils.ReadSharedPerference("app","login_time");
									LogUtil2.i("JpushReceiver","本地保存的随机码"+randstrProfix);
									LogUtil2.i("JpushReceiver","推送的随机码"+randstr);
									LogUtil2.i("JpushReceiver","推送产生的时间"+pushCreateTime);
									LogUtil2.i("JpushReceiver","登陆保存的时间"+loginTime);
									int timeCompare = DateUtil.timeCompare(loginTime,pushCreateTime);
									LogUtil2.i("JpushReceiver","登陆的时间与推送产生的时间比较结果"+timeCompare);
									
									if (timeCompare == 1 || timeCompare == 2)
									{
										return;
									}
								}
								//推送脱离了登录轮询或者登录获取时间处理范围，仍然不对等
								handleOtherLogin();
							}else{
								LogUtil2.i("torroviaPush","非异地登录，首次登录");
								cancelNotification(true,3);
							}
						}
					}
					else if ("delete2cell".equals(msg)|| ("del2user".equals(msg)))
					{
						String cell_id = AppUtils.ReadSharedPerference("app","cell_id");
						String content = jsonObject.getString("p");
						
						
						// 删除当前使用的房产
						if (cell_id.equals(content) == true)
						{
							clearLocalData();
							
							// Local data is cleared and the app exited before the login screen
							// starts in a new task.
							APP.exit();
							
							Intent it_login = new Intent(appContext,ActivityLogin.class);
							it_login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							appContext.startActivity(it_login);
							LogUtil2.i("torroviaPush","删除当前房产，需要重新登录");
							
						}
						else
						{
							reinitPush();
							CommunityConfigSync.getInstance().getAllCommunityConfig(null);
						}
					}
					else if (("add2cell").equals(msg)|| ("add2user".equals(msg)))
					{

						// 重新初始化推送
						reinitPush();
						CommunityConfigSync.getInstance().getAllCommunityConfig(null);
					}
				}
				else if (messageType.equals("door"))
				{
					// A door "update2cell" only re-initialises push.
					if ("update2cell".equals(jsonObject.getString("m")) == true)
					{
						reinitPush();
					}
				}
				else if (messageType.equals("feedback"))// 反馈
				{

					String msgFeedback = jsonObject.getString("m");
					// An empty "m" marks a door-open result. "r" goes out unchanged in the
					// "com.garleno.opendoor" broadcast.
					if (TextUtils.isEmpty(msgFeedback))// 为空则是开门消息
					{
						// "r" is sent on unchanged as the "result" extra.
						String doorResult = jsonObject.getString("r");
						Intent it_opendor = new Intent();
						it_opendor.putExtra("result", doorResult);
						it_opendor.setAction("com.garleno.opendoor");
						LocalBroadcastManager.getInstance(context).sendBroadcast(it_opendor);
					}
					else
					// 工单消息
					{
						// Work-order messages are only acted on while the app's task is in front;
						// in the background nothing happens.
						boolean isforeground = isAppInForeground(appContext);

						if (isforeground == true)
						{
							String feedbackDetailsOpen = AppUtils.ReadSharedPerference("app","open_ActivityFeedBackDetails");


							// 在详情界面
							if (feedbackDetailsOpen.equals("none") == false && feedbackDetailsOpen.equals("true"))
							{
								// 比对id
								String feedbackDetailsId = AppUtils.ReadSharedPerference("app","open_ActivityFeedBackDetails_id");
								String fb = jsonObject.getString("p");
								// "p" is a JSON string whose "fid" is compared with the stored
								// open-details ID. A match refreshes that screen by broadcast; any
								// other ID only shows a toast.
								JSONObject tempJsonObject = JSON.parseObject(fb);
								String fids = tempJsonObject.getString("fid");
								if (feedbackDetailsId.equals(fids))
								{
									// 如果对了发取消息更新详情界面
									Intent intent_feedback = new Intent("feedback_details_push");
									LocalBroadcastManager.getInstance(context).sendBroadcast(intent_feedback);
								}
								else
								{
									// 在其他工单详情界面
									Toast.makeText(appContext.getApplicationContext(),R.string.work_order_message,Toast.LENGTH_SHORT).show();
								}
							}
							else
							{
								// When no details screen is open, a toast announces the work-order
								// message.
								Toast.makeText(appContext.getApplicationContext(),R.string.work_order_message,Toast.LENGTH_SHORT).show();
								Intent it_feedback = new Intent(context,
										ActivityFeedBack.class);
								it_feedback
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
						}
					}
				}
				else if (messageType.equals("app"))
				{
					LogUtil2.i("torroviaPush :content",messageAlert);
					if("update".equals(jsonObject.getString("m")) == true)
					{
						LogUtil2.i("torroviaPush","update APP");
						String nowVersion = AppUtils.getAppVersionName(appContext);
						int newVersion = jsonObject.getIntValue("version");
					}
				}
				else if ("plus".equals(messageType) == true)
				{
					String msg = jsonObject.getString("m");
					if ("untie".equals(msg) == true)// 解绑
					{
						// Unbinding removes only the "a_user_id" preference and leaves the rest of
						// the session as it is.
						AppUtils.clearSpecialPerfssences("app", "a_user_id");
					}
					else if ("push".equals(msg))// 服务端推送的告警信息
					{
						wakeUpScreen(context);

						Intent mIntent = new Intent(appContext, ActivityAlarm.class);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						// The alarm screen gets type "3", the alert text as content, and "t" and
						// "time" from the "p" object.
						JSONObject alarmInfo = jsonObject.getJSONObject("p");
						String cameratype = alarmInfo.getString("t");// 摄像头类型
						String cameratime = alarmInfo.getString("time");// 报警时间

						mIntent.putExtra("content", messageAlert);// 告警信息
						mIntent.putExtra("cameratype", cameratype);
						mIntent.putExtra("cameratime", cameratime);
						mIntent.putExtra("type", "3");
						appContext.startActivity(mIntent);

					}
					else if("remindPay".equals(msg)==true){
						JSONObject jsonData = jsonObject.getJSONObject("p");
						// remindPay reads the bill page URL from the "url" field of the "p"
						// object.
						String url = jsonData.getString("url");
						Intent it_web = new Intent(appContext,
								ActivityWeb.class); // 网页界面，输入地址和类型
						it_web.putExtra("type", 4);
						it_web.putExtra("title",appContext.getString(R.string.property_fee)); // 标题
						it_web.putExtra("url", url); // url地址
						it_web.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					}
				}
				else if ("property".equals(messageType) == true)
				{
					if ("update".equals(jsonObject.getString("m")) == true)
					{
						// Property updates run two refreshes: one request for the current
						// community, then a sync of all community config.
						refreshCommunityConfig();// 刷新小区配置
						// 更新小区配置
						CommunityConfigSync.getInstance().getAllCommunityConfig(null);
					}
				}
				/**
				 * 新闻推送
				 */
				else if ("news".equals(messageType) == true)
				{
					String cid = jsonObject.getString("p");
					LogUtil2.i("torroviaPush","新闻id ===" + cid);
					Intent topmsgIntent = new Intent(appContext,NotificationNewsActivity.class);
					topmsgIntent.putExtra("id", cid);
					topmsgIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				}
				else if ("activity".equals(messageType) == true)
				{
					// A static call on LifeFragment handles "activity" pushes, with no payload
					// fields read.
					LifeFragment.activityNotify();

				}
				else if ("ad".equals(messageType) == true)
				{
					String msg = jsonObject.getString("m");
					if ("add2list".equals(msg) || ("del2list".equals(msg)))
					{
						String token = AppUtils.ReadSharedPerference("app", "token");
						// Ads are re-fetched with the saved token and the application context from
						// APP rather than the receiver context.
						new ChooseHouseModel().getAD(token, APP.getContext());
					}
				}
			}
			//把当前的推送从推送列表中去除
			
			DBManager.getIntance().cleanCurrentPushData();
		}
	}

	private void cancelNotification(boolean manuel, int from)
	{
		// Only acts when manuel is true, cancelling this app's notification with the given ID;
		// callers here use 1, 2 and 3, which are separate from JPush's notificationId.
		if (manuel == true)
		{
			NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(
				Context.NOTIFICATION_SERVICE);// 获取一个通知管理器
			if (notificationManager != null)
			{
				notificationManager.cancel(from);// 删除一个通知
			}																
		}
	}

	private String getPushId(String messageExtras)
	{
		try
		{
			// A parse failure or a missing "i" leaves randomCode null and returns the "nothing"
			// sentinel, so every push without an ID shares the same duplicate key part.
			JSONObject jsonObject = JSON.parseObject(messageExtras);
			randomCode = jsonObject.getString("i");
		}
		catch (Exception e)
		{
			randomCode = null;
			e.printStackTrace();
		}

		if (randomCode == null)
		{
			return "nothing";
		}
		return randomCode;
	}

	private void clearPush()
	{
		PushManager.getInstance().clearPush();
	}

	/*
	 * 判断应用程序是否在前台运行
	 */
	private boolean isAppInForeground(Context context)
	{
		// A null context gives false. Otherwise the package of the top activity in the first
		// running task is compared with this app's package.
		if (context != null)
		{
			String packageName = "";
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> list = am
					.getRunningTasks(1);
			packageName = list.get(0).topActivity.getPackageName();
			if (TextUtils.isEmpty(packageName) == false
					&& packageName.equals(context.getPackageName()))
			{
				return true;
			}

		}

		return false;

	}

}
