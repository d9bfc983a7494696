// Stand-in for the type through which a capturer of the org.webrtc.zzwtec WebRTC build feeds its source; no camera makes frames on this host.
package org.webrtc.zzwtec;

public interface CapturerObserver {
}
