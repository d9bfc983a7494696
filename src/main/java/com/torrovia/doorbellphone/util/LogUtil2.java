package com.torrovia.doorbellphone.util;

import com.torrovia.smarthouse.zzw.commonlib.util.Log2;

/**
 * The intercom app's name for the common library's log: the same calls, one implementation.
 */
public class LogUtil2 extends Log2 {
}
