/*
 * Picks push implementations by type code. For BasePush, 3 gives the ZZWPush singleton and every
 * other code, 1 included, gives the JPush singleton; for AliasPusher, every code gives the ZZWPush
 * singleton.
 */
package com.torrovia.smarthouse.zzw.commonlib.model.push.internal;

/**
 * Factory that resolves {@link BasePush} and {@link AliasPusher} implementations.
 */

public class PushFactory {

    public static BasePush getAbstractPush(short pushType) {
        switch (pushType) {
            case 3:
                return ZzwPushOperation.create();
            case 1:
                return JpushOperation.create();
            default:
                return JpushOperation.create();
        }
    }

    public static AliasPusher getIPushOperation(short pushType) {
        switch (pushType) {
            case 3:
                return ZzwPushOperation.create();
            default:
                return ZzwPushOperation.create();
        }
    }

}
