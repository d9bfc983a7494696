package com.torrovia.doorbellphone.device;

import android.graphics.Point;
import android.hardware.Camera;

/**
 * Keeps the camera's preview resolution, read from the camera's parameters, for the preview
 * callback.
 */
final class CameraConfigurationManager {

	private Point cameraResolution;

	void initFromCameraParameters (final Camera camera) {
		Camera.Size size = camera.getParameters ().getPreviewSize ();
		cameraResolution = new Point (size.width, size.height);
	}

	Point getCameraResolution () {
		return cameraResolution;
	}
}
