/*
 * Adapts the ZZWPush SDK to BasePush as a lazily created singleton that also serves as the
 * AliasPusher. initPush stores the alias and topic set and registers both together with device
 * info from the PushConfig. On success it marks "hasSetPush" in preferences and pulls messages.
 * stopPush and clearPush both unsubscribe and stop the SDK, and resumePush does nothing.
 */
package com.torrovia.smarthouse.zzw.commonlib.model.push.internal;

import android.content.Context;

import com.torrovia.smarthouse.zzw.commonlib.push.PushConfig;
import com.garleno.distributedpush.api.ZZWPush;
import com.garleno.distributedpush.core.Info;
import com.garleno.distributedpush.push.IPushClient;
import com.garleno.distributedpush.push.PushResult;

import java.util.Set;

/**
 * Adapter over the ZZWPush SDK.
 */

class ZzwPushOperation extends BasePush implements AliasPusher {


    private String alias;
    private Set<String> tags;

    /**
     * 注册
     */
    @Override
    public void initPush(Context context, String alias, Set<String> tags) {
        this.context = context;
        checkContext();
        this.alias = alias;
        // The set is kept by reference and turned into an array only in pushAliasAndTopics, where
        // a null set throws NullPointerException.
        this.tags = tags;
        pushAliasAndTopics();
    }

    /**
     * 停止推送
     */
    @Override
    public void stopPush(Context context) {
        this.context = context;
        checkContext();
        // Delegates to clearPush, which already marks idle, so the markIdle after it repeats that
        // step.
        clearPush(context);
        markIdle();
    }

    @Override
    public void resumePush(Context context) {
    }

    /**
     * 清除推送服务
     */
    @Override
    public void clearPush(Context context) {
        this.context = context;
        checkContext();
        // 向推送服务器注销
        ZZWPush.unSubscribe(new IPushClient.PushObserver() {
            @Override
            public void onReback(PushResult pushResult) {
                logDebug("ZPushOperationImpl", "取消推送成功");
            }
        });
        // 停止推送
        ZZWPush.stop();
        // markIdle does not depend on the unsubscribe result; that callback only logs.
        markIdle();
    }

    private static class ZzwPushOperationHolder {
        private static final ZzwPushOperation INSTANCE = new ZzwPushOperation();
    }

    private ZzwPushOperation() {
    }

    public static ZzwPushOperation create() {
        return ZzwPushOperationHolder.INSTANCE;
    }

    /**
     * Registers the device alias and topics with the push backend.
     */
    private void pushAliasAndTopics() {
        final String alias = this.alias;
        final String[] tags = this.tags.toArray(new String[0]);

        // With a config, its deviceInfo must be non-null or this throws; without a config, empty
        // strings are sent.
        PushConfig config = pushBuildConfig;
        Info info = null;
        if (config != null) {
            info = new Info(
                    config.deviceInfo.getCommunityId(),
                    pushBuildConfig.deviceInfo.getDevice_name());
        } else {
            info = new Info("", "");
        }

        ZZWPush.startWithAliasAndTopics(
                alias,
                tags,
                info
                , new IPushClient.PushObserver() {
                    @Override
                    public void onReback(PushResult pushResult) {
                        logDebug("ZPushOperationImpl", "ZZWPUSH result" + pushResult.toString());
                        // 如果成功，记录已设置推送
                        if (pushResult.success) {
                            // Uses the context field as it is when the callback runs, which a
                            // later initPush or clearPush may have replaced.
                            savePreference(context, "third_push_sp", "hasSetPush", "1");
                            // 拉取历史消息
                            ZZWPush.pullMsg(new IPushClient.PushObserver() {
                                @Override
                                public void onReback(PushResult pushResult) {
                                    logDebug("ZPushOperationImpl", "pull message result:" + pushResult.toString());
                                }
                            });
                        }
                    }
                }
        );
    }

    @Override
    public void push2OtherAlais(String alias, String content) {
        // The single alias is sent as a one-element array, and 15 is passed to the SDK unchanged.
        ZZWPush.pushMsg2Alias(new String[]{alias}, content, 15, new IPushClient.PushObserver() {
            @Override
            public void onReback(PushResult pushResult) {
                logDebug("ZPushOperationImpl", "zpush指定发送到别名端，发送消息结果 pushResult：" + pushResult);
            }
        });
    }
}
