/*
 * Forwards camera preview frames to a handler one at a time. setHandler arms the callback with a
 * target handler and a message code. The next onPreviewFrame sends that frame, with the resolution
 * from the configuration manager, and then disarms the callback, so the caller must call
 * setHandler again for every further frame.
 */
package com.torrovia.doorbellphone.device;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class CameraPreviewCallback implements Camera.PreviewCallback {
	
	private static final String TAG = CameraPreviewCallback.class.getSimpleName ();
	
	private final CameraConfigurationManager configurationManager;
	private Handler previewHandler;
	private int previewMessage;
	
	CameraPreviewCallback (final CameraConfigurationManager configurationManager) {
		this.configurationManager = configurationManager;
	}
	
	void setHandler (final Handler previewHandler, final int previewMessage) {
		this.previewHandler = previewHandler;
		this.previewMessage = previewMessage;
	}
	
	@Override
	public void onPreviewFrame (final byte[] data, final Camera camera) {
		Point cameraResolution = this.configurationManager.getCameraResolution ();
		// The field is read once, so the null check and the send below use the same handler.
		Handler thePreviewHandler = previewHandler;
		if(cameraResolution != null && thePreviewHandler != null) {
			// arg1 carries the width (x), arg2 the height (y) and obj the raw frame buffer.
			Message message = thePreviewHandler.obtainMessage (previewMessage, cameraResolution.x, cameraResolution.y, data);
			message.sendToTarget ();
			// Clearing the handler makes delivery one-shot: later frames are logged and dropped.
			previewHandler = null;
		} else {
			Log.d (TAG, "Got preview callback, but no handler or resolution available");
		}
	}
}
