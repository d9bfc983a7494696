package com.garleno.blelib.util;

/**
 * The BLE library's toasts: the module's ToastUtils (application context, main thread).
 */
public class ToastUtils extends com.garleno.zzwcamera.util.ToastUtils {
}
