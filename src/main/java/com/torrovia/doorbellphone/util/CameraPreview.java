/*
 * Picks a preview size by comparing pixel areas, applies it and starts the preview in the
 * constructor; the instance holds the camera until release stops and frees it.
 */
package com.torrovia.doorbellphone.util;

import android.hardware.Camera;

import java.util.List;

/**
 * Starts a camera's preview at the supported size closest to the screen, and releases the camera.
 */
public class CameraPreview {

    private Camera camera;

    public CameraPreview(Camera camera, int screenWidth, int screenHeight) {
        this.camera = camera;
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null && !sizes.isEmpty()) {
            Camera.Size best = sizes.get(0);
            for (Camera.Size size : sizes) {
                // Closeness is by area, not shape: for a 1080x1920 screen a 1920x1080 size differs
                // by 0 and wins; the strict < keeps the earlier size on ties.
                if (Math.abs(size.width * size.height - screenWidth * screenHeight)
                        < Math.abs(best.width * best.height - screenWidth * screenHeight)) {
                    best = size;
                }
            }
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
        camera.startPreview();
    }

    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Nulling the field makes later release calls do nothing.
            camera = null;
        }
    }
}
