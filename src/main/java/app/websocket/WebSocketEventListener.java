/*
 * Callbacks through which WebSocketChannelClient reports socket open, forwarded incoming text and
 * close.
 */
package app.websocket;

public interface WebSocketEventListener
{
    void onWebSocketOpen();
    void onWebSocketMessage(String tipmsg);
    void onWebSocketClose();
}
