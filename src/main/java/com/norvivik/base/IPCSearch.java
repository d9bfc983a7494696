/*
 * Wraps a native device search: IPCSearchStart stores the wanted ID and starts the native search,
 * and found IDs arrive at onIPCFound, which turns a match into one callback result. _confirmed
 * latches after the first delivered result. Until a successful restart or
 * IPCSearchSoundConfirmReset clears it, later reports are ignored. _start only makes IPCSearchStop
 * skip StopJNI when no search succeeded.
 */
package com.norvivik.base;

import android.util.Log;

class IPCSearch {

	private volatile boolean _start = false;
	private volatile boolean _confirmed = false;
    private String _ipcID;
	private WiFiOneKeyConfig.Callback _callback;

	static {
        System.loadLibrary("JNIHelper");
        System.loadLibrary("LANCommunication");
        System.loadLibrary("IPCSearch");
	}
	private native int StartJNI(int type, int timeout, boolean sound, boolean broadcast, int window);
	private native int StopJNI();
	private native void SoundConfirmResetJNI(boolean confirmed);

    /**
     * Checks run in order: the stored ID ignoring case, then the exact strings "SoundConfirm" and
     * "IPCConnectWiFiFailed"; any other ID is only logged. For example, id "ABC1" against _ipcID
     * "abc1" yields Succeed. IPCSearchStart must have set _ipcID before an ID arrives while a
     * callback is set.
     */
    private void onIPCFound(String id) {
        synchronized (this) {
            Log.e("IPCSearch onResult", id);
            if (_callback != null && !_confirmed) {
                if (id.toLowerCase().equals(_ipcID.toLowerCase())) {
                    _callback.onResult(WiFiOneKeyConfig.ConfigResult.Succeed);
                    // The flag is set inside the synchronized block, so concurrent reports deliver
                    // only one result.
                    _confirmed = true;
                } else if (id.equals("SoundConfirm")) {
                    _callback.onResult(WiFiOneKeyConfig.ConfigResult.SoundConfirm);
                    _confirmed = true;
                } else if(id.equals("IPCConnectWiFiFailed")){
                    _callback.onResult(WiFiOneKeyConfig.ConfigResult.IPCConnectWiFiFailed);
                    _confirmed = true;
                }
            }
        }
    }

	public void setCallback(WiFiOneKeyConfig.Callback callback) {
		_callback = callback;
	}
	
	public void IPCSearchSoundConfirmReset(boolean confirmed){
		SoundConfirmResetJNI(confirmed);
		_confirmed = false;
        Log.e("IPCSearch", "IPCSearchSoundConfirmReset " + confirmed);
	}

	public int IPCSearchStart(int type, int timeout, String id, boolean broadcast, boolean sound) {

        _ipcID = id;
		int window = 16000;
		int ret = StartJNI(type, timeout, sound, broadcast, window);
		if (0 == ret) {
			_start = true;
			_confirmed = false;
		}
		return ret;
	}

	public int IPCSearchStop() {

		if (_start) {
			_start = false;
			StopJNI();
		}
		return 0;
	}
}
