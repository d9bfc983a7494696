// Stand-in for a video frame of the org.webrtc.zzwtec WebRTC build; the stand-in carries no media, so none is made.
package org.webrtc.zzwtec;

public class VideoFrame {
}
