/*
 * Callbacks for a socket connection's incoming messages, opening, closing and errors.
 */
package app.call;

public interface SocketListener {
	void onMessage(String message);
	
	void onClose();

	void onError(Exception ex);

	void onOpen();

}
