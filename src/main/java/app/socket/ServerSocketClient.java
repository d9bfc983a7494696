/*
 * Runs a non-blocking TCP server that accepts a peer, reads text from it and forwards it to
 * registered observers, while queuing outgoing JSON objects for background writing. The
 * constructor opens and binds the server channel, registers it for accepts on a shared selector
 * and starts the read thread; getInstant reuses that instance once the server channel exists. The
 * read loop stores the most recently accepted peer in the static clientChannel, and drainQueue
 * writes to it, so nothing is sent until a peer has connected. Outgoing messages go from sendData
 * into sendQueue and are flushed by an AsyncTask.
 */
package app.socket;

import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ServerSocketClient {
	
	/**
	 * The same port SocketClient uses when no system property overrides it.
	 */
	static int  port = 12345;
	private static Selector selector;
	private static ServerSocketChannel serverChannel;
	/**
	 * Latest accepted peer; each accept replaces it, so only the newest connection receives sent
	 * data.
	 */
	static SocketChannel clientChannel;
	private  static ServerSocketClient instance;
	/**
	 * Guarded by its own monitor in sendData and drainQueue; holds messages until a connected peer
	 * is available.
	 */
	private static LinkedList<JSONObject>  sendQueue = new LinkedList<>();
	
	private List<MessageObserver> observers=new ArrayList<>();
	public Thread readThread;
	static ServerReadLoop readLoop;
	
	class ServerReadLoop implements Runnable{
		@Override
		public void run() {
			try{
				//迭代器遍历Selector 中的已注册事件
				while(true){
					// Blocks until an accept or read is ready; selectedKeys is cleared after each
					// pass so handled keys don't come back.
					selector.select( );
					Log.e("ServerSocketClient","ReadHandlerThread ==");
						Set<SelectionKey> selectedKeys =selector.selectedKeys();
						Iterator<SelectionKey> iter = selectedKeys.iterator();
						while (iter.hasNext( )) {
							SelectionKey key = iter.next( );
							if (key.isAcceptable( )) {
								//accept事件: 创建通道，将该通道设置为非阻塞模式，并注册Read事件
								clientChannel = ((ServerSocketChannel)key.channel( )).accept( );
								clientChannel.configureBlocking(false);
								clientChannel.register(selector, SelectionKey.OP_READ);
							}
							else if (key.isReadable( )) {
								//Read事件， 从通道中读取数据
								SocketChannel clientChannel = (SocketChannel)key.channel( );
								ByteBuffer buffer = ByteBuffer.allocate(5*1024);
								ByteArrayOutputStream baos = new ByteArrayOutputStream( );
								int count;
								try {
									// A failed read is treated like end of stream (count -1),
									// which cancels the key and closes the channel below.
									count = clientChannel.read(buffer);
								} catch (IOException e) {
									e.printStackTrace();
									count = -1;
								}
								// A read of zero bytes still takes this branch but yields an empty
								// string, which the length check skips.
								if (count >= 0) {
									baos.write(buffer.array(),0,count);
				                    buffer.flip();
									byte[] data = baos.toByteArray( );
									String receiveStr = new String(data,"UTF-8");
									if (receiveStr.length()!=0 && !receiveStr.isEmpty() && !receiveStr.equals("")) {
										// Text not framed by braces is replaced with fixed
										// placeholder objects: "abc}" becomes the resendoffer
										// message and "{abc" the second one. The start check runs
										// first, and its replacement ends with a brace, so the end
										// check never overwrites it.
										if (!receiveStr.startsWith("{")) {
											receiveStr="{\"type\":\"resendoffer\"}";
										}
										if (!receiveStr.endsWith("}")) {
											receiveStr="{\"type\":\"23333\"}";
										}
										notifyObserver(receiveStr);
										Log.e("ServerSocketClient", "receiveStr后 ==" + receiveStr);
									}
									baos.close();
									buffer.clear();
								}
								else {
									// 读到流末尾，取消该通道的注册并关闭通道
									key.cancel( );
									clientChannel.close();
								}
							}
							else {
								// client 端断开Socket
								clientChannel.close();
								clientChannel=null;
								break;
							}
						}
						
						 selectedKeys.clear();
						 
				}
			}catch (Exception e) {
				// On any failure a fresh read thread is started on the same selector, and this one
				// ends.
				beginReadListerner();
				e.printStackTrace();
			}
			
		}
		
	}
	
	private void drainQueue(){
		synchronized(sendQueue){
			// Without a connected peer the queue is left intact, so the messages wait for a later
			// sendData call to flush them.
			if (clientChannel==null || !clientChannel.isConnected()) {
				return;
			}
			for(JSONObject msg: sendQueue){
				if (clientChannel!=null && clientChannel.isConnected()) {
					ByteBuffer  sendbuffer;
					try {
						sendbuffer = ByteBuffer.wrap(msg.toString().getBytes("UTF-8"));
						clientChannel.write(sendbuffer);
						 Log.e("ServerSocketClient", "maybeDrainQueue =="+msg.toString());
						 try {
							// Pauses one second after each write while holding the queue lock, so
							// messages leave at least a second apart and sendData callers block in
							// the meantime.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						 
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
			}
			// Also clears messages whose write threw, so a failed write is not retried.
			sendQueue.clear();
		}
	}
	
	private void flushInBackground(){
		new AsyncTask<Void,Void,Void>(){
			@Override
			public Void doInBackground(Void... arg0) {
				drainQueue();
				return null;
			}
		}.execute();
	}
	
	public static ServerSocketClient getInstant(){
		// serverChannel is assigned as soon as open succeeds, so later calls reuse the first
		// instance even if binding then failed.
		if (serverChannel ==null) {
			instance=new ServerSocketClient();
		}
		return instance;
	}
	
	 public ServerSocketClient (){
        try {
         	serverChannel = ServerSocketChannel.open( );
         	serverChannel.configureBlocking(false);
			serverChannel.socket().bind(new InetSocketAddress(port));
			selector=Selector.open();
			serverChannel.register(selector, SelectionKey.OP_ACCEPT);
			beginReadListerner();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	}
	 
	 public void beginReadListerner(){
		 readLoop=new ServerReadLoop();
		 readThread=new Thread(readLoop);
		 readThread.start();
	 }
	 
		public void closeClient(){
			try {
				if(clientChannel!= null && clientChannel.isOpen()){
					clientChannel.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	public void notifyObserver(String message) {
		// Runs on the read thread, so observers are called off the main thread.
		for (MessageObserver observer : observers) {
			observer.handleMessage(message);
			Log.e("ServerSocketClient", "notifyObserver =="+message);
		}
	}

	public void registerObserver(MessageObserver o) {
		observers.add(o);
	}

	public void removeObserver(MessageObserver o) {
		observers.remove(o);
	}
	
	/**
	 * Queues under the same lock that drainQueue holds, then hands flushing to a background task
	 * so the caller does no network I/O.
	 */
	public  synchronized  void sendData(JSONObject object) {
		synchronized(sendQueue) {
			sendQueue.add(object);
			Log.e("ServerSocketClient", "sendData =="+object.toString());
		}
		flushInBackground();
	}
	 

}
