/*
 * Wraps a native handle held as a long, disposed of natively.
 */
package org.zenrelix.mediaengine;

public class CameraDesc {

	private final long nativeCameraDesc;

	private CameraDesc(long nativeCameraDesc) {
		this.nativeCameraDesc = nativeCameraDesc;
	}

	public native void dispose();
}
