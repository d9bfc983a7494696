/*
 * Contract for showing a progress indicator in a Context, optionally titled, and hiding it.
 */
package com.garleno.zzwcamera.iface;

import android.content.Context;

public interface IprogressDialog {
    void disShow();
    void show(Context context);
    void show(Context context,String title);
}
