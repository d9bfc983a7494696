/*
 * Returns the call and capture server base URLs from the system properties callroom.url and
 * captureroom.url, with built-in defaults when a property is unset.
 */
package com.torrovia.smarthouse.zzw.commonlib.urls;

/**
 * 服务器urls
 */

public class ServerUrls {

    public static String getRquestCallUrl() {
        return System.getProperty("callroom.url", "call.intercom.example/");
    }

    public static String getRquestCaptureUrl() {
        return System.getProperty("captureroom.url", "captureroom.intercom.example/");
    }

}
