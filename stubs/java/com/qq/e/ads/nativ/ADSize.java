// Stand-in for the GDT ad SDK's ADSize (the ad SDK is not served): the size asked for an ad; no ad is filled, so it is not kept.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
