/*
 * Keeps one line-based TCP signaling connection inside an Android service and relays its traffic
 * to a single SocketListener. Callers bind through LocalBinder, set the listener, then call
 * startConnect. Connect, write, disconnect and stale-check work all run as numbered messages on
 * one HandlerThread, so they execute in the order they were posted. After the open handshake a
 * ReaderThread passes each received line to the listener and watches for a bye message, which
 * tears the connection down. The state field moves through NEW, CONNECTED, CLOSEING and CLOSED,
 * with ERROR on failures, and decides which requests are accepted.
 */
package garleno.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garleno.apprtc.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import app.call.SocketListener;
import app.log.DebugLog;
import app.signaling.RoomConnector;
import app.signaling.RoomSignaling;

public class WebSocketService extends Service{
	private static final String TAG = WebSocketService.class.getSimpleName();
	private OutputStream outputStream;
	private BufferedReader reader;
	private SocketListener websocketInterf;
	/**
	 * Set true once the socket connects and cleared before teardown; the reader loop and
	 * writeMessage both check it, so clearing it stops reads and silently drops later writes.
	 */
	private boolean connected = false;
	private int reconnectCount = 2;
	private StopHandler stopHandler;

	//Socket
	private Socket socket;
	
	/**
	 * 连接状态
	 */
	public static enum ConnectionState
	  {
	    NEW, CONNECTED, CLOSED, ERROR,CLOSEING;
	  }
	
	private ConnectionState state = ConnectionState.CLOSED;

	
	
	private ReconnectReceiver receiver;
	
	private HandlerThread handlerThread;
	/**
	 * Null until the first onStartCommand calls initHandler; until then startConnect, sendMessage,
	 * close and scheduleReconnect do nothing.
	 */
	private Handler mWriteHandler;
	
	private class ReconnectReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			scheduleReconnect();
		}
		
	}
	
	/**
	 * Posts message 1 two seconds out. Its handler posts it again whenever clearStaleConnection
	 * finds a non-closed state with no listener, so the check repeats every 2000 ms until the
	 * state is CLOSED or a listener is set.
	 */
	private void scheduleReconnect() {
		if (mWriteHandler != null) {
			mWriteHandler.sendEmptyMessageDelayed(1, 2000);
		}
	}
	/**
	 * Acts only from CONNECTED or ERROR. Marking CLOSEING first makes sendMessage reject new
	 * writes, while message 4 does the teardown on the handler thread after any writes already
	 * queued.
	 */
	public void close() {
		if ((state == ConnectionState.CONNECTED)
				|| (state == ConnectionState.ERROR)) {
			state = ConnectionState.CLOSEING;
			if(mWriteHandler!=null){
				mWriteHandler.sendMessage(mWriteHandler.obtainMessage(4));
			}
		}
	}
	private class StopHandler extends Handler {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// stopSelf(startId) stops the service only if no later start request has arrived, so
			// only the newest start's delayed stop can take effect; by Android's rules a bound
			// service stays alive until its clients unbind.
			WebSocketService.this.stopSelf(msg.what);

		};
	}
	public void disconnectSocketChannel(boolean notifyListener) {
		// Cleared first so the reader thread, failing on the closed stream, skips handleError.
		// notifyListener decides whether the listener hears of the close.
		connected = false;
		try {
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
			if (reader != null) {
				reader.close();
				reader = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
			if(notifyListener){
				handleClose();
			}
		} catch (Exception e) {
			if(notifyListener){
				handleError(e);
			}
			e.printStackTrace();
		}
	}
	
	public ConnectionState getState() {
		return this.state;
	}     

	public class LocalBinder extends Binder{
		public WebSocketService getService() {
			return WebSocketService.this;
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}
	
	public void onCreate() {
		super.onCreate();
		receiver = new ReconnectReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.torrovia.check_websockect_state");
		registerReceiver(receiver, intentFilter);
		// Built here on the main thread, so StopHandler runs on the main looper.
		stopHandler = new StopHandler();
		startForegroundNotification();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(this.receiver);
		}
		if (handlerThread != null) {
			// quit drops messages still queued, so pending writes or disconnects are lost; the
			// socket is then closed directly without listener callbacks.
			handlerThread.quit();
		}
		disconnectSocketChannel(false);
		stopForeground(true);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// initHandler creates the thread only once, so repeated starts share one message queue.
		initHandler();
		if(intent != null) {
			// The type extra is only logged; it changes no behaviour.
			int type = intent.getIntExtra("type", 1);
			Log.d(TAG, "the create notification type is " + type + "----" + (type == 1));
		}
		// Each start request schedules its own stop five seconds later.
		new Thread(){
			public void run() {
				super.run();
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				stopHandler.sendEmptyMessage(startId);
			};
		}.start();
		return super.onStartCommand(intent, flags, startId);
	}
	
	public void requestRoom(RoomSignaling.RoomConnectionParameters parameters,String roomUrl,RoomConnector.RoomListener roomListener) {
    	// Hands the room request to RoomConnector; neither the socket nor this service's state is
    	// touched.
    	new RoomConnector(parameters.initiator,
                parameters.loopback, roomUrl, null, roomListener).makeRequest();
	}
	
	/**
	 * Runs on its own thread, so listener callbacks for incoming lines happen off the handler
	 * thread.
	 */
	private class ReaderThread extends Thread{
		@Override
		public void run() {
			try {
				while (connected) {
					String line = reader.readLine();
					if (line != null) {
						dispatchMessage(line);
						// Checked after dispatch, so the listener still receives the bye line
						// before the connection is torn down.
						handleBye(line);
					} else {
						// A null line means the peer closed the stream; close() routes the
						// teardown through the handler thread like other disconnects.
						if (connected) {
							close();
						}
						break;
					}
				}
			} catch (Exception e) {
				// When connected is already false, the exception came from a local disconnect
				// closing the stream and is ignored.
				if (connected) {
					handleError(e);
					e.printStackTrace();
					connected = false;
				}
			}
		}
	}
	public void sendMessage(String message) {
		// NEW is accepted: a message sent right after startConnect queues behind the connect
		// message and is written once the socket is open, or dropped by writeMessage if connecting
		// failed.
		if ((this.state != ConnectionState.CLOSED)
				&& (this.state != ConnectionState.CLOSEING)) {
			if (mWriteHandler != null) {
				mWriteHandler
						.sendMessage(mWriteHandler.obtainMessage(3, message));
			}
		}
	}
	
	public void setWebsocketInterf(SocketListener websocketInterf) {
		this.websocketInterf = websocketInterf;
	}
	
	public void startConnect(String tcpLink) {
		// A listener must be set before this, because notifyOpen closes the socket at once when
		// none is present.
		this.state = ConnectionState.NEW;
		if (mWriteHandler != null) {
			mWriteHandler
					.sendMessage(mWriteHandler.obtainMessage(2, tcpLink));
		}
	}
	
	private void notifyOpen() 
	{
		Log.i(TAG, "onOpen");
		if (this.websocketInterf != null) 
		{
			// State becomes CONNECTED before onOpen runs and before any incoming line can be
			// dispatched.
			this.state = ConnectionState.CONNECTED;
			this.websocketInterf.onOpen();
			new ReaderThread().start();
		} 
		else 
		{
			disconnectSocketChannel(true);
		}
	}
	private void startForegroundNotification(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);

			CharSequence name = this.getString(R.string.apprtclib_connect_text);
			String description = this.getString(R.string.apprtclib_connect_text);

			int importance = NotificationManager.IMPORTANCE_HIGH;

			NotificationChannel mChannel = new NotificationChannel("my_channel_01",
					name, importance);

			// Configure the notification channel.
			mChannel.setDescription(description);

			mChannel.enableLights(true);
			// Sets the notification light color for notifications posted to this
			// channel, if the device supports this feature.
			mChannel.setLightColor(Color.RED);

			mChannel.enableVibration(true);
			mChannel.setVibrationPattern(new long[] { 100, 200, 300, 400, 500,
					400, 300, 200, 400 });

			notificationManager.createNotificationChannel(mChannel);
			Notification notification = new Notification.Builder(this)
					.setContentTitle("New Message")
					.setContentText("You've received new messages.")
					.setChannelId("my_channel_01").build();

			// Only on Android O and later is the service put in the foreground; earlier versions
			// run it as a plain started service.
			startForeground(1, notification);

		}
	}
	
	private void initHandler() {
		if (handlerThread == null) {
			handlerThread = new HandlerThread(TAG);
			handlerThread.start();
			// Message codes: 1 checks for a stale connection, 2 connects to msg.obj, 3 writes
			// msg.obj, 4 disconnects with listener notification.
			mWriteHandler = new Handler(handlerThread.getLooper()) {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						if (WebSocketService.this.clearStaleConnection()) {
							WebSocketService.this.scheduleReconnect();
						}
						break;
					case 2:
						connectSocket(msg.obj.toString());
						break;
					case 3:
						writeMessage(msg.obj.toString());
						break;
					case 4:
						WebSocketService.this.disconnectSocketChannel(true);
					}
				}

			};
		}
	}

	private void connectSocket(String tcpLink){
		DebugLog.i(TAG,"tcpLink:"+tcpLink.toString());
		// The link must be four slash-separated parts; for example "host/9000/room1/user1" gives
		// ip "host", port "9000", room "room1" and user "user1".
		String[] split = tcpLink.split("/");
		String ip = split[0];
		String port = split[1];
		String room = split[2];
		String user = split[3];
		DebugLog.i(TAG,"ip:"+ip);
		DebugLog.i(TAG,"port:"+port);
		if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)) {
			try {
				socket = new Socket();
				// Fails with an exception if the connection is not made within 15000 ms.
				socket.connect(new InetSocketAddress(ip,Integer.parseInt(port)), 15000);
				this.connected = true;
				outputStream = socket.getOutputStream();
				reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				// The open handshake {"r":room,"u":user,"t":"open"} is written before notifyOpen,
				// so it precedes any queued outgoing message.
				JSONObject requestJSON = JSON.parseObject("{}");
				requestJSON.put("r", room);
				requestJSON.put("u", user);
				requestJSON.put("t","open");
				writeMessage(requestJSON.toString());
				notifyOpen();
			} catch (Exception e) {
				Log.e(TAG,"连接出现异常"+e);
				sendBroadcast(new Intent("com.garleno.sockettimeout"));
				// The listener is cleared first, so disconnectSocketChannel(true) sets CLOSED
				// without calling onClose; the failure is reported only by the broadcast.
				websocketInterf = null;
				disconnectSocketChannel(true);
			}
		
		}
	}
	
	/**
	 * Returns true when a connection is still open or in progress but has no listener, after
	 * asking close() to end it.
	 */
	private boolean clearStaleConnection() {
		if ((this.state != ConnectionState.CLOSED)
				&& (this.websocketInterf == null)) {
			Log.e(TAG, "need clear websocket");
			close();
			return true;
		} else {
			return false;
		}
	}

	private void writeMessage(String payload) {
		if (this.connected == false) {
			return;
		}
		try {
			if(outputStream!=null){
				// Each message ends with a newline, matching the readLine framing on the receiving
				// side.
				outputStream.write((payload+"\n").getBytes("UTF-8"));
				outputStream.flush();
			}
			// An outgoing bye also closes this side once it has been written.
			handleBye(payload);
		} catch (Exception e) {
			handleError(e);
			e.printStackTrace();
		}
	}

	private void handleError(Exception e) 
	{
		Log.e(TAG, "websocket异常", e);
		Log.e(TAG, "websocket异常后断开websocket");
		// Marks ERROR but leaves the socket open; because close() accepts ERROR, a later close
		// still tears it down.
		this.state = ConnectionState.ERROR;
		if (this.websocketInterf != null) 
		{
			this.websocketInterf.onError(e);
		}
	}

	private void handleBye(String msg)
	{
		try {
			JSONObject event = JSON.parseObject(msg);
			// Lines that are not JSON throw and are swallowed below; for example
			// {"message":{"type":"bye"}} triggers a disconnect, while a line without a message key
			// is ignored.
			if(!event.containsKey("message")){
				return;
			}
			String type = event.getJSONObject("message").getString("type");
			if("bye".equals(type)){
				disconnectSocketChannel(true);
			}
		} catch (Exception e) {
		}
	}
	
	private void dispatchMessage(String payload)
	  {
	    DebugLog.i(TAG, "receive:" + payload);
	    if (this.websocketInterf != null)
	    {
	      this.websocketInterf.onMessage(payload);
	    }
	  }
	
	private void handleClose()
	{
		this.state = ConnectionState.CLOSED;
		Log.i(TAG, "onClose");
		if (this.websocketInterf != null)
		{
			this.websocketInterf.onClose();
		}  
		// Cleared after the callback, so every new connection needs setWebsocketInterf again, or
		// notifyOpen disconnects immediately.
		this.websocketInterf = null;
	}
	
	
	
}
