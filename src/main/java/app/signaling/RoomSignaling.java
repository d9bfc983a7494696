package app.signaling;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.webrtc.zzwtec.IceCandidate;
import org.webrtc.zzwtec.PeerConnection;
import org.webrtc.zzwtec.SessionDescription;

import garleno.services.WebSocketService;

public interface RoomSignaling {
	/**
	 * Callbacks through which an implementation reports room and channel events back to its owner.
	 */
	public interface SignalingEvents{
		// Callback fired once the room's signaling parameters
	    // SignalingParameters are extracted.
	    void onConnectedToRoom(final SignalingParameters params);

	    // Callback fired once remote SDP is received.
	    void onRemoteDescription(final SessionDescription sdp);

	    // Callback fired once remote Ice candidate is received.
	    void onRemoteIceCandidate(final IceCandidate candidate);

	    // Callback fired once remote Ice candidate removals are received.
	    void onRemoteIceCandidatesRemoved(final IceCandidate[] candidates);

	    // Callback fired once channel is closed.
	    void onChannelClose();

	    // Callback fired once channel error happened.
	    void onChannelError(final String description);
	    
	    void onOredrError();
	    
	    
	    void fullRoomCallBack();
	    
	    void busyRoomCallBack();
	    
	    void noRoomCallBack();
	}
	

	/**
	 * Takes the connection parameters and the socket together; setConncectParameters and
	 * connectWebSocket supply the same two inputs one at a time.
	 */
	void connectToRoom(RoomConnectionParameters connectionParameters,WebSocketService webSocketService);
	public void disconnectFromRoom();
	public void onWebSocketMessage(String msg);
	public void sendOfferSdp(final SessionDescription sdp); 
	public void sendAnswerSdp(final SessionDescription sdp);
	public void  sendLocalIceCandidate(final IceCandidate candidate);
	public void  sendLocalIceCandidateRemovals(final IceCandidate[] candidates);
	public void connectWebSocket(WebSocketService webSocketService);
	public void setIsP2PMode(boolean p2pMode);
	public void setConncectParameters(RoomConnectionParameters connectionParameters);
	public void  sendWebSockerMes(final JSONObject json);
	public void signalingParametersReady(final SignalingParameters params);
	
	
	public static class RoomConnectionParameters {
	    public final String roomUrl;
	    public final boolean loopback;
	    public final boolean initiator;
	    /**
	     * All fields are final, so changing the room or call settings means building a new
	     * instance.
	     */
	    public RoomConnectionParameters(
	        String roomUrl, String roomName, boolean loopback,boolean initiator) {
	      this.roomUrl = roomUrl;
	      this.loopback = loopback;
	      this.initiator=initiator;
	    }
	  }

	  // Struct holding the signaling parameters of a room.
	  public static class SignalingParameters {
	    public final List<PeerConnection.IceServer> iceServers;
	    public final boolean initiator;
	    public final String roomKey;
	    public final String userId;
	    public final String tcpLink;
	    /**
	     * Fields are final and set only here, but the ice server list is kept by reference, not
	     * copied, so later changes the caller makes to it show through.
	     */
	    public SignalingParameters(List<PeerConnection.IceServer> iceServers,
	        boolean initiator, String roomKey, String userId, String tcpLink) {
	      this.iceServers = iceServers;
	      this.initiator = initiator;
	      this.roomKey = roomKey;
	      this.userId = userId;
	      this.tcpLink = tcpLink;
	    }
	  }
}
