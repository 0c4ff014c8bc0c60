/*
 * Stand-in for the danmu chat server (ws://chat-server.example/v1/ws/), for tests only: a
 * Java-WebSocket server on 127.0.0.1 that sends every text it receives to every connected client
 * as {"message": "<text>"} (what dm.DmResponse reads).
 * Point the app at it with -Dloopback.chat-server.example=<getPort()>.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class DanmuServer extends WebSocketServer {

    private final Gson mGson = new Gson();
    private final CountDownLatch mStarted = new CountDownLatch(1);
    private volatile Exception mStartError;

    /**
     * A server for 127.0.0.1:port (0 = any free port); start() binds it.
     */
    public DanmuServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /**
     * Starts the server and waits until it listens, so getPort() then gives the bound port.
     */
    @Override
    public void start() {
        super.start();
        try {
            if (!mStarted.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("danmu server did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        if (mStartError != null) {
            throw new IllegalStateException("danmu server could not start", mStartError);
        }
    }

    @Override
    public void onStart() {
        mStarted.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject wrapped = new JsonObject();
        wrapped.addProperty("message", message);
        broadcast(mGson.toJson(wrapped));
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            mStartError = ex;
            mStarted.countDown();
        }
    }
}
