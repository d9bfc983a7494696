package com.norvivik.base;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Looks up an SSID in the phone's last Wi-Fi scan.
 */
class WiFiUtil {

	private static Context _context;

	static void setContext(Context context) {
		_context = context.getApplicationContext();
	}

	private static ScanResult find(String ssid) {
		if (_context == null || ssid == null)
			return null;
		WifiManager wifiManager = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
		if (results == null)
			return null;
		for (ScanResult result : results) {
			if (ssid.equals(result.SSID))
				return result;
		}
		return null;
	}

	/**
	 * An SSID the scan does not list is taken as hidden.
	 */
	public static boolean isSSIDHidden(String ssid) {
		return find(ssid) == null;
	}

	/**
	 * The BSSID of the access point with this SSID, or "" when it is not in the scan.
	 */
	public static String getMAC(String ssid) {
		ScanResult result = find(ssid);
		return result == null || result.BSSID == null ? "" : result.BSSID;
	}
}
