// Stand-in for the WebRTC Android SDK's VideoTrack (org.webrtc.zzwtec build): passes frames to its sinks while enabled.
package org.webrtc.zzwtec;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new ArrayList<VideoSink>();

    VideoTrack(String id) {
        super(id, VIDEO_TRACK_KIND);
    }

    public synchronized void addSink(VideoSink sink) {
        if (sink != null && !sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    public synchronized void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    synchronized void deliver(VideoFrame frame) {
        if (!enabled()) {
            return;
        }
        for (VideoSink sink : sinks) {
            sink.onFrame(frame);
        }
    }
}
