// Stand-in for the WebRTC Android SDK's StatsReport (org.webrtc.zzwtec build).
package org.webrtc.zzwtec;

public class StatsReport {
    public final String id;
    public final String type;
    public final double timestamp;

    public StatsReport(String id, String type, double timestamp) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
    }
}
