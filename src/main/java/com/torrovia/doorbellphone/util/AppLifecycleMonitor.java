/*
 * Tracks whether the app has any started activity and reports each transition to an
 * AppForegroundListener. register stores the listener and installs the callbacks. A counter inside
 * the callbacks rises in onActivityStarted and falls in onActivityStopped; it calls onFront when
 * the count reaches 1 and onBack when it returns to 0.
 */
package com.torrovia.doorbellphone.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppLifecycleMonitor {

    private AppForegroundListener listener ;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        // Example: A starts (1, onFront), B starts (2), A stops (1), B stops (0, onBack). Moving
        // between activities keeps the count above 0, because the next activity starts before the
        // previous one stops, so neither callback fires.
        private int startedCount = 0 ; // 计数

         @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

         }

        @Override
        public void onActivityStarted(Activity activity) {
             startedCount++ ;
             if (startedCount == 1) {
                 if (listener != null) {
                     listener.onFront();
                 }
             }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount-- ;

            if (startedCount == 0) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public void register(Application application , AppForegroundListener listener) {
        this.listener = listener;
         application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Removes the callbacks but keeps the listener and the current count, so a later register
     * resumes counting from the value left behind.
     */
    public void unRegister(Application application) {
         application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
     }


    public interface AppForegroundListener {

        void onBack() ;
        void onFront() ;

    }


}
