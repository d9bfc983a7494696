/*
 * Lazily creates one shared instance and keeps the most recently passed context in a static field.
 * Every getInstance call overwrites that context, even when the instance already exists.
 */
package com.garleno.blelib.model.core;

import android.content.Context;

/**
 * 蓝牙工具类，进行一些基本的初始化设置
 */

public class BlutoothTool {
    /**
     * 上下文对象
     */
    private static Context context = null;

    /**
     * 单例对象
     */
    private static BlutoothTool instance = null;

    /**
     * 获取单例对象
     *
     * @param context 上下文对象
     */
    public static BlutoothTool getInstance(Context context) {
        BlutoothTool.context = context;
        if (instance == null) {
            instance = new BlutoothTool();
        }
        return instance;
    }


}
