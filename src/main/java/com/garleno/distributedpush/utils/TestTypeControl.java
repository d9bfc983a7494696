/*
 * Supplies push connection settings for debugging. It returns a fixed host, port and frequency
 * value, reads the request URL from ZZWPushProperties, and runs an asynchronous lookup of the TCP
 * address that reports back through an ICallBack. isInNet always returns false, because its flag
 * is a final constant.
 */
package com.garleno.distributedpush.utils;

import android.util.Log;

import com.garleno.distributedpush.api.IRequestListener;
import com.garleno.distributedpush.api.IResultToken;
import com.garleno.distributedpush.api.ZZWPushInterface;
import com.garleno.distributedpush.config.ZZWPushProperties;
import com.garleno.distributedpush.interf.ICallBack;

/**
 * 调试时所用
 */
public class TestTypeControl {

    //内网
    private final static boolean isTextNet = false;
    private final static String  TAG = "TestTypeControl";

    //内网
    public  static boolean isInNet() {
        return  isTextNet;
    }

    public  static String  getRquestUrl(){
        return ZZWPushProperties.getInstance().get("push_server_url",new String[]{"push.vendor.example/"});
    }

    /**
     * The address arrives later through the listener, not as a return value. iCallBack may be
     * null, and then a failure is only logged.
     */
    public  static void getServerIp(final String url,final ICallBack iCallBack) {
        ZZWPushInterface.getTCPLink(url
                , new IRequestListener() {
                    @Override
                    public void onSuccess(IResultToken result) {
                        // The success payload is passed to iCallBack.success unchanged, with no
                        // null or format check.
                        String tcpAddress = result.getResult();
                        if (iCallBack != null)
                            iCallBack.success(tcpAddress);
                    }

                    @Override
                    public void onFailure(IResultToken result, Throwable error) {
                        Log.e(TAG, "push get ip failed");
                        if (iCallBack != null)
                            iCallBack.fail();
                    }
                });
    }

    public static String getServerIp(){
        return "push.vendor.example";
    }

    public static int getServerPort() {
        return 9800;
    }




    public static long getFreQuencyTime(){
        // This evaluates to 60000 in int arithmetic and is then widened to long.
        return 1000 * 60;
    }

}
