/*
 * User-facing toast texts in Chinese, for a too-low version and a failed scan start.
 */
package com.garleno.blelib.common;

public interface ToastConstants {
    String NOT_SUPPORT = "版本过低,不支持该功能";
    String LESCANCALLBACK_IS_NULL = "开启扫描失败";
}
