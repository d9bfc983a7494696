// Stand-in for com.gm.commonlib.gpvm (an outside library of the game SDK, not served; only init() is called): nothing to set up on this host.
package com.gm.commonlib;

public class gpvm {
    public static void init() {
    }
}
