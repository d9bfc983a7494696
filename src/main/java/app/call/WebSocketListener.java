/*
 * Callbacks for a web socket's messages, lifecycle, error codes, log text and call state changes.
 */
package app.call;

public interface WebSocketListener {
	void onMessage(String message);
	
	void onWebSocketOpen();

	void logAndToast(String outcome);

	void onError(int code);

	void onClose();
	
	void onStatusChange(CallState callState);

}
