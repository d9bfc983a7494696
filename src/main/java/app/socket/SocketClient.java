/*
 * Keeps one non-blocking TCP connection to a configurable server, writes queued JSON objects to
 * it, and turns the received byte stream back into whole JSON messages for observers.
 * connectServer opens the connection on a worker thread, creates the selector, reports the outcome
 * to the given CallResultListener and only then starts the read loop, which needs that selector.
 * The read loop uses receivedBuffer to reassemble messages that are split or joined across reads.
 * It also reports two marker strings as connect state to every listener. closeSocketChannel clears
 * the static channel and instance so that the next getInstant builds a fresh client.
 */
package app.socket;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SocketClient {
	/**
	 * Host and port come from system properties with defaults; initIpAddress can override the host
	 * before connectServer reads it.
	 */
	static String serverIp = System.getProperty("socketclient.host", "192.168.2.102");
	static int port = Integer.getInteger("socketclient.port", 12345);
	private static SocketChannel channel;
	private static LinkedList<JSONObject> sendQueue = new LinkedList<>();
	static Selector selector = null;

	private List<MessageObserver> observers = new ArrayList<>();

	Thread readThread;

	public  List<CallResultListener> listeners = new ArrayList<CallResultListener>();

	ClientReadLoop readLoop;
    /**
     * Holds received text that hasn't yet formed a complete JSON message; only the read thread
     * touches it.
     */
    private String receivedBuffer = "";

	class ClientReadLoop implements Runnable {
		@Override
		public void run() {
			try {
				// The loop ends when select returns zero or throws, for example once
				// closeSocketChannel closes the selector.
				while (selector.select() > 0) {
					Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
					// Obtain ready key. Remember: Select operations return only
					// keys for which events have occurred.
					while (keys.hasNext()) {
						SelectionKey key = keys.next();
						keys.remove();
						if (key.isReadable()) {
							SocketChannel channel = (SocketChannel) key.channel();
							ByteBuffer buf = ByteBuffer.allocate(4 * 1024);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							int read = 0;

							// Drains everything currently available; read stops at 0 when nothing
							// more is ready, or at -1 at end of stream.
							while ((read = channel.read(buf)) > 0) {
								baos.write(buf.array(), 0, read);
								buf.flip();
							}
							// At end of stream the key is cancelled and the channel closed, but
							// bytes read before that are still processed below.
							if (read < 0) {
								key.cancel();
								channel.close();
							}
							String receiveStr = new String(baos.toByteArray(), "UTF-8");

							if (receiveStr.length()!=0 && !receiveStr.isEmpty() && !receiveStr.equals("")) {
								// Marker texts are checked before any JSON handling and report
								// connect state to every listener, whatever else the chunk holds.
								if (receiveStr.contains("comeonbaby")) {
									dispatchConnectState(true);
								}
								if (receiveStr.contains("ohnobaby")) {
									dispatchConnectState(false);
								}
								// A chunk that parses on its own is delivered directly and leaves
								// receivedBuffer untouched.
								if (isJson(receiveStr)) {
									notifyObserver(receiveStr);
									Log.e("SocketClient", "已收到的信息 ==" + receiveStr);
								}else {
									receivedBuffer+=receiveStr;
									// Otherwise the chunk is appended: '{"a":' then '1}' gives
									// '{"a":1}', which parses and is delivered, and then the
									// buffer resets.
									if (isJson(receivedBuffer)) {
										notifyObserver(receivedBuffer);
										Log.e("SocketClient", "Json完整数据 ==" + receivedBuffer);
										receivedBuffer="";
									}else {
										// A buffer that ends in a brace but still doesn't parse
										// may hold several objects. '{"a":1}{"b":2}' splits into
										// two messages, consumed reaches 14 and the buffer becomes
										// empty; any text after the last complete object is kept.
										if (receivedBuffer.endsWith("}")) {
											Log.e("SocketClient", "Json完整数据22 ==" + receivedBuffer);
											int consumed = 0;
											for (String string : splitTopLevelJson(receivedBuffer)) {
												notifyObserver(string);
												consumed += string.length();
											}
											receivedBuffer = receivedBuffer.substring(consumed);
										}
										
									}
								}
								
							}
						}

						// Remove key from set so we don't process it twice
						try {
							selector.selectedKeys().remove(key);
						}catch (ConcurrentModificationException e){}
					}
				}
			} catch (Exception e) {
				Log.d("SCLIENT", "连接出错");
				e.printStackTrace();
			}
		}
	}

	private void drainQueue() {
		synchronized (sendQueue) {
			for (JSONObject msg : sendQueue) {
				ByteBuffer sendbuffer;
				try {
					sendbuffer = ByteBuffer.wrap(msg.toString().getBytes("UTF-8"));

					// A message is written only while connected, but the queue is cleared
					// afterwards either way, so messages queued while disconnected are dropped.
					if (channel.isConnected()) {
						channel.write(sendbuffer);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			sendQueue.clear();
		}
	}

	private void flushInBackground() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			public Void doInBackground(Void... arg0) {
				drainQueue();
				return null;
			}
		}.execute();
	}

	private static SocketClient instance;

	public static SocketClient getInstant() {
		// A new client is built whenever the static channel is null, including after
		// closeSocketChannel or when opening failed.
		if (channel == null) {
			instance = new SocketClient();
		}
		return instance;
	}

	public SocketClient() {
		try {
			channel = SocketChannel.open();
			channel.configureBlocking(false);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
 //解析收到的信息-----------------------
	public static String getString(ByteBuffer buffer) {
		Charset charset = null;
		CharsetDecoder decoder = null;
		CharBuffer charBuffer = null;
		try {
			charset = Charset.forName("UTF-8");
			decoder = charset.newDecoder();
			// Decodes a read-only view so the caller's buffer position doesn't move; malformed
			// UTF-8 returns an empty string.
			charBuffer = decoder.decode(buffer.asReadOnlyBuffer());
			return charBuffer.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
	}
	
	public static void initIpAddress(String serverIpAddress){
		serverIp= serverIpAddress;
	}

	public void beginReadListerner() {
		readLoop = new ClientReadLoop();
		readThread = new Thread(readLoop);
		readThread.start();
	}

	public void closeSocketChannel() {
		try {
			if (selector != null) {
				selector.close();
			}
			if (channel != null) {
				channel.close();
			}
			// Clearing both statics makes the next getInstant create and open a new channel.
			channel = null;
			instance = null;

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void connectServer(final  CallResultListener listener) {
		listeners.add(listener);
		new Thread(new Runnable() {
			@Override
			public void run() {

				SocketAddress remote = new InetSocketAddress(serverIp, port);
				try {
					// An already connected channel is reported to this listener as a failed
					// connect.
					if (channel.isConnected()) {
						dispatchCallResult(listener, listener, false);
						return;
					}
					// In non-blocking mode connect usually returns false, so finishConnect is
					// polled until the connection completes or throws.
					if (!channel.connect(remote)) {
						while (!channel.finishConnect()) {
						}
					}
					// The selector is created before beginReadListerner, whose loop calls select
					// on it.
					selector = Selector.open();
					channel.register(selector, SelectionKey.OP_READ);
					dispatchCallResult(listener, listener, true);
					beginReadListerner();
				} catch (Exception e1) {
					e1.printStackTrace();
					dispatchCallResult(listener, listener, false);
				}
			}
		}).start();

	}

	private List<String> splitTopLevelJson(String text) {
		List<String> parts = new ArrayList<>();
		int depth = 0, start = 0;
		boolean inString = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (inString) {
				// Inside a string a backslash skips the next character, so an escaped quote
				// doesn't end the string.
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					inString = false;
				}
			} else if (c == '"') {
				inString = true;
			} else if (c == '{') {
				depth++;
			} else if (c == '}' && depth > 0 && --depth == 0) {
				parts.add(text.substring(start, i + 1));
				start = i + 1;
			}
		}
		return parts;
	}

	public boolean isJson(String result) {
		// Null or empty text is not JSON; otherwise the text counts as JSON if fastjson parses it
		// as an object or as an array.
		if (TextUtils.isEmpty(result))
			return false;
		try {
			JSON.parseObject(result);
		} catch (Exception e) {
			try {
				JSON.parseArray(result);
			} catch (Exception e1) {
				return false;
			}
		}
		return true;
	}
	
	public void notifyObserver(String message) {
		// Called from the read thread, so observers run off the main thread.
		for (MessageObserver observer : observers) {
			observer.handleMessage(message);
			Log.e("SocketClient", "notifyObserver ==" + message);
		}
	}

	public void registerObserver(MessageObserver o) {
		observers.add(o);
	}

	public void removeObserver(MessageObserver o) {
		observers.remove(o);
	}
	
	 /**
	  * Only queues the message and schedules a background flush; the write happens in an
	  * AsyncTask.
	  */
	 public synchronized void sendMsg(JSONObject msg) {
		 synchronized(sendQueue) {
			 sendQueue.add(msg);
		 }
		 flushInBackground();
	 }
	
	private void dispatchCallResult(CallResultListener listener,CallResultListener listener2,boolean result){
		if (listeners.isEmpty()) {
			return;
		}
		for (CallResultListener l : listeners) {
			// listener and listener2 are the same object in connectServer's calls. The callback
			// fires once per matching entry, so a listener added by two connectServer calls is
			// notified twice.
			if (l!=null&& l.equals(listener2)) {
				listener.onRusultCallBack(result);
			}
		}
	}
	
	private void dispatchConnectState(boolean connect){
		// Goes to every non-null listener, not only the one that started the connection.
		for (CallResultListener l : listeners) {
			if (l!=null) {
				l.onConnectToCall(connect);
			}
		}
	}
}
