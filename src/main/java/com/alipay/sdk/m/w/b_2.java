/*
 * Returns the value f_2.a gives for the key, ignoring any throwable, and falls back to c_2.a on
 * the key under .SystemConfig when a.a holds for that value.
 */
package com.alipay.sdk.m.w;

import java.io.File;

import com.alipay.sdk.m.u.a;

/**
 * alipay 解析配置
 */
public final class b_2 {
    public static String a(String key) {
        String value = "";
        try {
            value = f_2.a(key);
        } catch (Throwable e) {
        }
        if (a.a(value)) {
            value = c_2.a(".SystemConfig" + File.separator + key);
        }
        return value;
    }
}
