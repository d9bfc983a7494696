package com.torrovia.doorbellphone.util;

import com.torrovia.smarthouse.zzw.commonlib.util.Log2;

/**
 * Another name the screens use for the common library's log.
 */
public class LogUtils extends Log2 {
}
