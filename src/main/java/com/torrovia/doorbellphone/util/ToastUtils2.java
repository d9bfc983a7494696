/*
 * Shows a long toast from any thread by reusing one static Toast built on the application context.
 * Calls made off the main thread are posted to the main looper.
 */
package com.torrovia.doorbellphone.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.torrovia.doorbellphone.APP;

public class ToastUtils2 {
  private static Toast toast;
  private static Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Only the first call creates the Toast; later calls just change its text, so a new message
   * replaces the one already showing.
   */
  private static void createToast(Context context, String msg) {
    if (null == toast) {
      toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
    } else {
      toast.setText(msg);
    }
  }
  
  public static void showToast(final String msg) {
    final Context context = APP.getContext()
        .getApplicationContext();
    if (context == null) {
      return;
    }
    if (Looper.myLooper() == Looper.getMainLooper()) {
      createToast(context, msg);
      toast.show();
    }
    else {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          createToast(context, msg);
          toast.show();
        }
      });
    }
  }
}
