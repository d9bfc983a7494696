// Stand-in for Realtek's SimpleConfig library (vendor jar, not served): no radio is sent, so no camera answers and a started configuration ends in a timeout.
package com.realtek.simpleconfiglib;

import android.content.Context;
import android.os.Handler;

public class SCLibrary {

    public static int TotalConfigTimeMs = 120000;
    public static int OldModeConfigTimeMs = 0;
    public static int ProfileSendRounds = 1;
    public static int ProfileSendTimeIntervalMs = 1000;
    public static int PacketSendTimeIntervalMs = 0;
    public static int EachPacketSendCounts = 1;

    /** Receives what=0 when a device confirms, what=-1 when TotalConfigTimeMs passes without one. */
    public Handler TreadMsgHandler;

    private boolean running;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (running && TreadMsgHandler != null) {
                running = false;
                TreadMsgHandler.sendEmptyMessage(-1);
            }
        }
    };

    public void rtk_sc_init() {
    }

    public void rtk_sc_exit() {
        rtk_sc_stop();
    }

    public void WifiInit(Context context) {
    }

    public void rtk_sc_set_packet_type(boolean isSimple) {
    }

    /** The network and pin to send; nothing is sent, so they are not kept. */
    public void rtk_sc_reset() {
    }

    public void rtk_sc_set_pin(String pin) {
    }

    public void rtk_sc_set_ssid(String ssid) {
    }

    public void rtk_sc_set_password(String password) {
    }

    public void rtk_sc_set_bssid(String bssid) {
    }

    public void rtk_sc_start(String name, String pin) {
        running = true;
        if (TreadMsgHandler != null) {
            TreadMsgHandler.removeCallbacks(timeout);
            TreadMsgHandler.postDelayed(timeout, TotalConfigTimeMs);
        }
    }

    public void rtk_sc_stop() {
        running = false;
        if (TreadMsgHandler != null) {
            TreadMsgHandler.removeCallbacks(timeout);
        }
    }
}
