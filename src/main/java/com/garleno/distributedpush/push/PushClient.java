/*
 * Keeps one line-based JSON connection to a push server over a TCP socket and turns it into
 * callbacks. Public calls wrap a request in a PushMessage and post it to WorkerHandler, which
 * opens the socket or writes the line. Each written PushMessage waits in msgQueue under its num
 * until a reply carrying that num arrives. Each connection starts two threads, one reading replies
 * and one sending heartbeats, and either one tears the connection down on failure. Results and
 * events are posted to MainHandler, which calls the message's observer or the OnPushListener on
 * the main thread; startConnect must run first, since it creates both handlers.
 */
package com.garleno.distributedpush.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.garleno.distributedpush.core.Info;
import com.garleno.distributedpush.engine.PushEngine;
import com.garleno.distributedpush.utils.SP;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送客户端,以socket实现进行推送通信
 */
public class PushClient {

    // ip
    private String pushServerIp;
    // 端口
    private int pushServerPort;
    // 通信标志，true为已连接，false为未连接
    private boolean isConnected = false;
    // 通信输入输出底层
    private InputStream pushIs;
    /**
     * Set on connect and nulled on disconnect; sendMsg writes here, and a null stream makes the
     * write fail and return false.
     */
    private OutputStream pushOs;
    // 读取缓存
    private BufferedReader pushReader;
    // socket
    private Socket pushSocket;
    // 心跳频率
    private long heartbeatFrequency = 60000L;

    /**
     * Sent in every heartbeat and setAlias request; getHeartMsg replaces null with "test", which
     * handleRebackMsg never saves to SP.
     */
    private String alias = "";
    private LinkedList<String> topics = new LinkedList<>();

    /**
     * Null until startConnect calls init and again after releaseHandlers; every public send method
     * posts through it.
     */
    private Handler workerHandler;
    /**
     * The only path by which the reader, heartbeat and worker threads reach listener and observer
     * callbacks.
     */
    private Handler mainHandler;

    // tag,str conf key
    private static final String TAG=PushClient.class.getSimpleName(), PUSH_SUCCESS_KEY="成功";

    // 推送消息队列
    private LinkedHashMap<Long, PushMessage>  msgQueue= new LinkedHashMap<>();

    // 心跳线程队列
    private Map<Runnable,Boolean> heartbeatQueue = new HashMap<>();
    // 心跳线程控制标志
    private boolean heartbeatFlag = false,isSendHeartbeat=false;

    // listener
    private OnPushListener listener;

    /**
     * 连接状态变化和推送信息到来异步传递监听，注意，所有的监听都由主线程handler派发执行
     */
    public interface OnPushListener {

        /**
         * 初始化时连接
         * @param isConnected
         * @param e
         */
        void onInit(boolean isConnected, Throwable e);

        /**
         * 连接状态变化
         */
        void onConnectStateChanged(boolean isConnected, Throwable e);

        /**
         * 推送信息到达
         * @param msg
         */
        void onPushArrive(String msg);
    }

    // 心跳线程
    private Runnable heartbeatRunnable = new Runnable() {
        // Runs on its own thread for one connection: sends a t=1 heartbeat, then sleeps
        // heartbeatFrequency ms, repeating until the connection drops or a write fails; with the
        // default 60000 the server sees one line a minute.
        @Override
        public void run() {
            // Both flags become true before the first send, so isNeedReconnect and
            // replaceAllTopics treat the link as live only once this thread has started.
            isSendHeartbeat=true;
            // 设置标志
            heartbeatFlag = true;
            while (heartbeatFlag&&isConnected){
                if (sendMsg(getHeartMsg())) {
                    // An interrupted sleep is swallowed and the loop sends the next heartbeat at
                    // once.
                    try {
                        Log.e(TAG, "heart message send success !");
                        // 睡眠
                        Thread.sleep(heartbeatFrequency);
                    } catch (Exception e) {
                    }
                } else {
                    // A failed write ends the heartbeat; clearConnectAndReback closes the socket
                    // and reports the change.
                    heartbeatFlag = false;
                    clearConnectAndReback();
                    break;
                }
            }
            // Cleared on every exit, so isNeedReconnect returns true once this thread ends.
            isSendHeartbeat=false;
        }
    };

    /**
     * Reads one server line at a time while connected; each line is a JSON object handled on this
     * thread by handleReadMsg.
     */
    private Runnable readRunnable = new Runnable() {
        @Override
        public void run() {
                // 读取
                while (isConnected) {
                    try {
                        // 读取信息
                        String pushMsg;
                        // readLine blocks until a full line arrives or the stream ends.
                        if ((pushMsg = pushReader.readLine()) != null) {
                            Log.e(TAG, "--from server: "+pushMsg);
                            // 处理
                                handleReadMsg(pushMsg);
                        } else {
                            // End of stream means the server closed the socket; turning it into an
                            // IOException sends it down the same teardown path as a read error.
                            throw new IOException("stream end");
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "run: throw ex:"+e);
                        // A line that is not valid JSON, or lacks a field handleReadMsg reads, is
                        // skipped and reading goes on; any other exception tears the connection
                        // down.
                        if(e instanceof JSONException){
                            continue;
                        }
                            // 清除离开重连
                        clearConnectAndReback();
                        break;
                    }
                }
        }
    };


    /**
     * 清除以及连接，并恢复到未连接状态，准备重连时用
     */
    private void clearConnectAndReback(){
        // Passing false keeps the listener, so the MAIN_CONNECT_CHANGED posted below still reaches
        // it; its Throwable is always null and MainHandler reads isConnected when it runs.
        disconnectPushServer(false);

        // mainHandler is null after releaseHandlers, and then no event is posted.
        if (mainHandler != null) {
            mainHandler.sendMessage(Message.obtain(mainHandler,MainHandler.MAIN_CONNECT_CHANGED,null));
        }

    }

    static int count=0;
    /**
     * 根据主机地址和端口连接推送服务器,设置对应的读取流、输出流 并回调是否连接成功，然后发送首条信息
     *
     * @param firstMsg 须连接成功后发送的首条信息
     */
    private void connectPushServer(PushMessage firstMsg) {

        // Runs on the worker thread via WORKER_CONNECT_SERVER, so the blocking Socket constructor
        // stays off the main thread. cause stays null on success and holds the exception on
        // failure.
        Log.e(TAG, "connectPushServer: "+pushServerIp+", port"+pushServerPort);
        Exception cause=null;
        try {
            // 添加参数
            // 读取
            pushSocket = new Socket(pushServerIp, pushServerPort);
            // TcpNoDelay sends each short JSON line at once instead of buffering it; keep-alive
            // lets the OS probe an idle link between heartbeats.
            pushSocket.setTcpNoDelay(true);
            pushSocket.setKeepAlive(true);
            pushSocket.setReceiveBufferSize(1024);
            // Replies are read line by line, so the server must end each JSON reply with a
            // newline. isConnected is set true before the two threads start, since both loops exit
            // at once when it is false.
            pushReader = new BufferedReader(new InputStreamReader(pushSocket.getInputStream()));
            // 写入
            pushOs = pushSocket.getOutputStream();
            // 标志connect状态
            isConnected = true;
            // 心跳标志设为false
            heartbeatFlag = false;

            // 读取
            new Thread(readRunnable, "readRunnable").start();
            // 开始发送心跳
            new Thread(heartbeatRunnable, "heartbeatRunnable").start();

            // 发送第一条消息
                sendMsg(firstMsg);
        } catch (Exception e) {
            // 捕获异常
            cause=e;
            Log.e(TAG, "连接出现异常,e"+e);
            // A failure while opening the socket or its streams leaves the client disconnected;
            // whatever was opened is closed below.
            isConnected=false;
        }


        // Only on failure is the first message answered here; on success its result comes later
        // from the reply matched by num. MAIN_REBACK is posted before MAIN_INIT, so the observer
        // runs before onInit, as the main looper handles them in order.
        if(!isConnected&&cause!=null){
            firstMsg.result=new PushResult.Builder().type(firstMsg.t).success(false).msg(null).errorCode(PushResult.CODE.CONNECT_EXCEPTION).build();
            mainHandler.sendMessage(Message.obtain(mainHandler,MainHandler.MAIN_REBACK,firstMsg));
        }

        // 连接结果状态
        mainHandler.sendMessage(Message.obtain(mainHandler,MainHandler.MAIN_INIT,cause));

        // Closes whatever the failed attempt left open; the listener is kept.
        if (!isConnected) {
            disconnectPushServer(false);
        }
    }



    /**
     * 断开与推送服务器的连接，并处理相关资源的释放
     *
     * @param isRelease 是否需要释放连接相关的资源
     */
    private void disconnectPushServer(boolean isRelease) {
        // 设为false
        isConnected = false;

        //判断是否需要释放资源
        if(isRelease){
            // true drops the listener, so MainHandler events handled after this reach no one.
            listener=null;
        }

        // 关闭流
        if (pushOs != null) {
            // Close errors are ignored and each field is nulled whatever the outcome, so a
            // repeated call finds nothing left to close.
            try {
                pushOs.close();
            } catch (IOException e) {
            }
            pushOs = null;
        }

        if (pushReader != null) {
            try {
                pushReader.close();
            } catch (IOException e) {
            }
            pushReader = null;
        }

        if (pushSocket != null) {
            try {
                pushSocket.close();
            } catch (IOException e) {
            }
            pushSocket = null;
        }

    }

    // 获取心条消息
    private String getHeartMsg() {
        // Writes "test" into the alias field when it is null, so the heartbeat never carries a
        // JSON null; JSONObject.quote escapes the alias, so a"b is sent as "a\"b".
        alias= this.alias==null?"test":this.alias;
        return "{\"t\":1,\"alias\":" + JSONObject.quote(alias) + "}";
    }

    /**
     * Handles server pushes (t=5). msg is read first, so a push without it throws JSONException
     * and gets neither dispatch nor acknowledgement. The acknowledgement negates t and echoes mid,
     * e.g. t=5, mid=42 gives {"t":-5,"mid":42}; it is sent even when a duplicate is held back, and
     * through the raw sendMsg, so nothing is queued.
     */
    private void handlePushMsg(JSONObject msg)throws JSONException{
        // 直接推送消息内容
        String  pushMsg =msg.getString("msg");
        // 如果可以分发,再分发
        if(isPushMsgCanBeDiapatch(msg))mainHandler.sendMessage(Message.obtain(mainHandler,MainHandler.MAIN_PUSH,pushMsg));
        // 消息确认回馈
        sendMsg("{\"t\":" + -msg.getInt("t") + ",\"mid\":" + msg.getLong("mid") + "}");
    }

    /**
     * 处理读取得到的消息,处理各类间逻辑再由主handler里派发
     *
     * @param msg
     */
    private void handleReadMsg(String msg) throws JSONException {
        // 处理消息标志
        // 解析数组信息
        JSONObject info = new JSONObject(msg);
        // 解析类型号
        int t = info.getInt("t");

        // 有回馈的消息
        if (info.has("num")) {
            // 有回馈的情况下,从消息队列中移除相应数据
            long millis = info.getLong("num");
                // A line with num answers one of our requests: the value is the millis key that
                // PushMessage.obtain stamped into the request, so num 1234 finds the entry put
                // under 1234.
                PushMessage pm;
                // Removal shares the monitor with the synchronized sendMsg(PushMessage), so a
                // reply cannot be looked up before its entry is put; a num with no entry, such as
                // one already answered, is ignored.
                synchronized (this) { pm=msgQueue.remove(millis); }
               // 处理回馈消息
                if(pm!=null)handleRebackMsg(info,pm);
        }
        // 无回馈消息
        else {
            // 收到的是推送消息,要特殊处理
            if (t == 5) {
                // Without num only t=5 is handled; other types are dropped.
                handlePushMsg(info);
            }
        }

    }

    /**
     * 有回馈消息的处理
     * @param rebackMsg
     */
    private void handleRebackMsg(JSONObject rebackMsg,PushMessage pushMsg) throws JSONException{
        // 消息类型
        int t=rebackMsg.getInt("t");
        // 消息结果
        boolean success=true;
        // 消息本身
        String msg=null;
        // 错误码
        int code=PushResult.CODE.OK;
        // 服务器任何错误回馈都是这个
        if(t==0){
            // 直接返回体现错误信息
            success=false;
            // Any reply with t=0 is an error, and the code depends on the request's type, not the
            // reply's: a t=1 request gives ERROR_ARGUEMENT_ALIAS, t=2 gives
            // ERROR_ARGUEMENT_TOPICS, any other gives ERROR_SERVER_RESPONSE.
            switch (pushMsg.t){
                // 获取别名的错误码
                case 1:
                    code=PushResult.CODE.ERROR_ARGUEMENT_ALIAS;
                    break;
                case 2:
                    // 获取topic的错误码
                    code=PushResult.CODE.ERROR_ARGUEMENT_TOPICS;
                    break;
                default:
                    code=PushResult.CODE.ERROR_SERVER_RESPONSE;
            }
            // 消息框是错误信息
            try {
                // The error text is optional; without it the result msg stays null.
                msg=rebackMsg.getString("error");
            } catch (JSONException e) {
            }
        }else{
            // 直接返回体现错误信息
            switch (pushMsg.t){
                // 获取别名
                case 1:
                  // 解析推送消息体初始别名
                    JSONObject  initAliasObject=new JSONObject(pushMsg.msg);
                    // The alias is taken from our own request text, not from the reply, and stored
                    // only on a success reply; "test", the value getHeartMsg uses for null, is
                    // never saved.
                    if(initAliasObject.has("alias")){
                        // 保存当前别名
                        String alias=initAliasObject.getString("alias");
                        if(!"test".equals(alias))SP.putString("key_alias",alias);
                    }
                    break;
                // Likewise the topic list saved under key_topics is the one we sent, read back
                // from pushMsg.msg.
                case 2:
                    // 获取topic
                    JSONObject  initTopicObject=new JSONObject(pushMsg.msg);
                    //  保存最新的topic
                    if(initTopicObject.has("topic")) SP.putStringArr("key_topics",jsonStrArr2StringArr(initTopicObject.getJSONArray("topic")));
                    break;
                // Reply fields are read with getString, so a success reply lacking topic or msg
                // throws JSONException to the read loop, which skips the line; the entry has
                // already been removed from msgQueue.
                case 3:
                    //  获取所有的topic消息
                    msg=rebackMsg.getString("topic");
                    break;
                case 4:
                   //  获取所有的可拉取消息
                    msg=rebackMsg.getString("msg");
                    break;
                // A t=6 reply only reports the server's outcome of a publish; like any type not
                // listed, the result is a success with a null msg and code OK.
                case 6:
                    // 推送消息的回馈属于服务器回馈推送给他人的结果
                    Log.e(TAG, "push success: "+rebackMsg.toString());
                    break;
            }
        }
        // 设置回馈消息
        pushMsg.result=new PushResult.Builder().type(pushMsg.t).success(success).msg(msg).errorCode(code).build();
        // 消息队列传递到主线程
        mainHandler.sendMessage(Message.obtain(mainHandler,MainHandler.MAIN_REBACK,pushMsg));
    }

    /**
     * 公共初始化内容
     */
    private void init(){
        // 以common 作为工作线程的供给者
        workerHandler=new WorkerHandler(this, PushEngine.getWorkerLooper());
        // 主线程的handler初始化
        mainHandler=new MainHandler(this, Looper.getMainLooper());
       }


    /**
     * 判断推送消息是否可以被分发
     * @param jo
     * @return
     */
    private boolean isPushMsgCanBeDiapatch(JSONObject jo){
        // Dedupes pushes by an id nested two JSON strings deep: msg is a JSON string whose ex
        // field is itself a JSON string holding i. Only the last id is kept in SP under pm_id, so
        // ids A, A hold back the second push, while A, B, A dispatch all three.
        boolean flag=true;
        try {
            // 获取msg;
            String gson= jo.getString("msg");
            // 获取ex
            String ex=new JSONObject(gson).getString("ex");
            // 获取id
            String id=new JSONObject(ex).getString("i");
            // 无id则直接需要分发
            if(TextUtils.isEmpty(id))return flag;
            // 如果id相等,则不能分发,否则,需要分发,同时更新对应id到sp中,
            if(id.equals(SP.getString("pm_id",null)))return !flag;
            else{
                // Storing the id before returning means the next push carrying it is held back.
                SP.putString("pm_id",id);
            }
        } catch (Exception e) {
        }
        // flag is never changed, so every path except a matching id returns true, including any
        // parse failure such as msg not being JSON or ex or i missing.
        return flag;
    }

    /**
     * 工具方法，将String数组转化为json String数组。以方便socket server处理
     *
     * @param stringArr
     * @return
     */
    private String stringArr2JsonArr(String[] stringArr) {
        // null gives null, which string concatenation in the caller writes as the JSON literal
        // null; an empty array gives []. Each element goes through JSONObject.quote, so
        // {"a","b\"c"} becomes ["a","b\"c"].
        if (stringArr == null)
            return null;
        StringBuilder sb = new StringBuilder();
        int len = stringArr.length;
        sb.append("[");
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(JSONObject.quote(stringArr[i]));
        }
        sb.append("]");
        return sb.toString();
    }

    // json str arr 转成 str arr
    private String[] jsonStrArr2StringArr(JSONArray array){
        List<String> strings=new ArrayList<>();
        // Reads indices 0, 1, 2 and on until getString throws, which happens at the first index
        // past the end; the swallowed exception ends the loop and the strings read so far are
        // returned, so an element getString cannot read also stops it there.
        try {
            int i=0;
            while(true){
                strings.add(array.getString(i++));
            }
        } catch (Exception e) {

        }
        return strings.toArray(new String[0]);
    }


    /**
     * 注册topic使之能接受相应topic的推送消息
     *
     * @param topics
     */
    private void registerTopic(List<String> topics) {
        // Builds the same t=2 request as replaceAllTopics without the info block. It has no
        // observer, so its reply still updates key_topics but calls no one; it is reached through
        // WORKER_REGISTER_TOPICS.
        int len = topics.size();
        StringBuilder sb = new StringBuilder();
        sb.append("{\"t\":2,\"topic\":[");
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(JSONObject.quote(topics.get(i)));
        }
        sb.append("]");

        sb.append("}");

        // 新建消息,并发送
        sendMsg(PushMessage.obtain(sb.toString()));
    }

    /**
     * 发送消息，此方法在一些异步调用后执行，故用synchronized
     *
     * @param msg 要发送的数据
     */
    private synchronized boolean sendMsg(String msg) {
        // Every outgoing line ends in a newline, the same framing the reader expects from the
        // server. Synchronized on the client, so heartbeat, worker and reader threads never
        // interleave the bytes of two lines.
        Log.e(TAG, "sendMsg——heart: "+ msg );
        msg+="\n";
        try {
            // Any exception returns false, including the NullPointerException when a disconnect
            // has nulled pushOs; the heartbeat treats false as a lost connection, and
            // sendMsg(PushMessage) turns it into an IO_EXCEPTION result.
            pushOs.write(msg.getBytes("UTF-8"));
            pushOs.flush();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "push send fail " + e.getMessage());
            return false;
        }
    }

    /**
     * 向推送服务器发送消息,成功则放入消息队列等待回馈,失败则直接回馈
     * @param pushMessage
     */
    private synchronized void sendMsg(PushMessage pushMessage) {
        // 发送推送消息
        if(sendMsg(pushMessage.msg)){
            Log.e(TAG, "sendMsg: "+pushMessage.msg);
            // The put happens while this thread still holds the monitor it wrote under, so the
            // reader's synchronized remove waits for it even when the reply comes at once; the
            // entry leaves the queue only when a reply with the same num arrives.
            msgQueue.put(pushMessage.millis,pushMessage);
        }else{
            // 一开始发送则丢了
            pushMessage.result=new PushResult.Builder().type(pushMessage.t).msg(null).success(false).errorCode(PushResult.CODE.IO_EXCEPTION).build();
            // 发送回馈消息
            sendRebackMsg(pushMessage);
            return;

        }
    }
    /**
     * Private: instances come from Builder, and nothing connects until startConnect.
     */
    private PushClient(String pushServerIp, int pushServerPort, String alias) {
        this.pushServerIp = pushServerIp;
        this.pushServerPort = pushServerPort;
        this.alias=alias;
    }

    //-------------------------------------------------
    //------------------外部可用方法--------------------
    //-------------------------------------------------

    /**
     * 发送消息回馈
     * @param pushMessage
     */
    public void sendRebackMsg(PushMessage pushMessage){
        // Delivers a result already set on pushMessage to its observer on the main thread;
        // mainHandler must exist, that is after startConnect and before releaseHandlers.
        mainHandler.sendMessage(Message.obtain(mainHandler,MainHandler.MAIN_REBACK,pushMessage));
    }

    /**
     * 断开与服务器连接
     */
    public void disconnect() {
        // Runs here, not on the worker: releaseHandlers, called right after, drops queued messages.
        disconnectPushServer(true);
    }


    /**
     * 是否连接成功
     * @return
     */
    public boolean isConnected(){
        return  isConnected;
    }

    /**
     * 是否需要重连推送
     * @return
     */
    public boolean isNeedReconnect(){
        // Both flags are true only while the heartbeat loop runs, so this returns true before the
        // first connect, after a heartbeat failure, and after a disconnect once the loop wakes and
        // exits.
        return !(heartbeatFlag&&isSendHeartbeat);
    }
    /**
     * 设置心跳频率，如不设置，默认60s一发
     *
     * @param heartbeatFrequency 传入毫秒单位(ms)作为挑剔频率
     */
    public void setHeartbeatFrequency(long heartbeatFrequency) {
        // Negative values are ignored; 0 is accepted and makes the heartbeat loop send without
        // pause. The heartbeat thread reads the field before each sleep, so a change applies from
        // the next cycle.
        if (heartbeatFrequency < 0) {
            return;
        }
        this.heartbeatFrequency = heartbeatFrequency;
    }

    /**
     * 拉取消息
     */
    public void pullMsg(IPushClient.PushObserver observer) {
        // A t=4 request; on success the reply's msg string becomes the result msg handed to
        // observer.
        PushMessage pm= PushMessage.obtain("{\"t\":4}");
        pm.observer=observer;
        workerHandler.sendMessage(Message.obtain(workerHandler, WorkerHandler.WORKER_SEND_MSG,pm));
    }

    /**
     * alias 推送消息给别人
     *
     * @param alias 别名
     * @param pushMsg 推送消的消息内容
     * @param timeToLive 推送消息的存活时间
     */
    public void pushMsgToAlias(String[] alias, String pushMsg, int timeToLive,IPushClient.PushObserver observer) {
        if (topics == null)
            return;
        // Double quotes in the text become single quotes, so say "hi" is sent as say 'hi';
        // pushMsgToTopics keeps them and relies on quote alone.
        pushMsg = pushMsg.replaceAll("\"", "'");
        // PushMessage.obtain parses this text, adds num and reserializes it, so the key order on
        // the wire may differ; t=6 routes the reply through the publish branch of handleRebackMsg.
        PushMessage pm= PushMessage.obtain("{\"method\":\"publish_to_alias\",\"alias\":"+stringArr2JsonArr(alias)+",\"msg\":" + JSONObject.quote(pushMsg) + ",\"t\":6" +
                ",\"opts\":{\"time_to_live\":" + timeToLive + "}}");
        pm.observer=observer;
        Log.e(TAG, "pushMsgToAlias: "+pm.msg );
        workerHandler.sendMessage(Message.obtain(workerHandler, WorkerHandler.WORKER_SEND_MSG,pm));
    }

    /**
     * topic 推送消息给别人
     *
     * @param topic 主题
     * @param pushMsg 推送消的消息内容
     * @param timeToLive 推送消息的存活时间
     */
    public void pushMsgToTopics(String[] topic, String pushMsg, int timeToLive, IPushClient.PushObserver observer) {
        // Returns without notifying observer when topic is null.
        if (topic == null)
            return;
        // The method field is publish here and publish_to_alias for aliases; both carry t=6 and
        // pass time_to_live through in opts without checking it.
        PushMessage pm= PushMessage.obtain("{\"method\":\"publish\",\"topic\":"+stringArr2JsonArr(topic)+",\"msg\":" + JSONObject.quote(pushMsg) + ",\"t\":6" +
                ",\"opts\":{\"time_to_live\":" + timeToLive + "}}");
        pm.observer=observer;
        Log.e(TAG, "pushMsgToTopics: "+pm.msg );
        workerHandler.sendMessage(Message.obtain(workerHandler, WorkerHandler.WORKER_SEND_MSG,pm));
    }

    /**
     * 设置别名
     *
     * @param alias 别名
     */
    public void setAlias(String alias, IPushClient.PushObserver observer) {
        // The field changes at once, so heartbeats use the new alias from here on even if the
        // server rejects it. The request is a heartbeat-shaped t=1 line plus num, and a success
        // reply saves the alias to SP.
        this.alias = alias;
        PushMessage pm=PushMessage.obtain(getHeartMsg());
        pm.observer=observer;
        workerHandler.sendMessage(Message.obtain(workerHandler, WorkerHandler.WORKER_SEND_MSG,pm));
    }

    /**
     * 释放资源
     */
    public void releaseHandlers(){
        // 移除工作handler的操作
        if (workerHandler != null) {
            // Queued sends, replies and events are discarded; the public send methods need these
            // handlers, so they work again only after startConnect recreates them.
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler=null;
        }
        if(mainHandler!=null){
            // 移除主handler的操作
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler=null;
        }
    }


    //  开始连接
    public void startConnect(IPushClient.PushObserver observer){

        // Creates fresh handlers on every call, then queues the connect on the worker. The first
        // message is a heartbeat-shaped t=1 request: its reply reaches observer, or it gets
        // CONNECT_EXCEPTION if the socket cannot open.
        init();
        // 新建一条消息来触发连接行为,,start connect
        PushMessage pm=PushMessage.obtain(getHeartMsg());
        pm.observer=observer;
        Log.d(TAG, "prepare start connect");
        workerHandler.sendMessage(Message.obtain(workerHandler, WorkerHandler.WORKER_CONNECT_SERVER,pm));
    }


    /**
     * 覆盖(时间最晚的)所有主题
     *
     * @param topics
     *            主题
     */
    public void replaceAllTopics(String[] topics, Info info,IPushClient.PushObserver observer) {
        // Builds {"t":2,"topic":[...]} and, when info is non-null and neither communityId nor
        // device name equals "", an info object; topics {"a"} with community c and name n give
        // {"t":2,"topic":["a"],"info":{"communityId":"c","name":"n"}} before num is added.
        int len = topics.length;
        StringBuilder sb = new StringBuilder();
        sb.append("{\"t\":2,\"topic\":[");
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(JSONObject.quote(topics[i]));
        }
        sb.append("]");

        if(info!=null&&!("".equals(info.getCommunityId()))&&!("".equals(info.getDeviceName()))){
            // 添加本地信息别 communityId
            sb.append(",\"info\":{\"communityId\":"+JSONObject.quote(info.getCommunityId())+",\"name\":"+JSONObject.quote(info.getDeviceName())+"}");
        }

        sb.append("}");

        // 新建消息,并发送
        PushMessage pm=PushMessage.obtain(sb.toString());
        pm.observer=observer;
        {
            // 心跳在2个标志为true时才算成功
            if(isSendHeartbeat&&heartbeatFlag){
                workerHandler.sendMessage(Message.obtain(workerHandler, WorkerHandler.WORKER_SEND_MSG,pm));
            } else {
                // The check runs when the call is made, not when the worker handles it; without a
                // running heartbeat the observer gets CONNECT_EXCEPTION and nothing is written.
                pm.result=new PushResult.Builder().type(pm.t).success(false).msg(null).errorCode(PushResult.CODE.CONNECT_EXCEPTION).build();
                sendRebackMsg(pm);
            }
        }

    }

    /**
     * 获取所有topic
     *
     * @param pushObserver
     */
    public void getTopics(IPushClient.PushObserver pushObserver) {
        // A t=3 request; on success the reply's topic field, read as a string, is the result msg.
        PushMessage pushMessage=PushMessage.obtain("{\"t\":3}");
        pushMessage.observer=pushObserver;
        // 新发消息tag
        workerHandler.sendMessage(Message.obtain(workerHandler, WorkerHandler.WORKER_SEND_MSG,pushMessage));
    }


    // -----------------------Clazz---------------------------
    // -----------------------Clazz---------------------------

    // worker handler
    static class WorkerHandler extends Handler {
        /**
         * Negative codes, distinct from MainHandler's positive ones; WORKER_DISCONNECT releases
         * the listener, as disconnect() does.
         */
        static final int WORKER_CONNECT_SERVER = -1;
        static final int WORKER_SEND_MSG = -2;
        static final int WORKER_REGISTER_TOPICS = -3;
        static final int WORKER_DISCONNECT=-4;

        /**
         * Weak, so a queued message does not keep a dropped client alive; messages for a collected
         * client are ignored.
         */
        private WeakReference<PushClient> clientRef;

        WorkerHandler(PushClient pushClient, Looper workerLooper) {
            super(workerLooper);
            clientRef = new WeakReference<PushClient>(pushClient);
        }

        @Override
        public void handleMessage(Message msg) {
            PushClient pushClient = clientRef.get();
            if (pushClient == null)
                return;

            switch (msg.what) {
                case WORKER_CONNECT_SERVER:
                    pushClient.connectPushServer((PushMessage) msg.obj);
                    break;
                case WORKER_SEND_MSG:
                    // A raw String is written as it is, with no num, no queue entry and no result.
                    if(msg.obj instanceof PushMessage)pushClient.sendMsg((PushMessage) msg.obj);
                    // 兼容自定义发送本地消息
                    else  if(msg.obj instanceof String)pushClient.sendMsg((String)msg.obj);
                    break;
                case WORKER_REGISTER_TOPICS:
                    // obj must be a List<String>; the cast is unchecked.
                    pushClient.registerTopic((List<String>) msg.obj);
                    break;
                case WORKER_DISCONNECT:
                    pushClient.disconnectPushServer(true);
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * 主handler,从初始化到重连到关闭
     */
    // main handler，用于稍作处理后即派发主线程事件
    static class MainHandler extends Handler {

        /**
         * MAIN_INIT and MAIN_CONNECT_CHANGED pass isConnected as read when the message is handled
         * on the main thread, not when it was posted.
         */
        static final int MAIN_INIT=3;
        static final int MAIN_CONNECT_CHANGED = 1;
        static final int MAIN_PUSH = 2;
        static final int MAIN_REBACK = 4;

        static final int MAIN_FAIL = 5;
        private WeakReference<PushClient> clientRef;

        MainHandler(PushClient pushClient, Looper mainLooper) {
            super(mainLooper);
            clientRef = new WeakReference<PushClient>(pushClient);
        }

        @Override
        public void handleMessage(Message msg) {
            PushClient pushClient = clientRef.get();
            if (pushClient == null)
                return;

            switch (msg.what) {
                case MAIN_INIT:
                    if(pushClient.listener!=null) pushClient.listener.onInit(pushClient.isConnected,(Throwable)msg.obj);
                    break;
                case MAIN_CONNECT_CHANGED:
                    if(pushClient.listener!=null) pushClient.listener.onConnectStateChanged(pushClient.isConnected,(Throwable)msg.obj);
                    break;

                case MAIN_PUSH:
                    if(pushClient.listener!=null) pushClient.listener.onPushArrive((String)msg.obj);
                    break;
                case MAIN_REBACK:
                    // 只处理回馈消息
                    if(msg.obj instanceof PushMessage){
                        PushMessage pushMessage=(PushMessage) msg.obj;
                        PushResult result=pushMessage.result;
                        IPushClient.PushObserver observer=pushMessage.observer;
                        // Only the request's observer is called; a null observer, as with
                        // registerTopic, drops the result.
                        if(observer!=null)observer.onReback(result);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * push client 的创建类
     */
    public static class Builder{

        /**
         * Holds one PushClient created in the constructor; withListener sets its listener, and
         * build returns that same instance on every call.
         */
        private PushClient pushClient;
        public Builder(String ip, int port,String alias){
            // 初始化
            pushClient=new PushClient(ip,port,alias);
        }

        public Builder withListener(OnPushListener listener){
            pushClient.listener=listener;
            return this;
        }

        public PushClient build(){
            return pushClient;
        }
    }
}
