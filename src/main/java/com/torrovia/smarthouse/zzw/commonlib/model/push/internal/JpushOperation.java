/*
 * Runs JPush alias and tag registration as a singleton. Each request takes a number from
 * nextSequence, is stored as a TagAliasBean in the operations map under that number, and the JPush
 * call is made with the same number. The result callbacks, forwarded by MyJPushMessageReceiver,
 * look the bean up by the returned sequence and remove it. On success they record flags in the
 * "third_push_sp" preferences; on failure they pass the bean to handleError, which may re-post it
 * to a private HandlerThread after ten seconds. A tag set over 5000 bytes is handled by cleaning
 * all tags first, then adding it in batches, each successful add starting the next.
 */
package com.torrovia.smarthouse.zzw.commonlib.model.push.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.torrovia.smarthouse.zzw.commonlib.task.Task;
import com.torrovia.smarthouse.zzw.commonlib.util.Log2;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.smarthouse.zzw.commonlib.thread.TaskThread;
import com.torrovia.smarthouse.zzw.commonlib.thread.ThreadPools;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * jpush 操作实现类
 */
class JpushOperation extends BasePush {

    /**
     * Maps a sequence number to its pending request. Every access locks the map itself, because
     * results arrive on pool threads while requests come from callers and from the handler thread.
     */
    private HashMap<Integer, TagAliasBean> operations = new HashMap<Integer, TagAliasBean>();
    /**
     * Holds the last issued number and changes only under the instance lock in nextSequence, so
     * the first request gets 1.
     */
    private Integer sequence = 0;
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Holds the tag batches still to be added after an oversize clean. It stays null until
     * resetPendingTags creates it as a synchronized list.
     */
    private List<Set<String>> pendingTagBatches;

    private JpushOperation() {
        if (handlerThread == null) {
            // The handler's looper runs on this dedicated thread, so retried operations run there
            // and not on the thread that received the error.
            handlerThread = new HandlerThread("JpushOperationImpl", Thread.MAX_PRIORITY);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The what values come from actionToMessageWhat. 1 re-sends the alias, 2
                    // re-runs a full tag set, 3 repeats a clean under a new sequence, and 4
                    // re-adds the stored batch.
                    switch (msg.what) {
                        case 1:
                            TagAliasBean alisMsg = (TagAliasBean) msg.obj;
                            setAlias(alisMsg.alias);
                            break;
                        case 2:
                            TagAliasBean setTagsMsg = (TagAliasBean) msg.obj;
                            setTags(setTagsMsg.tags);
                            break;
                        case 3:
                            // A retried clean keeps the original bean, so its exceedCount and tags
                            // survive and the batch adds still follow once the retry succeeds.
                            int sequne = nextSequence();
                            TagAliasBean cleanTagsMsg = (TagAliasBean) msg.obj;
                            putOperation(sequne, cleanTagsMsg);
                            cleanTags(sequne);
                            break;
                        case 4:
                            TagAliasBean addtagsMsg = (TagAliasBean) msg.obj;
                            doSetTags(addtagsMsg.tags, true, nextSequence());
                            break;
                    }
                }
            };
        }
    }

    /**
     * The holder class delays construction, and with it the start of the handler thread, until
     * create is first called; class initialization makes this happen only once.
     */
    private static class JpushHolder {
        private static final JpushOperation INSTANCE = new JpushOperation();
    }

    public static JpushOperation create() {
        return JpushHolder.INSTANCE;
    }

    @Override
    public void initPush(Context context, String aliasName, Set<String> tags) {
        // Replaces any stored context with the caller's; checkContext then throws
        // IllegalArgumentException if it is null.
        this.context = context;
        checkContext();
        // 重置push状态 ，确保push启动
        JPushInterface.resumePush(this.context);
        // While an initialization is in progress (1), a repeat call only resumes push and logs.
        // Otherwise the state is set to 1 before the alias and tag requests go out.
        int initType = getInitType();
        if (initType != 1) {
            logDebug("JpushOperationImpl", "极光注册标签alais：" + aliasName + ",tags:" + tags);
            markInitializing();
            setAliasAndTags(aliasName, tags);
        } else {
            Log.d("JpushOperationImpl", "正在注册中，不重复注册");
        }

    }

    @Override
    public void stopPush(Context context) {
        this.context = context;
        checkContext();
        logDebug("JpushOperationImpl", "stop jpush");
        // Notifications are cleared before push stops, and the state then returns to idle, so a
        // later initPush registers again.
        JPushInterface.clearAllNotifications(this.context);
        JPushInterface.stopPush(this.context);
        markIdle();
    }

    @Override
    public void resumePush(Context context) {
        // Uses the given context directly, without storing it or checking it for null.
        JPushInterface.resumePush(context);
    }

    @Override
    public void clearInitType(Context context) {
        this.context = context;
        checkContext();
        // With these keys removed, the next initPush sends both alias and tags again, because a
        // missing key reads as "none", not "1".
        removePreference(this.context, "third_push_sp", "j_hasSetPush");
        removePreference(this.context, "third_push_sp", "j_hasSetPush_alais");
        removePreference(this.context, "third_push_sp", "j_hasSetPush_tags");
    }

    @Override
    public void clearPush(Context context) {
        this.context = context;
        checkContext();
        // The flags are cleared first, then an alias delete and a tag clean are sent under their
        // own sequence numbers. The clean bean has no exceedCount, so its success starts no batch
        // adds.
        clearInitType(this.context);
        deleteAliasOperation();
        int sequne = nextSequence();
        TagAliasBean cleanTagsMsg = new TagAliasBean();
        cleanTagsMsg.action = 6;
        putOperation(sequne, cleanTagsMsg);
        cleanTags(sequne);
        markIdle();
        // stopPush runs about two seconds later on a pool thread, not directly after the delete
        // and clean requests are sent.
        ThreadPools.getCachedThreadPool().execute(new TaskThread(new Task() {
            @Override
            public void runTask() {
                SystemClock.sleep(2000);
                stopPush(JpushOperation.this.context);
            }
        }));
    }

    /**
     * 删除别名
     */
    private void deleteAliasOperation() {
        int sequne = nextSequence();
        TagAliasBean deleteAliasMsg = new TagAliasBean();
        deleteAliasMsg.action = 4;
        putOperation(sequne, deleteAliasMsg);
        // operationName reports action 4 as "delete". It has no mapping in actionToMessageWhat, so
        // a retry posts what 0, which the handler's switch ignores.
        JPushInterface.deleteAlias(this.context, sequne);
    }

    /**
     * An existing context is kept. Only when none is stored does it save the given context's
     * application context, which the result callbacks then use for preferences.
     */
    public void init(Context context) {
        if (this.context == null) {
            if (context != null) {
                this.context = context.getApplicationContext();
            }
        }
    }

    /**
     * A pending request. action uses operationName's codes, tags or alias holds the payload used
     * on a retry, and exceedCount is the batch count for a clean that comes before an oversize tag
     * set.
     */
    private class TagAliasBean {
        int action;
        Set<String> tags;
        String alias;
        int exceedCount = 0;

        @Override
        public String toString() {
            return "TagAliasBean{" + "action=" + action + ", tags=" + tags + ", alias='" + alias
                    + '\'' + ", exceed=" + exceedCount + '}';
        }
    }

    /**
     * Synchronized so two callers never get the same number. The counter is never reset, so past
     * Integer.MAX_VALUE it wraps to negative.
     */
    private int nextSequence() {
        synchronized (this) {
            sequence = sequence + 1;
            return sequence;
        }
    }

    private void setTags(Set<String> tag) {
        logDebug("JpushOperationImpl", "setTags");
        // The number is taken before the empty check, so an early return simply leaves it unused.
        int sequne = nextSequence();
        int length = tagsByteLength(tag);
        if (tag != null) {
            logDebug("JpushOperationImpl", "length:" + length + "，tags.size:" + tag.size());
        }
        // A null set, an empty set or a set of only empty strings gives 0, logs an error and sends
        // nothing.
        if (length <= 0) {
            Log.e("JpushOperationImpl", "j tags is empty？");
            return;
        }

        if (length <= 5000) {
            doSetTags(tag, false, sequne);
        } else {
            logDebug("JpushOperationImpl", "set tags length exceed 5000");
            // Example: 12,300 bytes gives 12300/5000 + 1 = 3 batches. The tags stay on the clean
            // bean so onTagOperatorResult can split them once the clean succeeds.
            int exceedCount = (length / 5000) + 1;
            TagAliasBean setTagsMsg = new TagAliasBean();
            setTagsMsg.tags = tag;
            setTagsMsg.action = 6;
            setTagsMsg.exceedCount = exceedCount;
            putOperation(sequne, setTagsMsg);
            cleanTags(sequne);
        }
    }

    private void setAliasAndTags(String name, Set<String> tag) {
        String hasSetalias = readPreference(context, "third_push_sp", "j_hasSetPush_alais");
        // readPreference returns "none" for a missing key or a null context, so any value other
        // than "1" sends the request.
        if (!hasSetalias.equals("1")) {
            setAlias(name);
        }
        String hasSetTags = readPreference(context, "third_push_sp", "j_hasSetPush_tags");
        if (!hasSetTags.equals("1")) {
            setTags(tag);
        }
    }

    private void setAlias(String name) {
        logDebug("JpushOperationImpl", "setalais");
        int sequne = nextSequence();
        TagAliasBean alisMsg = new TagAliasBean();
        alisMsg.alias = name;
        alisMsg.action = 2;
        putOperation(sequne, alisMsg);
        JPushInterface.setAlias(this.context, sequne, alisMsg.alias);
    }

    /**
     * This method and the two below lock the map for each put, get and remove.
     */
    private void putOperation(int sequne, TagAliasBean msg) {
        synchronized (operations) {
            operations.put(sequne, msg);
        }
    }

    private TagAliasBean getOperation(int sequne) {
        synchronized (operations) {
            return operations.get(sequne);
        }
    }

    private void removeOperation(int sequne) {
        synchronized (operations) {
            operations.remove(sequne);
        }
    }

    /**
     * 真正设置标签
     */
    private void doSetTags(Set<String> tag, boolean add, int sequence) {
        logDebug("JpushOperationImpl", "real set tags");
        TagAliasBean setTagsMsg = new TagAliasBean();
        setTagsMsg.tags = tag;
        putOperation(sequence, setTagsMsg);
        // A full set (action 3) replaces the device's tags, while add (action 1) keeps existing
        // ones. Batching relies on add, so later batches do not overwrite earlier ones.
        if (!add) {
            setTagsMsg.action = 3;
            JPushInterface.setTags(this.context, sequence, setTagsMsg.tags);
        } else {
            setTagsMsg.action = 1;
            JPushInterface.addTags(this.context, sequence, setTagsMsg.tags);
        }
        // The registration ID is only logged after each call; it does not affect the result.
        String registrationID = JPushInterface.getRegistrationID(context);
        Log2.i("JIGUANG", "rid" + registrationID);
    }

    /**
     * 计算标签字节长度
     */
    private int tagsByteLength(Set<String> tag) {
        int tagslen = 0;
        if (tag != null) {
            for (String ta : tag) {
                // Counts bytes in the platform's default charset, not characters, so multibyte
                // tags use more of the 5000 limit.
                tagslen += ta.getBytes(Charset.defaultCharset()).length;
            }
        }
        return tagslen;
    }

    /**
     * Walks the set in iteration order with a running byte total and moves to the next batch when
     * total/5000 passes the current index. Example with three 3000-byte tags: totals 3000, 6000
     * and 9000 give indexes 0, 1 and 1. The index rises by at most one per tag, so after a very
     * large tag a later batch can stay empty.
     */
    private List<Set<String>> splitTagsIntoBatches(int splitSize, Set<String> tags) {
        List<Set<String>> tagsinSize = new ArrayList<Set<String>>();
        int length = 0;
        int index = 0;

        for (int i = 0; i < splitSize; i++) {
            tagsinSize.add(new HashSet<String>());
        }

        for (String ta : tags) {
            length += ta.getBytes(Charset.defaultCharset()).length;
            if (length > 0) {
                if (length / 5000 > index) {
                    index++;
                }
            }

            // When splitSize came from tagsByteLength of the same set, index stays below
            // splitSize, because it never exceeds the running total divided by 5000.
            if (index < splitSize) {
                tagsinSize.get(index).add(ta);
            } else {
                try {
                    tagsinSize.get(index).add(ta);
                } catch (Exception e) {
                    Log.e("JpushOperationImpl", "indexofexception tags list prepare add one");
                    tagsinSize.add(new HashSet<String>());
                    tagsinSize.get(index).add(ta);
                }
            }
        }

        return tagsinSize;
    }

    /**
     * 清除标签
     */
    private void cleanTags(int sequne) {
        // Removes all tags from the device. The result reaches onTagOperatorResult under this
        // sequence, where the stored bean's action 6 marks it as a clean.
        JPushInterface.cleanTags(this.context, sequne);
    }

    /**
     * 检查标签结果
     */
    public void onCheckTagOperatorResult(final Context context, JPushMessage jPushMessage) {
    }

    /**
     * 设置别名结果
     */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        String alias = jPushMessage.getAlias();
        logDebug("JpushOperationImpl", "action - onAliasOperatorResult, sequence:" + sequence
                + ",alias:" + alias);
        // This runs on a pool thread from MyJPushMessageReceiver, and init fills in a context only
        // if none is stored yet.
        init(context);
        TagAliasBean operation = getOperation(sequence);
        // Unlike the tag callback, a missing record is logged and handling continues.
        if (operation == null) {
            logDebug("JpushOperationImpl", "获取缓存记录失败");
        } else {
            removeOperation(sequence);
        }
        if (jPushMessage.getErrorCode() == 0) {
            // Flags are written only when the result carries a non-empty alias; a success with an
            // empty alias is logged but records nothing.
            if (!TextUtils.isEmpty(alias)) {
                savePreference(this.context, "third_push_sp", "hasSetPush", "1");
                savePreference(this.context, "third_push_sp", "j_hasSetPush_alais", "1");
                savePreference(this.context, "third_push_sp", "j_hasSetPush", "1");
            }
            if (operation != null) {
                Log.i("JpushOperationImpl", operationName(operation.action) + " alias success");
            } else {
                Log.i("JpushOperationImpl", "operate alias success");
            }
        } else {
            // 返回结果失败
            if (operation != null) {
                logDebug("JpushOperationImpl",
                        "Failed to " + operationName(operation.action) + " alias, errorCode:"
                                + jPushMessage.getErrorCode());
                // Only a known operation can be retried, because the retry reuses its bean.
                handleError(jPushMessage.getErrorCode(), operation);
            } else {
                logDebug("JpushOperationImpl",
                        "Failed to operate alias, errorCode:" + jPushMessage.getErrorCode());
            }
        }
    }

    /**
     * 设置tags结果
     */
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Set<String> tags = jPushMessage.getTags();
        logDebug("JpushOperationImpl", "action - onTagOperatorResult, sequence:" + sequence
                + ",tags:" + tags);
        logDebug("JpushOperationImpl", "tags size:" + (tags == null ? 0 : tags.size()));
        init(context);
        TagAliasBean operation = getOperation(sequence);
        // Without a stored bean the whole result is dropped, including any continuation of the
        // batch chain.
        if (operation == null) {
            logDebug("JpushOperationImpl", "获取缓存记录失败");
            return;
        }
        removeOperation(sequence);
        if (jPushMessage.getErrorCode() == 0) {
            // A clean success (action 6) does not mark tags as set, and neither does a success
            // that reports no tags.
            if (operation.action != 6) {
                if (tags != null && tags.size() > 0) {
                    savePreference(this.context, "third_push_sp", "hasSetPush", "1");
                    savePreference(this.context, "third_push_sp", "j_hasSetPush_tags", "1");
                }
            }
            Log.i("JpushOperationImpl", operationName(operation.action) + " tags success");
            // A clean before an oversize set is done. The new batches replace any left over and
            // the first one is added; the rest follow one per add success below.
            if (operation.action == 6 && operation.exceedCount > 0) {
                logDebug("JpushOperationImpl", "exceed 5000 clean success prepare set tags");
                List<Set<String>> list = splitTagsIntoBatches(operation.exceedCount, operation.tags);
                if (list.size() > 0) {
                    resetPendingTags();
                    pendingTagBatches.addAll(list);
                    processNextTagBatch();
                }
            }
            // Each successful add sends the next pending batch; with a null or empty list nothing
            // happens.
            if (operation.action == 1) {
                processNextTagBatch();
            }
        } else {
            String logs = "Failed to " + operationName(operation.action) + " tags";
            if (jPushMessage.getErrorCode() == 6018) {
                logs += ", tags is exceed limit need to clean";
            }
            logDebug("JpushOperationImpl", logs + ", errorCode:" + jPushMessage.getErrorCode());
            // A failed add is retried with its own tags through message 4 when eligible. Otherwise
            // the remaining batches stay queued until another add succeeds.
            handleError(jPushMessage.getErrorCode(), operation);
        }
    }

    private void resetPendingTags() {
        if (pendingTagBatches == null) {
            // A synchronized list, since batches are removed from pool threads running the result
            // callbacks.
            pendingTagBatches = Collections.synchronizedList(new ArrayList<Set<String>>());
        } else {
            pendingTagBatches.clear();
        }
    }

    private boolean isPushStopped() {
        // Without a context, push counts as stopped, so sendDelayedMessage posts nothing.
        if (context == null) {
            return true;
        } else {
            return JPushInterface.isPushStopped(context);
        }
    }

    private void processNextTagBatch() {
        if (pendingTagBatches == null || pendingTagBatches.size() <= 0) {
            return;
        }
        // Taking from the front sends the batches in split order.
        Set<String> nextbatch = pendingTagBatches.remove(0);
        doSetTags(nextbatch, true, nextSequence());
    }

    /**
     * Acts only while the network is up. Codes 6002 and 6014 with a bean re-post it after 10,000
     * ms and return true, leaving initType unchanged. Code 6012 with a bean resumes push. Every
     * other online failure, including 6012 and 6002/6014 without a bean, resets initType to idle
     * and returns false. Offline, it only logs and returns false, leaving initType as it is.
     */
    private boolean handleError(int errorCode, TagAliasBean tagAliasBean) {
        if (AppUtils.isNetConneted(context)) {
            if (errorCode == 6002 || errorCode == 6014) {
                Log2.d("JpushOperationImpl", "need retry");
                if (tagAliasBean != null) {
                    Message message = new Message();
                    // An action with no mapping gives what 0, which the handler's switch ignores.
                    message.what = actionToMessageWhat(tagAliasBean.action);
                    message.obj = tagAliasBean;
                    sendDelayedMessage(message, 10000);
                    return true;
                }
            }
            if (errorCode == 6012) {
                Log2.d("JpushOperationImpl", "need resumePush");
                if (tagAliasBean != null) {
                    resumePush(context);
                }
            }
            markIdle();
            return false;
        } else {
            Log2.w("JpushOperationImpl", "no network");
            return false;
        }
    }

    private void sendDelayedMessage(Message message, long time) {
        // At most one message per what value can wait. A second retry of the same kind is dropped
        // while one is pending, and every retry is dropped once push is stopped.
        if (handler != null && !handler.hasMessages(message.what) && !isPushStopped()) {
            handler.sendMessageDelayed(message, time);
        }
    }

    private String operationName(int action) {
        String name;
        switch (action) {
            case 1:
                name = "add";
                break;
            case 2:
            case 3:
                name = "set";
                break;
            case 4:
            case 5:
                name = "delete";
                break;
            case 6:
                name = "clean";
                break;
            case 7:
                name = "get";
                break;
            default:
                name = "unkonw operation";
        }
        return name;
    }

    /**
     * Maps action codes to handler what values: add 1→4, set alias 2→1, set tags 3→2 and clean
     * 6→3. Delete and get codes fall through to 0.
     */
    private int actionToMessageWhat(int action) {
        switch (action) {
            case 1:
                return 4;
            case 2:
                return 1;
            case 3:
                return 2;
            case 6:
                return 3;

        }
        return 0;
    }

}
