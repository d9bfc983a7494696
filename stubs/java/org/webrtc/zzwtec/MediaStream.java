// Plain stand-in for a media stream of the org.webrtc.zzwtec WebRTC build: no media flows on this host.
package org.webrtc.zzwtec;

public class MediaStream {
}
