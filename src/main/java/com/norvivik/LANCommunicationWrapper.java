/*
 * Starts the LAN link once, then tracks which wanted IPCs are connected and turns searching and
 * broadcast on or off by comparing the sizes of the two collections. start() must run before any
 * other method, because lan stays null until then. Its callback fills and empties connectedIpcs as
 * IPCs connect and drop. stop() clears that map but keeps focusIpcs and the lan instance, so the
 * next start() reuses both.
 */
package com.norvivik;

import com.norvivik.base.LANCommunication;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Static front for the LANCommunication singleton. connectedIpcs holds connected IPCs and focusIpcs the
 * wanted ones, both keyed by lowercase UUID and changed under the class lock.
 */
public class LANCommunicationWrapper {
	static HashMap<String, LANCommunication.IPCInfo> connectedIpcs = new HashMap<String, LANCommunication.IPCInfo>();
	static LANCommunication lan;
	static boolean _start = false;

	static HashSet<String> focusIpcs = new HashSet<String>();

	public static void addFocusIpc(String ipcUUID) {
		synchronized (LANCommunicationWrapper.class) {
			focusIpcs.add(ipcUUID.toLowerCase());
			// Only sizes are compared, not members: with 2 UUIDs wanted and 1 connected, search
			// and broadcast are turned on.
			if (focusIpcs.size() > connectedIpcs.size()) {
				lan.setActivelySearchJNI(true);
				lan.enableBroadcast(true);
			}
			// The native side gets the UUID in its original case; only the local set holds it
			// lowercased.
			lan.addFocusIpc(ipcUUID);
		}
	}

	public static void delFocusIpc(String ipcUUID) {
		synchronized (LANCommunicationWrapper.class) {
			focusIpcs.remove(ipcUUID.toLowerCase());
			lan.delFocusIpc(ipcUUID);
		}
	}

	/**
	 * The first shift is unsigned, so the top octet stays within 0–255: 0xC0A80001 >>> 24 gives
	 * 192, where >> would give -64.
	 */
	public static LANCommunication.IPCInfo getIpcInfo(int ipcSourceIP) {
		// The map is keyed by UUID, so the IPC is found by its dotted address, e.g. 0xC0A80001 gives
		// "192.168.0.1".
		String ip = (ipcSourceIP >>> 24) + "." + (ipcSourceIP >>> 16 & 0xff) + "." + (ipcSourceIP >>> 8 & 0xff) + "." + (ipcSourceIP & 0xff);
		synchronized (LANCommunicationWrapper.class) {
			// Linear scan in which the first connected IPC with that address wins; null means none
			// matched.
			for (LANCommunication.IPCInfo info : connectedIpcs.values()) {
				if (ip.equals(info.ip)) {
					return info;
				}
			}
			return null;
		}
	}

	public static LANCommunication.IPCInfo getIpcInfo(String ipcUUID) {
		synchronized (LANCommunicationWrapper.class) {
			return connectedIpcs.get(ipcUUID.toLowerCase());
		}
	}

	public static byte[] sendMsgToIpc(String ipcUUID, byte[] data) {
		return lan.sendMsgToIpc(ipcUUID, data);
	}

	public static Object sendMsgToIpc(String ipcUUID, Object data) {
		return lan.sendMsgToIpc(ipcUUID, data);
	}

	public static void start() {
		synchronized (LANCommunicationWrapper.class) {
			if (!_start) {
				// The callback is set only when lan is first fetched, and stop leaves lan set, so
				// a restart keeps the same callback.
				if (lan == null) {
					lan = LANCommunication.getInstance();
					lan.setCallback1(new LANCommunication.Callback1() {

						@Override
						public void onHandleData(String uuid, Object msg) {
							System.out.println("onHandleData: " + uuid + ", " + msg.getClass().getName());
						}

						@Override
						public void onIpcConnect(String uuid) {
							System.out.println("onIpcConnect: " + uuid);
							// The info is fetched before the lock is taken, and a null result is
							// not stored, so it does not add to connectedIpcs before the size
							// check below.
							LANCommunication.IPCInfo ipcInfo = lan.getIpcInfo(uuid);
							synchronized (LANCommunicationWrapper.class) {
								if (ipcInfo != null) {
									connectedIpcs.put(uuid.toLowerCase(), ipcInfo);
								}
								if (connectedIpcs.size() == focusIpcs.size()) {
									lan.enableBroadcast(false);
								}
							}
						}

						@Override
						public void onIpcDisconnect(String uuid) {
							System.out.println("onIpcDisconnect: " + uuid);

							synchronized (LANCommunicationWrapper.class) {
								connectedIpcs.remove(uuid.toLowerCase());
								if (connectedIpcs.size() < focusIpcs.size()) {
									lan.setActivelySearchJNI(true);
									lan.enableBroadcast(true);
								}
							}
						}
					});
				}
				lan.setActivelySearchJNI(true);
				lan.enableBroadcast(true);

				_start = true;
			}
			// This runs on every call, even when already started, so UUIDs added before start or
			// kept across a stop are registered with lan again.
			for (String uuid : focusIpcs) {
				lan.addFocusIpc(uuid);
			}
		}
	}

	public static void stop() {
		synchronized (LANCommunicationWrapper.class) {
			if (lan != null) lan.closeLANCommunication();
			connectedIpcs.clear();
			_start = false;
		}
	}
}
