/*
 * Sends data reports and bug-track log requests through RPC proxies that h_2 builds from an aa
 * configuration holding the service URL. a(Context, String) keeps one shared client in d. A report
 * runs on a new thread started with a b_2 given this client and the request, while the caller
 * polls the static slot e under lock f until it is non-null or time runs out. Bug-track calls run
 * on the caller's thread, and their JSON reply is read for its success flag.
 */
package com.alipay.sdk.m.y;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h_2;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报客户端
 */
public class c_2 implements a {
    public static c_2 d = null;
    public static DataReportResult e;

    /**
     * Guards the shared result slot so only one report request uses it at a time.
     */
    private static final Object f = new Object();

    public w a_4 = null;
    public BugTrackMessageService b = null;
    public DataReportService c = null;

    /**
     * The first Context and URL win, so later calls get the cached client even when they pass a
     * different URL.
     */
    public static synchronized c_2 a(Context context, String serviceUrl) {
        if (d == null) {
            d = new c_2(context, serviceUrl);
        }
        return d;
    }

    public c_2(Context context, String serviceUrl) {
        aa mrpcConfiguration = new aa();
        mrpcConfiguration.a(serviceUrl);
        a_4 = new h_2(context);
        // Both proxies share one configuration, so they reach the same service URL.
        b = (BugTrackMessageService) a_4.a(BugTrackMessageService.class, mrpcConfiguration);
        c = (DataReportService) a_4.a(DataReportService.class, mrpcConfiguration);
    }

    public static DataReportResult a(DataReportResult result) {
        e = result;
        return result;
    }

    @Override
    public DataReportResult a(DataReportRequest request) throws InterruptedException {
        if (request == null) {
            return null;
        }

        synchronized (f) {
            if (c != null) {
                // The slot is cleared first so that a result left by an earlier request is not
                // returned as this one's.
                a((DataReportResult) null);
                Thread t = new Thread(new b_2(this, request));
                t.start();
                // Each pass sleeps 50 ms and subtracts 50 until a result appears or processTime
                // drops below zero, so starting from 300000 there are at most 6001 sleeps, about
                // 300 s.
                int processTime = 300000; // max 300s
                int INTERNAL_s = 50; // 50ms间隔
                while (a() == null && processTime >= 0) {
                    Thread.sleep(INTERNAL_s);
                    processTime -= INTERNAL_s;
                }
            }
            // Returns null if nothing arrived in time, and f stays held for the whole wait; when c
            // is null the slot is not cleared, so whatever it holds is returned.
            return a();
        }
    }

    @Override
    public boolean logCollect(String bugKey) throws JSONException {
        boolean result = false;
        if (com.alipay.sdk.m.u.a.a(bugKey)) {
            return result;
        }

        if (b != null) {
            String str = null;
            try {
                str = b.logCollect(com.alipay.sdk.m.u.a.f(bugKey));
            } catch (Throwable e) {
            }
            if (!com.alipay.sdk.m.u.a.a(str)) {
                JSONObject json = new JSONObject(str);
                result = ((Boolean) json.get("success")).booleanValue();
            }
        }
        return result;
    }

    public static DataReportService a(c_2 client) {
        return client.c;
    }

    public static DataReportResult a() {
        return e;
    }
}
