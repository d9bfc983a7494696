/*
 * Converts a touch offset from a dial's centre into an angle in degrees.
 */
package com.garleno.zzwcamera.util;

/**
 * 圆盘算角度
 */

public class MathUtil {

    public static float getTouchAngle(float x,float y){
        float a = 0;
        if (x < 0 && y <= 0) a = 180;
        else if (y < 0 && x > 0) a = 360;
        else if (y > 0 && x < 0) a = 180;
        float result = (float) (a + Math.toDegrees(Math.atan(y / x)));
        // Only x = 0 with y < 0 is negative here: -90 becomes 270.
        return result < 0? result + 360: result;
    }
}
