// Stand-in for the game SDK's Singleton (the SDK is not served): a lazily made instance.
package com.cmcm.cmgame.utils;

public abstract class Singleton<T> {
    private T instance;

    protected abstract T create();

    public final synchronized T get() {
        if (instance == null) {
            instance = create();
        }
        return instance;
    }
}
