// Stand-in for a statistics report of the org.webrtc.zzwtec WebRTC build; the stand-in gathers no statistics, so none is made.
package org.webrtc.zzwtec;

public class StatsReport {
}
