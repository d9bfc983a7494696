/*
 * Keeps a push connection alive as an Android service. Callers reach it through the binder
 * returned by onBind, which routes each IPushClient call to a private method, most of which first
 * pass checkPushIsUseable. Alias, topics, device info, heartbeat frequency and the run flag are
 * kept in SP, so restoreCacheData can rebuild a connection after a drop. Connection loss arrives
 * through the PushClient listener callbacks and feeds a retry loop of delayed ServiceHandler
 * messages. That loop is backed off through the times array and, after repeated checks with no
 * network, hands over to a connectivity receiver. Arriving pushes and connection changes go out as
 * implicit broadcasts.
 */
package com.garleno.distributedpush.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.garleno.distributedpush.config.ZZWPushProperties;
import com.garleno.distributedpush.core.Info;
import com.garleno.distributedpush.engine.PushEngine;
import com.garleno.distributedpush.interf.ICallBack;
import com.garleno.distributedpush.push.IPushClient;
import com.garleno.distributedpush.push.PushClient;
import com.garleno.distributedpush.push.PushResult;
import com.garleno.distributedpush.utils.BroadcastUtil;
import com.garleno.distributedpush.utils.SP;
import com.garleno.distributedpush.utils.TestTypeControl;

import java.util.Arrays;

public class ZZWPushService extends Service implements PushClient.OnPushListener {
    private static final String TAG = "ZZWPushService";
    private static final String PUSH_SERVER_KEY = "pushServer";
    private static final String PUSH_PORT_KEY = "host";

    private ServiceHandler serviceHandler;
    /**
     * Retry delays in seconds, stepped through by timeIndex; with the index wrapping after the
     * last entry, successive failures wait 5, 10, 15, 25, 40, then 5 again.
     */
    private static int[] times = {5, 10, 15, 25, 40};
    /**
     * 时间数组的下标
     */
    private static int timeIndex = 0;

    /**
     * 推送客户端
     */
    private PushClient pushClient;
    /**
     * 网络状态变更广播接收者
     */
    private NetBroadcast netBroadcast;

    /**
     * 推送服务的别名
     */
    private String alias;
    /**
     * 推送服务的主题
     */
    private String[] topics;
    /**
     * 推送服务的设备名称
     */
    private Info info;
    /**
     * 推送的发送频率
     */
    private long frequency;
    /**
     * 推送服务是否允许在运行
     */
    private boolean allowRun;

    /**
     * Connectivity receiver used as the last stage of the retry loop: recheckNet registers it
     * after repeated failed checks, and on a connectivity change with an available network it
     * starts a reconnect and unregisters itself.
     */
    static class NetBroadcast extends BroadcastReceiver {
        private ZZWPushService service;

        NetBroadcast(ZZWPushService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Log.d(TAG, "zpush监听了网络变化，检测是否重新连接推送");
                if (service.checkNet()) {
                    service.reconnect();
                    // Unregistering clears service.netBroadcast, so a later recheckNet cycle
                    // registers a freshly built receiver.
                    service.unregisterNetBroadcast();
                }
            }
        }
    }

    /**
     * Handler built without a Looper argument, so it binds to the looper of the thread running
     * onCreate; all delayed retries are posted here, and reconnectPush and pausePushClient look
     * them up or remove them by these two what codes.
     */
    static class ServiceHandler extends Handler {
        private ZZWPushService service;
        static final int RECONNECT_WITH_NET = 1;
        static final int RECHECK_NET = 2;

        ServiceHandler(ZZWPushService service) {
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECONNECT_WITH_NET:
                    service.reconnect();
                    break;
                case RECHECK_NET:
                    // msg.obj carries the number of network checks done so far, boxed as an
                    // Integer by Message.obtain in handleError and recheckNet.
                    service.recheckNet((Integer) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true only when there is an active network and it reports itself available; no active
     * network gives false.
     */
    private boolean checkNet() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        } else {
            return false;
        }
    }

    /**
     * 检测推送是否可用
     */
    private boolean checkPushIsUseable(IPushClient.PushObserver pushObserver) {
        // Gate for the client operations below: a paused service answers PUSH_PAUSE and a missing
        // or disconnected client answers PUSH_BREAK, each only when an observer was given; callers
        // return without acting when this is false.
        if (!allowRun) {
            if (pushObserver != null) {
                pushObserver.onReback(new PushResult.Builder().success(false).errorCode(PushResult.CODE.PUSH_PAUSE).build());
            }
            return false;
        }
        //如果client为空才需要调用推送的start()
        if (pushClient == null || !pushClient.isConnected()) {
            if (pushObserver != null) {
                pushObserver.onReback(new PushResult.Builder().errorCode(PushResult.CODE.PUSH_BREAK).success(false).build());
            }
            return false;
        }

        return true;
    }

    private void createNotificationChannel() {
        // getId() serves as channel id, channel name and foreground notification id, so a subclass
        // overriding it changes all three together.
        String channelId = String.valueOf(getId());
        NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
        Notification notification = new Notification.Builder(this, channelId).setChannelId(channelId).build();
        // Promotes the service to foreground with an empty low-importance notification.
        startForeground(getId(), notification);
    }

    private NetBroadcast getNetBroadcast() {
        if (netBroadcast == null) {
            netBroadcast = new NetBroadcast(this);
        }
        return netBroadcast;
    }

    /**
     * 远程获取服务器IP
     *
     * @param key
     * @param callBack
     */
    private void getServerIp(String key, ICallBack callBack) {
        TestTypeControl.getServerIp(key, callBack);
    }

    /**
     * 从推送服务器上拉取主题
     */
    private void getTopicsFromPushServer(IPushClient.PushObserver observer) {
        if (!checkPushIsUseable(observer)) {
            return;
        }

        pushClient.getTopics(observer);
    }

    /**
     * 处理异常
     *
     * @param result
     */
    private void handleError(PushResult result) {
        // Decides the next step after a failed connection attempt: socket, timeout, connect and IO
        // failures schedule a retry, argument errors are broadcast, and a server-response error
        // schedules nothing, which ends the retry chain.
        switch (result.errorCode) {
            case PushResult.CODE.SOCKET_EXCEPTION:
            case PushResult.CODE.SOCKET_TIMEOUT_EXCEPTION:
            case PushResult.CODE.CONNECT_EXCEPTION:
            case PushResult.CODE.IO_EXCEPTION:
                // With a network, retry the connection after the current backoff delay; without
                // one, start the network-check loop with a count of 0. Example: with timeIndex 2
                // the message fires after 15 * 1000 ms and timeIndex becomes 3.
                if (checkNet()) {
                    Log.e(TAG, "handleError: 有网状态, 5秒后重新连接推送");
                    serviceHandler.sendEmptyMessageDelayed(ServiceHandler.RECONNECT_WITH_NET, times[timeIndex++] * 1000);
                } else {
                    Log.e(TAG, "handleError: 无网络状态下, 5秒后重新检测网络");
                    serviceHandler.sendMessageDelayed(Message.obtain(serviceHandler, ServiceHandler.RECHECK_NET, 0), times[timeIndex++] * 1000);
                }
                // Wraps the index after it was advanced: at index 4 the delay is 40 s, timeIndex
                // becomes 5, and this resets it to 0.
                timeIndex %= times.length;
                break;
            case PushResult.CODE.ERROR_ARGUEMENT_ALIAS:
            case PushResult.CODE.ERROR_ARGUEMENT_TOPICS://发送参数异常的广播
                // Reports which argument was rejected through the args_error broadcast; no retry
                // is scheduled for these codes.
                sendArguementBroadcast(result.errorCode);
                break;
            case PushResult.CODE.ERROR_SERVER_RESPONSE:
                //停止重连机制
                break;
            default:
                Log.e(TAG, "handleError: 其它原有导致重新连接失败" + result.errorCode);
                break;
        }
    }

    /**
     * 判断是否需要重连
     *
     * @return true: 需要
     */
    private boolean isNeedReconnect() {
        // Refreshes the in-memory allowRun from SP, reading false when the key is unset.
        allowRun = SP.getBoolean("key_allow_run", false);
        Log.e(TAG, "allowRun: " + allowRun);
        Log.e(TAG, "fromSp: " + SP.getBoolean("key_allow_run", true));
        String alias = SP.getString("key_alias", null);
        boolean needReconnect = false;
        // A reconnect is needed only when the stored run flag is true and an alias has been saved;
        // with no client yet that is enough, otherwise the client's own isNeedReconnect decides.
        if (allowRun && alias != null) {
            needReconnect = pushClient == null ? true : pushClient.isNeedReconnect();
        }
        return needReconnect;
    }

    private boolean isPushConnected() {
        if (pushClient == null) {
            return false;
        }
        return pushClient.isConnected();
    }

    private void loginPushClient(String ip, int port, String alias, IPushClient.PushObserver observer) {
        // Any previous client is disconnected and its handlers released before the field is
        // replaced, so the old one is dropped before a new one is built.
        if (pushClient != null) {
            pushClient.disconnect();
            pushClient.releaseHandlers();//主动断开连接，清空原有handler
        }
        // The service passes itself as listener, so the client's OnPushListener callbacks land in
        // onConnectStateChanged, onInit and onPushArrive below.
        pushClient = new PushClient.Builder(ip, port, alias).withListener(this).build();

        pushClient.startConnect(observer);
    }

    /**
     * 暂停推送
     */
    private void pausePush() {
        pausePushClient();
    }

    /**
     * 暂停推送客户端
     */
    private void pausePushClient() {
        //保存暂停推送的标志
        SP.putBoolean("key_allow_run", false);
        // The flag is written to SP as well, so a recreated service's isNeedReconnect and any
        // later restoreCacheData see the pause.
        allowRun = false;
        Log.e(TAG, "allowRun: " + allowRun);
        // Pending retries are dropped so neither a scheduled reconnect nor a network recheck
        // resumes the connection after pausing.
        serviceHandler.removeMessages(ServiceHandler.RECONNECT_WITH_NET);
        serviceHandler.removeMessages(ServiceHandler.RECHECK_NET);
        if (netBroadcast != null) {
            unregisterNetBroadcast();
        }
        // A client that exists but is not connected is left in place; only a connected client is
        // disconnected, released and cleared.
        if (pushClient == null || !pushClient.isConnected()) {
            return;
        }

        pushClient.disconnect();
        pushClient.releaseHandlers();//主动断开连接，清空handler
        pushClient = null;
    }

    private void pullMsgFromPushServer(IPushClient.PushObserver observer) {
        if (!checkPushIsUseable(observer)) {
            return;
        }

        pushClient.pullMsg(observer);
    }

    private void pushMsgToAlias(String[] aliases, String msg, int expiration, IPushClient.PushObserver observer) {
        if (!checkPushIsUseable(observer)) {
            return;
        }

        pushClient.pushMsgToAlias(aliases, msg, expiration, observer);
    }

    private void pushMsgToTopics(String[] topics, String msg, int expiration, IPushClient.PushObserver observer) {
        if (!checkPushIsUseable(observer)) {
            return;
        }

        pushClient.pushMsgToTopics(topics, msg, expiration, observer);
    }

    /**
     * Runs one step of the no-network loop, where value counts checks done so far. A paused
     * service stops the loop, an available network triggers reconnect, and otherwise the next
     * check is delayed by the current backoff until the count reaches 12, when the connectivity
     * receiver takes over. Example: handleError posts 0, so the call carrying 11 raises it to 12
     * and registers the receiver after twelve failed checks.
     */
    private void recheckNet(int value) {
        Log.e(TAG, "recheckNet: " + value);
        if (!allowRun) {
            return;//停止服务状态下退出递归
        }
        value += 1;
        if (checkNet()) {
            reconnect();
        } else {
            if (value >= 12) {
                registerNetBroadcast();
            } else {
                serviceHandler.sendMessageDelayed(Message.obtain(serviceHandler, ServiceHandler.RECHECK_NET, value), times[timeIndex++] * 1000);
                timeIndex %= times.length;
            }
        }
    }

    /**
     * Automatic reconnect used by the retry loop, onCreate, NetBroadcast and connection loss:
     * success restores the heartbeat and broadcasts reconnect_push, failure goes to handleError,
     * which may schedule the next attempt, so attempts keep cycling until success, pause or a code
     * that is not retried.
     */
    private void reconnect() {
        reconnectSocket(new IPushClient.PushObserver() {
            @Override
            public void onReback(PushResult pushResult) {
                if (pushResult.success) {
                    Log.e(TAG, "ZPush: 连接成功了");
                    // frequency holds the value restoreCacheData just loaded from SP unless
                    // setHeartFrequency changed it since, and is applied to the new client here.
                    pushClient.setHeartbeatFrequency(frequency);
                    sendPushReconnectBroadcast();
                } else {
                    handleError(pushResult);
                }
            }
        });
    }

    /**
     * 重新连接Push服务推送
     */
    private void reconnectPush(IPushClient.PushObserver observer) {
        Log.e(TAG, "reconnectPush: 重连推送");
        // Manual reconnect from the binder: an already connected client answers success with type
        // 1 and code OK without reconnecting.
        if (isPushConnected()) {//当已经处于连接状态则直接返回正常连接
            if (observer != null) {
                observer.onReback(new PushResult.Builder().success(true).type(1).errorCode(PushResult.CODE.OK).build());
            }
            return;
        }

        // While a retry or network check is already queued, the caller gets PUSH_RECONNECT_TRY and
        // no new attempt is started.
        if (serviceHandler != null && (serviceHandler.hasMessages(ServiceHandler.RECONNECT_WITH_NET) || serviceHandler.hasMessages(ServiceHandler.RECHECK_NET))) {
            if (observer != null) {
                observer.onReback(new PushResult.Builder().success(false).type(1).errorCode(PushResult.CODE.PUSH_RECONNECT_TRY).build());
            }
            return;
        }

        //手动重连置为true，保证recheck的时候不会停止
        SP.putBoolean("key_allow_run", true);

        // The caller sees the result first; a failure then enters the same backoff path as
        // automatic reconnects.
        reconnectSocket(new IPushClient.PushObserver() {
            @Override
            public void onReback(PushResult pushResult) {
                Log.e(TAG, "reconnectPush- onReback: " + pushResult.success);
                if (observer != null) {
                    observer.onReback(pushResult);
                }

                if (pushResult.success) {
                    sendPushReconnectBroadcast();
                } else {
                    //转入重连机制重连
                    handleError(pushResult);
                }
            }
        });
    }

    /**
     * 重新连接
     *
     * @param observer
     */
    private void reconnectSocket(IPushClient.PushObserver observer) {
        // Reloads alias, topics, device info, frequency and allowRun from SP, overwriting the
        // in-memory fields, so each reconnect works from the persisted state.
        restoreCacheData();

        // The old client is dropped here; after this the field is null, so the same check inside
        // loginPushClient does nothing.
        if (pushClient != null) {
            pushClient.disconnect();
            pushClient.releaseHandlers();//主动断开连接，清空原有handler
            pushClient = null;
        }

        Log.d(TAG, "重新连接zpush");
        // Server and port come from ZZWPushProperties, falling back to TestTypeControl's server IP
        // and port 9800.
        loginPushClient(ZZWPushProperties.getInstance().get("push_url", new String[]{getServerIp()})
                , (Integer) ZZWPushProperties.getInstance().get("push_port", 9800)
                , alias, new IPushClient.PushObserver() {

                    @Override
                    public void onReback(PushResult pushResult) {
                        // After login succeeds the observer is not called yet: resetTopics
                        // resubscribes the saved topics and info and passes the observer on, so
                        // its result covers both steps. On login failure the login result goes
                        // straight to the observer.
                        if (pushResult.success) {
                            //重新订阅topics
                            resetTopics(observer, info);
                            Log.e(TAG, "onReback: success---");
                        } else {
                            if (observer != null) {
                                observer.onReback(pushResult);
                            }
                            Log.e(TAG, "onReback: fail");
                        }
                    }
                });

    }

    /**
     * Listens for CONNECTIVITY_ACTION with the lazily created NetBroadcast; called only from
     * recheckNet.
     */
    private void registerNetBroadcast() {
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(getNetBroadcast(), netFilter);
    }

    /**
     * 覆盖当前的主题并订阅
     *
     * @param topics
     * @param info
     */
    private void replaceTopicsFromPushServer(String[] topics, Info info, IPushClient.PushObserver pushObserver) {
        // info is kept in memory, and topics and info are written to SP before the usability
        // check, so they are stored even when the client is down; the SP writes happen only while
        // allowRun is true.
        this.info = info;//先保存同个屋子的设备信息在内存
        saveDeviceInfo2Sp(info);
        saveTopics2Sp(topics);

        if (!checkPushIsUseable(pushObserver)) {
            return;
        }

        pushClient.replaceAllTopics(topics, info, pushObserver);
    }

    /**
     * 重潜topics
     *
     * @param observer
     * @param info
     */
    private void resetTopics(IPushClient.PushObserver observer, Info info) {
        // Uses the topics field, which restoreCacheData has just filled, as an empty array when
        // none were saved.
        replaceTopicsFromPushServer(topics, info, observer);
    }

    /**
     * 恢复服务闪断重新连接需要用到的数据
     */
    private void restoreCacheData() {
        //初始化别名
        alias = SP.getString("key_alias", null);
        // Falls back to the alias test when none is stored, so a reconnect still has an alias to
        // log in with.
        alias = alias == null ? "test" : alias;
        Log.d(TAG, "alias:" + alias);

        //初始化topics
        topics = SP.getStringArr("key_topics");
        // An empty array rather than null, so replaceAllTopics receives a non-null array when no
        // topics are saved.
        topics = topics == null ? new String[]{} : topics;
        Log.d(TAG, "topics:" + Arrays.toString(topics));

        //初始化设备信息
        String communityID = SP.getString("key_communityId", "");
        communityID = "".equals(communityID) ? "" : communityID;
        Log.d(TAG, "communityID:" + communityID);

        String deviceName = SP.getString("key_device_name", "");
        deviceName = "".equals(deviceName) ? "" : deviceName;
        Log.d(TAG, "device_name:" + deviceName);

        // Empty strings stand for a missing community id and device name, matching what
        // saveDeviceInfo2Sp writes for a null info.
        info = new Info(communityID, deviceName);
        //初始化设备数据上传频率
        frequency = SP.getLong("key_frequency", TestTypeControl.getFreQuencyTime());
        Log.d(TAG, "frequency:" + frequency);
        //初始化允许服务运行的标志
        allowRun = SP.getBoolean("key_allow_run", false);
        Log.d(TAG, "allowRun:" + allowRun);
    }

    /**
     * Alias, device info and topics are persisted only while allowRun is true; while paused these
     * writers leave SP unchanged.
     */
    private void saveAlias2Sp(String alias) {
        if (allowRun) {
            SP.putString("key_alias", alias);
        }
    }

    /**
     * A null info is stored as two empty strings, which restoreCacheData reads back into an Info
     * with empty fields.
     */
    private void saveDeviceInfo2Sp(Info info) {
        if (allowRun) {
            if (info != null) {
                SP.putString("key_communityId", info.getCommunityId());
                SP.putString("key_device_name", info.getDeviceName());
            } else {
                SP.putString("key_communityId", "");
                SP.putString("key_device_name", "");
            }
        }
    }

    private void saveTopics2Sp(String[] topics) {
        if (allowRun) {
            SP.putStringArr("key_topics", topics);
        }
    }

    /**
     * Broadcasts the rejected argument's error code on the args_error action; handleError
     * schedules no retry after it.
     */
    private void sendArguementBroadcast(int code) {
        Intent intent = new Intent();
        intent.setAction("com.garleno.push.args_error");
        intent.putExtra("key_args_errorcode", code);
        sendBroadcast(intent);
    }

    /**
     * 发送推送意外断开的广播
     */
    private void sendPushBreakBroadcast() {
        // Sent on every disconnect callback, before allowRun is checked, so receivers hear of a
        // drop even while paused.
        Intent intent = new Intent();
        intent.setAction("com.garleno.push.push_break");
        // 同时投递给后台的接收者
        intent.addFlags(16777216);
        BroadcastUtil.sendImplicitBroadcast(this, intent);
    }

    /**
     * 发送推送重连成功的广播
     */
    private void sendPushReconnectBroadcast() {
        // Sent after each successful reconnect, from both the automatic and the manual path.
        Intent intent = new Intent();
        intent.addFlags(16777216);
        intent.setAction("com.garleno.push.reconnect_push");
        BroadcastUtil.sendImplicitBroadcast(this, intent);
    }

    private void setAliasFromPushServer(String alias, final IPushClient.PushObserver pushObserver) {
        // The alias is persisted before the usability check, so while allowRun is true a new alias
        // is kept even if the server call cannot be made now, and the next restoreCacheData picks
        // it up.
        saveAlias2Sp(alias);

        if (!checkPushIsUseable(pushObserver)) {
            return;
        }

        pushClient.setAlias(alias, pushObserver);
    }

    private void startPushWithAlias(String alias, IPushClient.PushObserver pushObserver) {
        // allowRun is set before saveAlias2Sp, because that method only writes while the flag is
        // true; this lets the first alias be stored.
        SP.putBoolean("key_allow_run", true);
        allowRun = true;
        saveAlias2Sp(alias);
        String server = ZZWPushProperties.getInstance().get("push_url", new String[]{getServerIp()});
        Log.d(TAG, "推送IP:" + server);
        int port = (Integer) ZZWPushProperties.getInstance().get("push_port", 9800);
        Log.d(TAG, "推送端口:" + port);
        // Unlike reconnectSocket, this logs in without restoreCacheData or topic resubscription,
        // and the observer receives the raw login result.
        loginPushClient(server, port, alias, pushObserver);
    }

    private void unregisterNetBroadcast() {
        Log.e(TAG, "unregisterNetBroadcast: 取消注册广播接收者");
        // Clearing the field lets getNetBroadcast build a new receiver on the next registration
        // and makes the null checks in onDestroy and pausePushClient skip a second unregister.
        unregisterReceiver(getNetBroadcast());
        netBroadcast = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "push_onBind: ");
        // A new PushClientBinder per bind; it calls straight into this service's private methods.
        return new PushClientBinder();
    }

    @Override
    public void onConnectStateChanged(boolean isConnected, Throwable throwable) {
        Log.e(TAG, "zpush 连接状态变化: " + isConnected);
        if (isConnected) {
            return;
        }

        sendPushBreakBroadcast();

        if (!allowRun) {
            return;
        }

        reconnect();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is created first because reconnect failures post to it; SP must be
        // initialized before isNeedReconnect reads the run flag and alias.
        serviceHandler = new ServiceHandler(this);
        if (!SP.isAlreadyInit()) {
            SP.init(getApplicationContext());
        }

        boolean needReconnect = isNeedReconnect();
        Log.e(TAG, "needReconnect: " + needReconnect);
        // Restores the connection after the service is recreated, if SP says push was running and
        // an alias was saved.
        if (needReconnect) {
            Log.e(TAG, "onCreate; isNeedReconnect: true");
            reconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "PushonDestroy: ");
        if (pushClient != null) {
            pushClient.disconnect();
            pushClient.releaseHandlers();//主动断开连接，清空handler
            pushClient = null;
        }
        // A null token removes every pending retry and recheck, so no delayed message reaches the
        // destroyed service.
        serviceHandler.removeCallbacksAndMessages(null);
        //取消注册网络广播
        if (netBroadcast != null) {
            unregisterNetBroadcast();
        }
        PushEngine.releaseWorkerLooper();
    }

    @Override
    public void onInit(boolean success, Throwable throwable) {
        Log.e(TAG, "推送初始化成功:" + success);
    }

    @Override
    public void onPushArrive(String content) {
        // Forwards each pushed message as an implicit broadcast; the content goes in the
        // key_push_arrive extra, the same key ZZWPushReceiver reads.
        Intent intent = new Intent("com.garleno.push.push_arrive");
        intent.putExtra("key_push_arrive", content);

        intent.addFlags(16777216);
        BroadcastUtil.sendImplicitBroadcast(this, intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // NotificationChannel exists only from API 26, so the channel and foreground notification
        // are set up only there, on every start command.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    protected int getId() {
        return 10024;
    }

    /**
     * Negative values fall back to TestTypeControl's default; zero and positive values are kept.
     * The field is always updated, SP only while allowRun is true, and the live client only when
     * checkPushIsUseable passes.
     */
    public void setHeartFrequency(long frequency) {
        long heartFrequency = frequency < 0 ? TestTypeControl.getFreQuencyTime() : frequency;
        this.frequency = heartFrequency;
        if (allowRun) {
            SP.putLong("key_frequency", heartFrequency);
        }

        if (!checkPushIsUseable(null)) {
            return;
        }
        //设置客户端心跳(上报数据)频率
        pushClient.setHeartbeatFrequency(heartFrequency);
    }

    private String getServerIp() {
        return TestTypeControl.getServerIp();
    }

    /**
     * Binder handed out by onBind; each IPushClient call maps onto a private method of the outer
     * service. pausePush and stop both pause, and the observers passed to pausePush, stop and
     * setFrequency are not used.
     */
    private class PushClientBinder extends Binder implements IPushClient {

        @Override
        public void getTopics(PushObserver pushObserver) {
            getTopicsFromPushServer(pushObserver);
        }

        @Override
        public void pausePush(PushObserver pushObserver) {
            pausePushClient();
        }

        @Override
        public void pullMsg(PushObserver pushObserver) {
            pullMsgFromPushServer(pushObserver);
        }

        @Override
        public void pushMsgByAlias(String[] aliases, String msg, int expiration, PushObserver pushObserver) {
            pushMsgToAlias(aliases,msg,expiration,pushObserver);
        }

        @Override
        public void pushMsgByTopics(String[] topics, String msg, int expiration, PushObserver pushObserver) {
            pushMsgToTopics(topics, msg, expiration, pushObserver);
        }

        @Override
        public void reconnect(PushObserver pushObserver) {
            // allowRun is set in memory first; reconnectPush then persists the flag before
            // restoreCacheData reloads it, so the resubscription step does not answer PUSH_PAUSE.
            allowRun = true;
            reconnectPush(pushObserver);
        }

        @Override
        public void registeTopics(String[] topics, Info info, PushObserver pushObserver) {
            replaceTopicsFromPushServer(topics, info, pushObserver);
        }

        @Override
        public void setAlias(String alias, PushObserver pushObserver) {
            setAliasFromPushServer(alias, pushObserver);
        }

        @Override
        public void setFrequency(long frequency, PushObserver pushObserver) {
            setHeartFrequency(frequency);
        }

        @Override
        public void start(String alias, PushObserver pushObserver) {
            startPushWithAlias(alias, pushObserver);
        }

        @Override
        public void startConnect(String ip, int port, String alias, PushObserver pushObserver) {
            // Logs in to the given address directly, without changing allowRun or SP and without
            // resubscribing topics.
            loginPushClient(ip,port,alias,pushObserver);
        }

        @Override
        public void stop(PushObserver pushObserver) {
            pausePushClient();
        }
    }

}
