/*
 * Callbacks that SocketClient uses to report connect markers and the results of connection
 * attempts.
 */
package app.socket;

public interface CallResultListener {
	public void onConnectToCall(boolean connected);
	
	public void onRusultCallBack(boolean success);
}
