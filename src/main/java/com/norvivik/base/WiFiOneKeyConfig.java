package com.norvivik.base;

import android.content.Context;

/**
 * Hands Wi-Fi credentials to a camera and reports the outcome. The credentials go out by the
 * chip's own method (Realtek simple config, or sound tones for MTK); at the same time IPCSearch
 * listens on the LAN for the camera to announce itself.
 */
public class WiFiOneKeyConfig {

	public enum IPCWiFiType {
		MTK, Realtek
	}

	public enum ConfigResult {
		Succeed, SoundConfirm, IPCConnectWiFiFailed, Failed, Timeout
	}

	public interface Callback {
		void onResult(ConfigResult result);
	}

	/** Search and sending stop by themselves after this long. */
	private static final int CONFIG_TIMEOUT_MS = 180000;

	private static WiFiOneKeyConfig _instance = null;

	private final Context _context;
	private IPCWiFiType _type;
	private Callback _callback;
	private IPCSearch _search;
	private SoundConfig _sound;
	private IWiFiConfig _sender;

	private WiFiOneKeyConfig(Context context) {
		_context = context.getApplicationContext();
		WiFiUtil.setContext(_context);
	}

	public static synchronized WiFiOneKeyConfig getInstance(Context context, IPCWiFiType type) {
		if (_instance == null)
			_instance = new WiFiOneKeyConfig(context);
		_instance._type = type;
		return _instance;
	}

	public void setCallback(Callback callback) {
		_callback = callback;
	}

	/**
	 * Starts sending ssid/pwd and searching for ipcId. With sound the credentials also go out as
	 * tones, and the camera's acknowledgement comes back as SoundConfirm.
	 */
	public void StartConfig(String ipcId, String ssid, String pwd, boolean sound) {
		StopConfig(true);
		_search = new IPCSearch();
		_search.setCallback(_callback);
		if (_search.IPCSearchStart(_type.ordinal(), CONFIG_TIMEOUT_MS, ipcId, true, sound) != 0 && _callback != null)
			_callback.onResult(ConfigResult.Failed);
		if (_type == IPCWiFiType.Realtek) {
			_sender = WiFiConfigByRealtek.getInstance(_context);
			_sender.setCallback(_callback);
			_sender.start(ssid, pwd, ipcId);
		}
		if (sound) {
			_sound = new SoundConfig();
			_sound.start(ssid, pwd, "", "");
		}
	}

	public void StopConfig() {
		StopConfig(true);
	}

	/**
	 * Stops sending. stopSearch false keeps the LAN search running (after SoundConfirm the camera
	 * is still joining the network) and re-arms it for the next result.
	 */
	public void StopConfig(boolean stopSearch) {
		if (_sound != null) {
			_sound.stop();
			_sound = null;
		}
		if (_sender != null) {
			_sender.stop();
			_sender = null;
		}
		if (_search != null) {
			if (stopSearch) {
				_search.IPCSearchStop();
				_search = null;
			} else {
				_search.IPCSearchSoundConfirmReset(true);
			}
		}
	}
}
