/*
 * Sends a heartbeat through the shared UserClient while the service is started. Each
 * onStartCommand disposes any running RxJava interval and starts a new one that fires on a new
 * thread and calls user.heartBeat, printing on success and ignoring failures. stopService, which
 * onDestroy also calls, disposes the interval and disconnects the client. The disposable and
 * client are static so the static stopService can reach them without a service instance.
 */
package com.garleno.zzwcamera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamera.iface.Response;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class HeartService extends Service {
    //定义共用的声请对象，供当前类调用
    private static Disposable mDisposable;
    static UserClient user = UserClient.getInstant();
    /**
     * Seconds, used as both the initial delay and the period, so the first beat comes 180 seconds
     * after start and then every 180 seconds.
     */
    private  static long delayTime = 3 * 60;//三分钟心跳

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
    //注销声请对象
    public static void stopService() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // Disconnects the client even when no interval was running.
        user.DisConnect();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopService();
    }

    //服务的声请操作
    @Override
    public int onStartCommand(Intent intent,int flags,int startId){
        //判断声请对象是否存在，是否注销，避免重复声请浪费资源
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        //下面就是rxjava 声请事件聆听的操作
        mDisposable =Observable.interval(delayTime, delayTime, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                user.heartBeat(new Response() {
                    @Override
                    public void CallBackSuccess(Object o) {
                        System.out.println("心跳");

                    }

                    @Override
                    public void CallBackFail(SDKCommonDef.ErrorCode errorCode) {

                    }
                });
            }
        });

        // Returns whatever start mode the base Service class reports.
        return super.onStartCommand(intent, flags, startId);
    }
}
