/*
 * Runs Wi-Fi provisioning through SCLibrary as a lazily created singleton. The constructor sets
 * library-wide static fields, then creates, initializes and wires the library to a message
 * handler. start loads the PIN, SSID, password and BSSID and begins sending. The handler reports
 * success or timeout to the inherited _callback and stops sending. Only the Context from the first
 * getInstance call reaches WifiInit.
 */
package com.norvivik.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.realtek.simpleconfiglib.SCLibrary;

class WiFiConfigByRealtek extends IWiFiConfig {
	private static WiFiConfigByRealtek _instance = null;

    private SCLibrary SCLib = null;
    
    private WiFiConfigByRealtek(Context context) {
        // The static settings are assigned before the library object is created and initialized;
        // 180000 ms is 180 s.
        SCLibrary.TotalConfigTimeMs = 180000; /*180秒*/
        SCLibrary.OldModeConfigTimeMs = 0;
        SCLibrary.ProfileSendRounds = 1;
        SCLibrary.ProfileSendTimeIntervalMs = 1000;
        SCLibrary.PacketSendTimeIntervalMs = 0;
        SCLibrary.EachPacketSendCounts = 1;
        SCLib = new SCLibrary();
        SCLib.rtk_sc_init();
        SCLib.TreadMsgHandler = new RealtekSimpleConfigHandler();
        SCLib.WifiInit(context);
    }

    public static WiFiConfigByRealtek getInstance(Context context) {
        if (null == _instance) {
            _instance = new WiFiConfigByRealtek(context);
        }
        return _instance;
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void finalize() throws Throwable {
        SCLib.rtk_sc_exit();
        SCLib = null;
        super.finalize();
    }

    @Override
    public boolean start(String ssid, String pswd, String pin) {

        
        SCLib.rtk_sc_set_packet_type(true);
        SCLib.rtk_sc_reset();

        SCLib.rtk_sc_set_pin(pin);
        
        // The real SSID is set only when WiFiUtil reports it hidden; otherwise an empty string is
        // set, and the BSSID from WiFiUtil.getMAC is set in both cases.
        if(WiFiUtil.isSSIDHidden(ssid)){
        	SCLib.rtk_sc_set_ssid(ssid);
        	System.out.println("ssid "+ssid+" is hidden");
        }
        else
        {
        	SCLib.rtk_sc_set_ssid("");
        	System.out.println("ssid "+ssid+" is not hidden");
        }

        SCLib.rtk_sc_set_password(pswd);
                
        SCLib.rtk_sc_set_bssid(WiFiUtil.getMAC(ssid));

        SCLib.rtk_sc_start("", "");

        return true;
    }

    @Override
    public boolean stop() {

        SCLib.rtk_sc_stop();

        return true;
    }
    
    @SuppressLint("HandlerLeak")
	private class RealtekSimpleConfigHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			// 0: device connected, -1: configuration timed out
			if (msg.what == 0) {
				if(_callback != null)
				{
					_callback.onResult(WiFiOneKeyConfig.ConfigResult.Succeed);
				}
				SCLib.rtk_sc_stop();
			} else if (msg.what == -1) {
				if(_callback != null)
				{
					_callback.onResult(WiFiOneKeyConfig.ConfigResult.Timeout);
				}
				SCLib.rtk_sc_stop();
			}
		}
	}

}
