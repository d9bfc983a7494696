/*
 * Reports device-wide upload and download bytes per second through a callback, using one lazily
 * created shared instance. start records the current TrafficStats totals, then subscribes to an
 * RxJava interval whose ticks run on ThreadPoolManager's forever executor; each tick hands over
 * the difference from the previous totals and stores the new ones. stop disposes the subscription,
 * after which start can begin again with fresh baselines.
 */
package com.torrovia.doorbellphone.util;

import android.net.TrafficStats;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TrafficMonitor {
    private Disposable subscription = null;
    private long lastTxBytes = 0;
    private long lastRxBytes = 0;

    private static TrafficMonitor instance = null;

    public static TrafficMonitor getI(){
        if(instance == null){
            instance = new TrafficMonitor();
        }
        return instance;
    }

    public void start(final TrafficCallback callback){
        // While a subscription is live a second start does nothing, so the first callback stays in
        // use and the baselines are not reset.
        if(subscription != null && !subscription.isDisposed()){
            return;
        }
        lastTxBytes = TrafficStats.getTotalTxBytes();
        lastRxBytes = TrafficStats.getTotalRxBytes();
        // Samples total traffic once per second and reports the delta since the last sample
        subscription =  Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(Schedulers.from(ThreadPoolManager.getI().getForever()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        long currentTxBytes = TrafficStats.getTotalTxBytes();
                        long currentRxBytes = TrafficStats.getTotalRxBytes();
                        // The first tick fires at once and subtracts the stored values. These are
                        // taken when start is called, so it reports only traffic since then.
                        long tx = currentTxBytes - lastTxBytes;
                        long rx = currentRxBytes - lastRxBytes;
                        if(callback != null){
                            callback.callback(tx, rx);
                        }
                        // Storing the totals after reporting makes each delta cover one interval;
                        // for example, totals of 5000 then 6200 report a tx of 1200.
                        lastTxBytes = currentTxBytes;
                        lastRxBytes = currentRxBytes;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public void stop(){
        if(subscription != null && !subscription.isDisposed()){
            subscription.dispose();
        }
    }

    public interface TrafficCallback{
        public void callback(long txBytes, long rxBytes);
    }

}
