// Plain stand-in for the camera capturers of the org.webrtc.zzwtec WebRTC build: no camera is opened on this host, so no frame is made; a disposed capturer can't start again.
package org.webrtc.zzwtec;

class DeviceCameraCapturer implements CameraVideoCapturer {
    private boolean disposed;

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, android.content.Context context, CapturerObserver capturerObserver) {
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (disposed) {
            throw new IllegalStateException("stand-in capturer: started after dispose()");
        }
    }

    @Override
    public void stopCapture() {
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
    }
}
