/*
 * Receives each text message that ServerSocketClient or SocketClient passes to notifyObserver.
 */
package app.socket;

public interface MessageObserver {
	
	public void handleMessage(String message);
}
