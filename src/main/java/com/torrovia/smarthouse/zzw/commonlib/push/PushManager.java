/*
 * Drives the push channels from PushFactory on one background thread. A lazily created singleton
 * owns a HandlerThread whose handler runs applyPushConfig for message 8 and clearPushState for
 * message 9. Callers must call init(config), and optionally setPushAlaisAndTags, before initPush,
 * which only queues message 8. The queued work then reads the shared config, context, alias and
 * tags. Completion flags are kept as strings in the "third_push_sp" preferences, where "1" marks a
 * finished step.
 */
package com.torrovia.smarthouse.zzw.commonlib.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.torrovia.smarthouse.zzw.commonlib.model.push.internal.BasePush;
import com.torrovia.smarthouse.zzw.commonlib.model.push.internal.PushFactory;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送控制:在后台线程上按配置初始化、停止或清除各推送通道
 */
public class PushManager {

    //中转设置Push Alais和Tags
    private String alias = "";
    private Set<String> tags = new HashSet<>();

    private PushConfig config;
    /**
     * Set by the first of initContext, initPush, clearPushInitType or clearAllPush that supplies
     * one; later calls keep that first value.
     */
    private Context context;

    private HandlerThread handlerThread;
    private Handler handler;

    private static class InstanceHolder {
        private final static PushManager instance = new PushManager();
    }

    public static PushManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * handlerThread is always null here, so the thread and its handler are created exactly once
     * with the singleton, at background priority.
     */
    private PushManager() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("PushManager", android.os.Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 8:
                            applyPushConfig();
                            break;
                        case 9:
                            clearPushState();
                            break;
                    }
                }
            };
        }
    }


    /**
     * Skips sending when a message of the same type is already queued, so repeated requests
     * collapse into one. With a delay of 0 it runs as soon as the looper is free.
     */
    private void sendDelayedMessage(int messageType, long delay) {
        if (handler != null) {
            if (!handler.hasMessages(messageType)) {
                handler.sendEmptyMessageDelayed(messageType, delay);
            }
        }
    }

    /**
     * 检测云吧是否初始化
     * 在初始化过程中,如果有失败的可能性,则判定应该初始化
     */
    private boolean needsYunbaInit() {
        // Returns true when any flag is missing or not exactly "1". With a null context all three
        // read "none", so it also reports that init is needed.
        return !ReadSP(context, "third_push_sp", "y_hasSetPush_alais").equals("1") ||
                !ReadSP(context, "third_push_sp", "y_hasSetPush_tags").equals("1") ||
                !ReadSP(context, "third_push_sp", "y_hasSetPush").equals("1");
    }

    /**
     * 检测极光是否初始化
     */
    private boolean needsJPushInit() {
        return !ReadSP(context, "third_push_sp", "j_hasSetPush_alais").equals("1") ||
                !ReadSP(context, "third_push_sp", "j_hasSetPush_tags").equals("1") ||
                !ReadSP(context, "third_push_sp", "j_hasSetPush").equals("1");
    }

    /**
     * Returns "none" both for a null context and for an absent key, so callers cannot tell the two
     * apart.
     */
    public static String ReadSP(Context context, String SPName, String key) {
        if (context != null) {
            SharedPreferences sharedPres = context.getSharedPreferences(SPName, Context.MODE_PRIVATE);
            return sharedPres.getString(key, "none");
        }
        return "none";
    }

    public static void clearSpecialSP(Context context, String SPName, String key) {
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(SPName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    // 按配置初始化或停止各推送通道
    private void applyPushConfig() {
        // Runs on the handler thread. Channel 1 is started only while some of its j_ flags are
        // unset, so once all three read "1" it is skipped. Turning off initJPush stops the channel
        // instead.
        BasePush push = PushFactory.getAbstractPush((short) 1);
        push.setPushBuildConfig(this.config);
        if (this.config.initJPush) {
            if (needsJPushInit()) {
                push.initPush(this.context, alias, tags);
            }
        } else {
            push.stopPush(this.context);
        }
        //下面的初始化对新Push模拟,在判定逻辑完成之前,都是初始化
        BasePush newPush = PushFactory.getAbstractPush((short) 3);
        newPush.setPushBuildConfig(this.config);
        if (this.config.initZZWPush) {
            newPush.initPush(this.context, alias, tags);
        } else {
            newPush.stopPush(this.context);
        }
    }

    public void initContext(Context context) {
        // Stores the application context of the argument, and only the first non-null one.
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public void initPush(Context context) {
        if (config == null) {
            // init(config) must come first; a null config fails here rather than later on the
            // handler thread.
            throw new IllegalArgumentException("push configuration had't init");
        } else {
            if (this.context == null) {
                this.context = context;
            }
            // Skipped while an earlier message 8 is still queued, so a burst of calls leads to a
            // single apply.
            if (handler != null && !handler.hasMessages(8)) {
                handler.sendEmptyMessage(8);
            }
        }
    }

    public void clearPushInitType(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        BasePush push = PushFactory.getAbstractPush((short) 1);
        push.clearInitType(this.context);
    }

    public void resumePush() {
        if (this.config == null) {
            return;
        }
        if (this.config.initJPush) {
            BasePush push = PushFactory.getAbstractPush((short) 1);
            push.resumePush(this.context);
        }
    }

    /**
     * 清除推送的设置状态
     */
    private void clearPushState() {
        // Removes only the plain "hasSetPush" key read by pushHasSet; the y_ and j_ keys are not
        // touched by this line.
        clearSpecialSP(this.context, "third_push_sp", "hasSetPush");
        PushFactory.getAbstractPush((short) 1).clearPush(this.context);
        PushFactory.getAbstractPush((short) 3).clearPush(this.context);
    }

    /**
     * 初始化配置信息
     */
    public PushManager init(PushConfig config) {
        this.config = config;
        return this;
    }

    /**
     * 設置需要初始化的名字和标签等信息
     *
     * @param alias    设置别名
     * @param tagsSet 设置标签
     */
    public PushManager setPushAlaisAndTags(String alias, Set<String> tagsSet) {
        this.alias = alias;
        this.tags = tagsSet;
        return this;
    }

    public boolean pushHasSet() {
        // True only when the stored value is exactly "1"; a null context or a missing key gives
        // false.
        return ReadSP(context, "third_push_sp", "hasSetPush").equals("1");
    }

    public boolean jPushIsInit() {
        return !needsJPushInit();
    }

    public boolean yunbaIsInit(){
        return !needsYunbaInit();
    }

    public void clearAllPush(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        sendDelayedMessage(9, 0);
    }

    public void push2OtherAlaisByZpush(String toAlais, String messageContent) {
        PushFactory.getIPushOperation((short) 3).push2OtherAlais(toAlais, messageContent);
    }

    public void stopPush() {
        BasePush push = PushFactory.getAbstractPush((short) 1);
        push.stopPush(this.context);
        PushFactory.getAbstractPush((short) 3).stopPush(this.context);
    }


    public void destoryHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 获取本机的 Push Alais,如果Push Alais为空的话,以空白""代替
     */
    public String getAlais() {
        if (this.alias != null) {
            return alias;
        } else {
            return "";
        }
    }

    /**
     * 获取PushTags
     */
    public Set<String> getTags() {
        // Returns the stored set itself, the one passed to setPushAlaisAndTags, so later changes
        // on either side are shared; it may be null.
        return this.tags;
    }

}
