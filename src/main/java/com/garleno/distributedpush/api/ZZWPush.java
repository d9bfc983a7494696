/*
 * Static facade that starts and binds ZZWPushService, keeps the returned binder cast to
 * IPushClient, and forwards push operations to it. A boolean stored in SP under key_allow_start
 * gates the calls. startInMainThread sets it once the alias passes validation, and while it is
 * false most calls answer the observer with ERROR_NO_SERVICE. init must run first, in the app's
 * main process, to set the context and SP; if the flag survived from an earlier run, init rebinds
 * by itself. setAlias, subscribe and the alias start repost themselves to the main thread through
 * ToMainHandler, and LOCK guards each read of the shared client.
 */
package com.garleno.distributedpush.api;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.garleno.distributedpush.core.Info;
import com.garleno.distributedpush.push.IPushClient;
import com.garleno.distributedpush.push.PushResult;
import com.garleno.distributedpush.service.ZZWPushService;
import com.garleno.distributedpush.utils.LogUtil;
import com.garleno.distributedpush.utils.SP;

import java.util.ArrayList;
import java.util.List;

public class ZZWPush {


    private static final String TAG = "ZZWPush";
    private static boolean allowStart;
    /**
     * Set only by init, and only in the main process; start and stop use it to reach the service.
     */
    private static Context sContext;
    /**
     * Created lazily; unbindService needs the same instance that was given to bindService, so it
     * is kept until stop.
     */
    private static DistributedPushConn sConn;
    /**
     * Binder from the service; it is non-null only between onServiceConnected and either stop or a
     * disconnect.
     */
    private static IPushClient iPushClient;

    private static final Object LOCK = new Object();
    /**
     * Bound to the main looper, so messages posted from any thread are handled on the main thread.
     */
    private static ToMainHandler handler = ToMainHandler.getDefault();
    private static PushStateReceiver receiver;
    /**
     * One-shot listener for the pending bind. The connection callbacks fire it once and then clear
     * it. A second start before connecting replaces it, so the earlier listener never fires.
     */
    private static PushClientInitListener sListener;

    /**
     * Throws IllegalStateException when init has stored no context or the service is unbound;
     * otherwise it returns true.
     */
    private static boolean check(IPushClient.PushObserver observer) {
        if(sContext == null || iPushClient == null){
            throw new IllegalStateException("尚未进行初始化");
        }
        return true;
    }

    /**
     * Finds this pid among the running app processes and compares that process's name with the
     * package name. A process named com.garleno.distributedpush:push, or a pid missing from the
     * list, gives false.
     */
    private static boolean checkProcess(Context context){
        String packageName = context.getPackageName();
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        for (ActivityManager.RunningAppProcessInfo processInfo :manager.getRunningAppProcesses() ) {
            if(processInfo.pid == pid){
                processName = processInfo.processName;
                break;
            }
        }
        return processName != null && processName.equals(packageName);
    }

    /**
     * Returns true, meaning the caller must abort, when the start flag is false. A non-null
     * observer first receives a failed result with ERROR_NO_SERVICE; a null observer gets no
     * callback.
     */
    private static boolean checkPushNoStart(IPushClient.PushObserver observer) {
        if(!SP.getBoolean("key_allow_start", false)){
            if(observer != null){
                PushResult pushResult = new PushResult.Builder().errorCode(PushResult.CODE.ERROR_NO_SERVICE).success(false).build();
                observer.onReback(pushResult);
            }
            return true;
        }
        return false;
    }

    public static void debug(boolean isDebug){
        LogUtil.debug(isDebug);
    }

    private static DistributedPushConn getConn() {
        return sConn == null? sConn = new DistributedPushConn() : sConn;
    }

    private static PushStateReceiver getReceiver() {
        return receiver == null ? receiver = new PushStateReceiver() : receiver;
    }

    /**
     * Each forwarding method follows this shape: the flag check first, then the client read under
     * LOCK. If the flag is set but the service is not bound yet, the call returns without ever
     * calling the observer.
     */
    public static void getTopics(IPushClient.PushObserver observer){
        if(checkPushNoStart(observer)) return;
        synchronized (LOCK) {
            if(iPushClient == null)return;
            iPushClient.getTopics(observer);
        }
    }

    /**
     * A null context throws IllegalArgumentException. Outside the main process, init returns
     * without calling the listener. If the flag was set in an earlier session, init binds the
     * service and the listener fires from onServiceConnected. Otherwise the listener gets
     * onInit(true) at once, even though nothing is bound.
     */
    public static void init(Context context, PushClientInitListener listener) {
        if(context == null){
            throw new IllegalArgumentException("null is an invalid context value");
        }
        boolean serviceProcess = checkProcess(context);
        if(!serviceProcess)return;
        sContext = context;

        if(!SP.isAlreadyInit()){
            SP.init(context);
        }
        allowStart = SP.getBoolean("key_allow_start" , false);
        Log.e(TAG, "push_allowStart: " + allowStart);
        if(allowStart){
            start(listener);
        }else {
            if(listener != null){
                listener.onInit(true);
            }
        }
    }

    public static boolean isStart(){
        return SP.getBoolean("key_allow_start", false);
    }

    public static void pausePush(IPushClient.PushObserver observer) {
        if(checkPushNoStart(observer)) return;
        synchronized (LOCK) {
            if(iPushClient == null)return;
            iPushClient.pausePush(observer);
        }
    }

    public static void pullMsg(IPushClient.PushObserver observer){
        if(checkPushNoStart(observer)) return;
        synchronized (LOCK) {
            if(iPushClient == null)return;
            iPushClient.pullMsg(observer);
        }
    }

    public static void pushMsg2Alias(String[] aliases, String msg, int ttl,
                                     IPushClient.PushObserver observer){
        if(checkPushNoStart(observer)) return;
        synchronized (LOCK) {
            if(iPushClient == null)return;
            iPushClient.pushMsgByAlias(aliases, msg, ttl, observer);
        }
    }

    public static void pushMsg2Topics(String[] topics, String msg, int ttl,
                                      IPushClient.PushObserver observer){
        if(checkPushNoStart(observer)) return;
        synchronized (LOCK) {
            if(iPushClient == null)return;
            iPushClient.pushMsgByTopics(topics, msg, ttl, observer);
        }
    }

    public static void reconnect(IPushClient.PushObserver observer){
        if(checkPushNoStart(observer)) return;
        synchronized (LOCK) {
            if(iPushClient == null)return;
            iPushClient.reconnect(observer);
        }
    }

    /**
     * The thread is judged by its name alone. Off that thread, the alias and the observer go, in
     * that order, into a SET_ALIAS message. The handler then calls setAlias again on the main
     * thread, which rechecks the flag.
     */
    public static void setAlias(String alias, IPushClient.PushObserver observer) {
        if(checkPushNoStart(observer)) return;
        if(Thread.currentThread().getName().equals("main")){
            synchronized (LOCK) {
                if(iPushClient == null)return;
                iPushClient.setAlias(alias, observer);
            }
        }else {
            Message message = Message.obtain();
            List<Object> params = new ArrayList<>();
            params.add(alias);
            params.add(observer);
            message.obj = params;
            message.what = ToMainHandler.SET_ALIAS;
            handler.sendMessage(message);
        }

    }

    public static void setFrequency(long intervalTime){
        if(checkPushNoStart(null)) return;
        synchronized (LOCK) {
            if(iPushClient == null)return;
            iPushClient.setFrequency(intervalTime, null);
        }
    }

    /**
     * On API 26 (O) and above, the service is started with startForegroundService and then bound
     * with BIND_AUTO_CREATE. The connection callback delivers the client and fires the listener.
     * The receiver is registered again on every call.
     */
    private static void start(PushClientInitListener listener){
        sListener = listener;

        Intent service = new Intent(sContext, ZZWPushService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sContext.startForegroundService(service);
        }else {
            sContext.startService(service);
        }
        sContext.bindService(service, getConn(), Context.BIND_AUTO_CREATE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION.PUSH_BREAK);
        filter.addAction(ACTION.PUSH_RECONNECT);
        sContext.registerReceiver(getReceiver(), filter);
    }

    /**
     * If the flag is already set, this reports success without restarting or changing the alias.
     * Otherwise it validates the alias, persists the flags and binds. The observer is answered
     * only after binding, either by iPushClient.start or by an ERROR_SERVICE result of type 1.
     */
    private static void startInMainThread(String alias, IPushClient.PushObserver observer){
        boolean isStart = SP.getBoolean("key_allow_start", false);
        Log.e(TAG, "alreadyStart :" + isStart);
        if(isStart){
            if(observer != null) {
                PushResult pushResult = new PushResult.Builder().success(true).build();
                observer.onReback(pushResult);
            }
            return;
        }
        // The nested class is the union of letters, digits and underscore, 1 to 128 characters
        // long. For example, "user_01" passes and "a-b" fails on the hyphen; an empty or null
        // alias fails before the match.
        if (TextUtils.isEmpty(alias) || !alias.matches("[a-zA-Z[\\d[_]]]{1,128}")) {
            if(observer != null){
                PushResult pushResult = new PushResult.Builder().success(false).errorCode(PushResult.CODE.ERROR_ARGUEMENT_ALIAS).build();
                observer.onReback(pushResult);
            }
            return;
        }

        // Both flags are written before binding, so from here on forwarding calls no longer return
        // ERROR_NO_SERVICE, and the next init rebinds even if this bind fails.
        SP.putBoolean("key_allow_start",  true);
        SP.putBoolean("key_allow_run",  true);

        // ServiceConnection callbacks arrive on the main thread, so this runs there; a false
        // result comes from onServiceDisconnected.
        start(new PushClientInitListener() {
            @Override
            public void onInit(boolean success) {
                if(success){
                    synchronized (LOCK) {
                        if(iPushClient == null)return;
                        iPushClient.start(alias, observer);
                    }
                }else {
                    if(observer != null){
                        PushResult result = new PushResult.Builder().errorCode(PushResult.CODE.ERROR_SERVICE).success(false).type(1).build();
                        observer.onReback(result);
                    }
                }
            }
        });

    }

    /**
     * The list order, alias then observer, must match the indices START_WITH_ALIAS reads in
     * handleMessage.
     */
    private static void startInWorkThead(String alias, IPushClient.PushObserver observer){
        List<Object> params = new ArrayList<>();
        params.add(alias);
        params.add(observer);
        Log.e(TAG, "startInWorkThead");
        handler.sendMessage(Message.obtain(handler, ToMainHandler.START_WITH_ALIAS, params));
    }

    /**
     * If the flag is set, this only sets the alias; otherwise it does a full alias start. In both
     * cases subscribe follows unless the result is ERROR_ARGUEMENT_ALIAS, which alone is passed to
     * the caller's observer. For any other outcome, the caller hears only subscribe's result.
     */
    public static void startWithAliasAndTopics(String alias, final String[] topics, final Info info, final IPushClient.PushObserver observer){
        if(isStart()){
            Log.e(TAG, "is start ,setAlias");
            setAlias(alias, new IPushClient.PushObserver() {
                @Override
                public void onReback(PushResult pushResult) {
                    if(pushResult.errorCode != PushResult.CODE.ERROR_ARGUEMENT_ALIAS){
                        subscribe(topics, observer, info);
                    }else {
                        if(observer != null){
                            observer.onReback(pushResult);
                        }
                    }
                }
            });
        }else {
            Log.e(TAG, "not start ,start");
            start(alias, new IPushClient.PushObserver() {
                @Override
                public void onReback(PushResult pushResult) {
                    if(pushResult.errorCode != PushResult.CODE.ERROR_ARGUEMENT_ALIAS){
                        subscribe(topics, observer, info);
                    }else {
                        if(observer != null){
                            observer.onReback(pushResult);
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing unless the flag is set. The teardown order is: stop and drop the client, unbind
     * with the connection used to bind, stop the service, unregister the receiver, and clear SP
     * last.
     */
    public static void stop(){
        boolean isStart = SP.getBoolean("key_allow_start", false);
        if(!isStart){
            Log.e(TAG, "push_stop1");
            return;
        }
        Log.e(TAG, "push_stop: ");

        if(iPushClient != null){
            iPushClient.stop(null);
            iPushClient = null;
        }

        if(sContext != null){
            sContext.unbindService(getConn());
            sContext.stopService(new Intent(sContext, ZZWPushService.class));
            if(receiver != null){
                sContext.unregisterReceiver(receiver);
                receiver = null;
            }
        }
        sConn = null;
        SP.clearSp();
    }

    /**
     * The cast in onServiceConnected needs the service to return a binder object that itself
     * implements IPushClient, as a service in this process can.
     */
    private static class DistributedPushConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "push_ thread name:" + Thread.currentThread().getName());
            //持有 Binder 的实现类 IPushClient
            synchronized (LOCK) {
                iPushClient = (IPushClient) service;
            }
            // The pending listener fires once and is cleared, so a later reconnect of the same
            // binding does not call it again.
            if(sListener != null){
                sListener.onInit(true);
                sListener = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            iPushClient = null;
            if(sListener != null){
                sListener.onInit(false);
                sListener = null;
            }
        }

    }

    /**
     * Same thread rule as setAlias. The message carries topics, observer and info at indices 0, 1
     * and 2 for the SUBSCRIBE case.
     */
    public static void subscribe(String[] topics, IPushClient.PushObserver observer, Info info){
        if(checkPushNoStart(observer)) return;
        if(Thread.currentThread().getName().equals("main")){
            synchronized (LOCK) {
                if(iPushClient == null)return;
                iPushClient.registeTopics(topics, info, observer);
            }
        }else {
            Message message = Message.obtain();
            List<Object> params = new ArrayList<>();
            params.add(topics);
            params.add(observer);
            params.add(info);
            message.obj = params;
            message.what = ToMainHandler.SUBSCRIBE;
            handler.sendMessage(message);
        }
    }

    /**
     * Sends an empty topic array with null info through the same registeTopics call that subscribe
     * uses.
     */
    public static void unSubscribe(IPushClient.PushObserver observer){
        if(checkPushNoStart(observer)) return;
        synchronized (LOCK) {
            if(iPushClient == null)return;
            iPushClient.registeTopics(new String[0], null, observer);
        }
    }

    private static class PushStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ACTION.PUSH_BREAK:
                    Log.e(TAG, "推送断开了");
                    break;
                case ACTION.PUSH_RECONNECT:
                    Log.e(TAG, "推送重新连接成功了");
                    break;
            }
        }
    }

    /**
     * Needs the flag already set and the service bound; it neither sets the flag nor binds.
     */
    @Deprecated
    public static void start(String serviceKey, int port, String alias, IPushClient.PushObserver observer){
        if(checkPushNoStart(observer)) return;
        synchronized (LOCK) {
            if(iPushClient == null)return;
            iPushClient.startConnect(serviceKey, port, alias, observer);
        }
    }

    public static void init(Context context, boolean debug, PushClientInitListener listener){
        init(context, listener);
        debug(debug);
    }

    /**
     * Entry point for an alias start. On the thread named main it runs directly; elsewhere it is
     * posted as START_WITH_ALIAS, and the observer is answered later from the main thread.
     */
    public static void start(String alias, IPushClient.PushObserver observer){
        if("main".equals(Thread.currentThread().getName())){
            startInMainThread(alias, observer);
            Log.e(TAG, "start: startInMainThread");
        }else {
            startInWorkThead(alias, observer);
            Log.e(TAG, "start: startInWorkThread");

        }
    }

    /**
     * onInit(true) means the service bound, or that init had nothing to bind. onInit(false) is
     * sent from onServiceDisconnected while a listener is still pending.
     */
    public interface PushClientInitListener{
        void onInit(boolean success);
    }

    public interface ACTION{
        String PUSH_BREAK = "com.garleno.push.push_break";
        String PUSH_RECONNECT = "com.garleno.push.reconnect_push";
        String PUSH_ARRIVE = "com.garleno.push.push_arrive";
        String ARGS_ERROR = "com.garleno.push.args_error";
    }

    public interface KEY{
        String PUSH_ARRIVE = "key_push_arrive";
        String ARGS_CODE = "key_args_errorcode";
    }

    static class ToMainHandler extends Handler {

        static final int SUBSCRIBE = -1;
        static final int SET_ALIAS = -2;
        static final int START_WITH_ALIAS = -3;


        ToMainHandler(){
            super(Looper.getMainLooper());
        }

        public static ToMainHandler getDefault(){
            return new ToMainHandler();
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case casts msg.obj back to the list the sender built. A cast error or an
            // exception from the forwarded call is caught and printed, so it never escapes the
            // main loop.
            switch (msg.what){
                case SUBSCRIBE:
                    Log.e(TAG, "push_handleMessage: SUBSCRIBE");
                    try {
                        List<Object> params = (List<Object>) msg.obj;
                        subscribe((String[]) params.get(0), (IPushClient.PushObserver) params.get(1),
                                (Info) params.get(2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SET_ALIAS:
                    Log.e(TAG, "push_handleMessage: SET_ALIAS");
                    try {
                        List<Object> params = (List<Object>) msg.obj;
                        setAlias((String) params.get(0), (IPushClient.PushObserver) params.get(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case START_WITH_ALIAS:
                    Log.e(TAG, "push_handleMessage: START_WITH_ALIAS");
                    try {
                        List<Object> params = (List<Object>) msg.obj;
                        // Calls startInMainThread directly, because this already runs on the main
                        // looper.
                        startInMainThread((String) params.get(0),(IPushClient.PushObserver) params.get(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
