/*
 * Callbacks a BJWebSocketClient reports to for reconnects, close, failed sends, text and stream
 * messages, and state changes, each receiving the client.
 */
package websocket;

import java.io.InputStream;

public interface BJWebSocketListener {
    void onReconnect(BJWebSocketClient client);
    void onClose(BJWebSocketClient client);
    void onSentMessageFailure(BJWebSocketClient client, BJMessageBody msg);
    void onMessage(BJWebSocketClient client, String msg);
    void onMessage(BJWebSocketClient client, InputStream msg);
    void onStateChanged(BJWebSocketClient client, BJWebSocketClient.State state);
}
