package com.norvivik;

/**
 * Version information of the SDK's Java side.
 */
public class SDKVersionInfo {

	private static final SDKVersionInfo _info = new SDKVersionInfo();

	public static SDKVersionInfo getVersionInfo() {
		return _info;
	}
}
