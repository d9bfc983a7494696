package com.torrovia.smarthouse.zzw.commonlib.model.push.internal;

/**
 * Abstraction for pushing to an individual alias.
 */

public interface AliasPusher {
    /**
     * The message goes to one alias, given as a single value rather than a list.
     */
    void push2OtherAlais(String alias, String message);
}
