/*
 * Wraps a WebSocketService for one room and user. Outgoing JSON payloads are put into an envelope
 * carrying the room and user ids and sent from a dedicated handler thread. Incoming socket text is
 * forwarded to a WebSocketEventListener only while the service reports CONNECTED. connect must run
 * before send, since send does nothing until a service is attached. Shutdown goes through
 * disconnect, which sends a bye, stops the handler thread and may block on lock until onClose sets
 * closed. A bye in any outgoing payload also triggers disconnect through the shared TaskExecutor.
 */
package app.websocket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedList;

import app.call.SocketListener;
import app.call2.TaskExecutor;
import app.log.DebugLog;

import garleno.services.WebSocketService;

public class WebSocketChannelClient
{
    /**
     * Receives the open, incoming-message and close events from the socket callbacks installed in
     * connect.
     */
    private final WebSocketEventListener listener;
    /**
     * Set by connect and stamped as r and u on every outgoing envelope, including bye.
     */
    private String userId, roomId;
    private WebSocketService socket;
    /**
     * Monitor for closed: onClose sets closed and notifies, while disconnect(true) waits on it.
     */
    private final Object lock = new Object();
    private HandlerThread handlerThread;
    private Handler handler;
    private boolean closed;
    /**
     * Filled only by send and emptied by flushQueue, both under the list's own monitor.
     */
    private LinkedList<JSONObject> pendingMessages;
    /**
     * Makes releaseResources run once. Nothing here resets it, and the handler is created only by
     * the constructor, so after the first release queued sends are discarded for the rest of this
     * object's life.
     */
    private boolean cleaned = false;

    public WebSocketChannelClient(WebSocketEventListener listener)
    {
        this.listener = listener;
        pendingMessages = new LinkedList<JSONObject>();
        initHandler();
    }

    /**
     * Closes the socket without sending bye, releasing resources or waiting; cleanup is left to
     * the onClose callback installed by connect.
     */
    public void close()
    {
        Log.e("WSChannelRTCClient", "websocket close");
        if (socket != null)
        {
            socket.close();
        }
    }

    /**
     * Installs this client's callbacks before startConnect so the connection's events reach them.
     * closed is reset so that a later disconnect(true) waits for this connection's close.
     */
    public void connect(String tcpLink, String roomId, String userId, WebSocketService service)
    {
        this.roomId = roomId;
        this.userId = userId;
        closed = false;
        socket = service;
        DebugLog.i("WSChannelRTCClient", "connect websocket");
        service.setWebsocketInterf(new SocketListener()
        {
            public void onMessage(String socketmsg)
            {
                // The literal text close is swallowed; any other text goes to dispatchMessage,
                // which forwards it only while the service reports CONNECTED.
                if (!socketmsg.equals("close"))
                    dispatchMessage(socketmsg);
            }

            public void onOpen()
            {
                DebugLog.i("WSChannelRTCClient", "onOpen");
                listener.onWebSocketOpen();
            }

            public void onError(final Exception ws)
            {
                // disconnect(true) can block for up to a second on lock, so it runs on the shared
                // executor rather than on the socket's callback thread.
                TaskExecutor.getInstance().execute(new Runnable()
                {
                    public void run()
                    {
                        disconnect(true);
                    }
                });
            }

            public void onClose()
            {
                DebugLog.i("WSChannelRTCClient", "onClose");
                // Detaching first stops further callbacks. closed is then set under lock, so a
                // waiting disconnect(true) wakes before resources are released and the listener is
                // told.
                detachListener();
                synchronized (lock) {
                    closed = true;
                    lock.notify();
                }
                releaseResources();
                listener.onWebSocketClose();
            }
        });
        service.startConnect(tcpLink);
    }


    /**
     * Sends bye directly, stops the handler thread and drops envelopes not yet sent, then closes
     * the socket. If waitForComplete is set, it blocks until onClose signals or about one second
     * passes.
     */
    public void disconnect(boolean waitForComplete)
    {
        if (socket != null)
        {
            Log.d("WSChannelRTCClient", "Disonnect WebSocket. State: " + this.socket.getState());
        }

        sendBye();

        releaseResources();
        if (socket != null)
        {
            Log.d("WSChannelRTCClient", "Disonnect WebSocket");
            socket.close();
        }

        if (waitForComplete)
        {
            synchronized (lock)
            {
                // waits for one close notification or timeout; only an interrupt retries
                while (!closed)
                {
                    try
                    {
                        lock.wait(1000);
                        break;
                    } catch (InterruptedException r)
                    {
                        // After an interrupt the callbacks are detached and socket is cleared, so
                        // onClose can no longer arrive; the loop waits again because closed is
                        // still false.
                        socket.setWebsocketInterf(null);
                        socket = null;
                        Log.e("WSChannelRTCClient", "Wait error: " + r.toString());
                    }
                }

            }
        }

        Log.d("WSChannelRTCClient", "Disonnecting WebSocket done.");
    }

    /**
     * Example: with roomId r1 and userId u1, sending {type:offer} posts an envelope with r r1, u
     * u1 and message {type:offer} to the handler thread.
     */
    public synchronized void send(final JSONObject message)
    {
        if (socket == null)
            return;
        DebugLog.i("WSChannelRTCClient", "webSocketService状态:" + socket.getState());
        switch (socket.getState())
        {
            case NEW:
            case CONNECTED:
                // NEW and CONNECTED are treated alike, and each message is flushed at once, so the
                // list normally holds only the one added here.
                synchronized (pendingMessages)
                {
                    pendingMessages.add(message);
                }
                flushQueueNow();
                return;
            case ERROR:
            case CLOSED:
                // In ERROR or CLOSED the message is not queued; the executor logs it and closes
                // the socket. Any other state drops the message silently.
                TaskExecutor.getInstance().execute(new Runnable()
                {
                    public void run()
                    {
                        DebugLog.e("WSChannelRTCClient", "WebSocket send() in error or closed state : " + message);
                        if (socket != null)
                            socket.close();
                    }
                });
                return;
            default:
                return;
        }
    }

    private void initHandler()
    {
        if (handlerThread == null)
        {
            handlerThread = new HandlerThread("WebSocketChannelClient");
            handlerThread.start();
            // Code 1 carries a serialized envelope in obj and sends it on this thread; code 2
            // sends a bye.
            handler = new Handler(handlerThread.getLooper())
            {
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    switch (msg.what)
                    {
                        case 1:
                            DebugLog.i("WSChannelRTCClient", "发送消息" + msg.obj.toString());
                            sendToSocket(msg.obj.toString());
                            break;
                        case 2:
                            sendBye();
                            break;
                    }
                }
            };
        }
    }

    private void flushQueue()
    {
        synchronized (pendingMessages)
        {
            JSONObject json;
            try
            {
                // If the socket or handler is gone, the envelope is discarded, but the list is
                // still cleared afterwards.
                for (JSONObject message : pendingMessages)
                {
                    json = new JSONObject();
                    json.put("r", this.roomId);
                    json.put("u", this.userId);
                    json.put("message", message);
                    if (socket != null && handler != null)
                        handler.sendMessage(handler.obtainMessage(1, json.toString()));
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                // A failure is rethrown unchecked before clear runs, so the messages stay in the
                // list.
                throw new RuntimeException(e);
            }
            pendingMessages.clear();
        }
    }

    private void flushQueueNow()
    {
        flushQueue();
    }

    /**
     * Goes straight to the socket on the caller's thread, so it does not wait behind envelopes
     * still queued on the handler thread; failures are printed, not thrown.
     */
    private void sendBye()
    {
        JSONObject message = new JSONObject();
        try
        {
            message.put("r", roomId);
            message.put("u", userId);
            JSONObject data = new JSONObject();
            data.put("type", "bye");
            message.put("message", data);
            if (socket != null)
            {
                socket.sendMessage(message.toString());
                DebugLog.d("WSChannelRTCClient", "closed send bye " + message.toString());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private synchronized void releaseResources()
    {
        if (!cleaned)
        {
            cleaned = true;
            DebugLog.i("WSChannelRTCClient", "清除发送消息线程");
            if (handler != null)
            {
                // Removing every pending handler message loses envelopes that were posted but not
                // yet sent; quit then ends the looper.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (handlerThread != null)
            {
                handlerThread.quit();
                handlerThread = null;
            }

        }
    }

    private void dispatchMessage(String msg)
    {
        if (socket != null && socket.getState() == WebSocketService.ConnectionState.CONNECTED)
        {
            listener.onWebSocketMessage(msg);
        }
    }

    private void detachListener()
    {
        if (socket != null)
        {
            socket.setWebsocketInterf(null);
        }
    }

    /**
     * Example: an envelope whose message is {type:bye} gives true; text that is not JSON, or has
     * no message object, gives false.
     */
    private boolean isByeMessage(String msg)
    {
        try
        {
            JSONObject inner = JSONObject.parseObject(msg).getJSONObject("message");
            return inner != null && "bye".equals(inner.getString("type"));
        } catch (Exception e)
        {
            return false;
        }
    }

    private void sendToSocket(String msg)
    {
        if (socket != null)
        {
            socket.sendMessage(msg);
        }
        // Any outgoing message whose type is "bye" starts disconnect(true) on the
        // executor, which sends its own bye and closes the socket.
        if (isByeMessage(msg))
        {
            Log.i("WSChannelRTCClient", "bye字段");
            TaskExecutor.getInstance().execute(new Runnable()
            {
                public void run()
                {
                    disconnect(true);
                }
            });
        }
    }
}
