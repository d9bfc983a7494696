// Stand-in for the WebRTC Android SDK's SurfaceViewRenderer (org.webrtc.zzwtec build): a SurfaceView that counts frames instead of drawing them.
package org.webrtc.zzwtec;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private EglBase.Context sharedContext;
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean mirror;
    private boolean hardwareScaler;
    private int frameCount;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.sharedContext = sharedContext;
        this.rendererEvents = rendererEvents;
        frameCount = 0;
    }

    public void release() {
        sharedContext = null;
        rendererEvents = null;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setEnableHardwareScaler(boolean enabled) {
        this.hardwareScaler = enabled;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (sharedContext == null) {
            return;
        }
        frameCount++;
        if (frameCount == 1 && rendererEvents != null) {
            rendererEvents.onFirstFrameRendered();
            rendererEvents.onFrameResolutionChanged(frame.getBufferWidth(), frame.getBufferHeight(), 0);
        }
    }
}
