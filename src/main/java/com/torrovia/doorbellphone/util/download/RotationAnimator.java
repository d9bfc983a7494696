/*
 * Starts an endless swing of a view between two angles, pivoting about its top centre, with each
 * sweep lasting the given number of milliseconds.
 */
package com.torrovia.doorbellphone.util.download;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class RotationAnimator  {
    public static void playRotation(View view, float from, float to, long duration){
        RotateAnimation rotateAnimation = new RotateAnimation(from,to,
                Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.0f);
        rotateAnimation.setDuration(duration);
        // REVERSE with INFINITE repeats runs from, to, from and so on, instead of jumping back to
        // the start.
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        view.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }
}
