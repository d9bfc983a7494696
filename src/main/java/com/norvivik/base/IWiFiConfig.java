package com.norvivik.base;

/**
 * One way of handing Wi-Fi credentials to a camera; results go to _callback.
 */
abstract class IWiFiConfig {

	protected WiFiOneKeyConfig.Callback _callback;

	public void setCallback(WiFiOneKeyConfig.Callback callback) {
		_callback = callback;
	}

	public abstract boolean start(String ssid, String pswd, String pin);

	public abstract boolean stop();
}
