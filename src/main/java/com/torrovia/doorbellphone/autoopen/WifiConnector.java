package com.torrovia.doorbellphone.autoopen;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.torrovia.doorbellphone.util.LogUtil2;

import java.util.List;

/**
 * Near-door opening: joins the door's Wi-Fi when the phone knows it. Once the phone is on that
 * network the door side takes over, and openDoorService waits (state 2) before trying again.
 */
public class WifiConnector {

    private final WifiManager wifiManager;

    public WifiConnector(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * One try: switches Wi-Fi on, connects to the configured network named ssid, and sets
     * openDoorService.openState to 2 once connected to it.
     */
    public void connectWifi(String ssid, String serverDomain) {
        if (wifiManager == null) {
            return;
        }
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
            return;
        }
        String quoted = "\"" + ssid + "\"";
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null && (quoted.equals(info.getSSID()) || ssid.equals(info.getSSID()))) {
            LogUtil2.i("WifiConnector", "on door wifi, door " + serverDomain);
            openDoorService.openState = 2;
            return;
        }
        List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
        if (configured == null) {
            return;
        }
        for (WifiConfiguration config : configured) {
            if (quoted.equals(config.SSID) || ssid.equals(config.SSID)) {
                wifiManager.enableNetwork(config.networkId, true);
                return;
            }
        }
    }
}
