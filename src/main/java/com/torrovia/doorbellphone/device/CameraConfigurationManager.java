package com.torrovia.doorbellphone.device;

import android.graphics.Point;

/**
 * Keeps the camera's preview resolution for the preview callback.
 */
final class CameraConfigurationManager {

	private Point cameraResolution;

	Point getCameraResolution () {
		return cameraResolution;
	}
}
