/*
 * Keeps one okhttp web socket alive for a client and passes its events to a listener. Public calls
 * and okhttp callbacks meet in synchronized methods that share mState, mWebSocket, mQueue and the
 * reconnect fields. Every callback but onClosing first checks that its socket is still mWebSocket,
 * so events from a replaced or dropped socket are ignored. connect() calls open(); onOpen reaches
 * opened(), which flushes the queue; onClosed and onFailure reach ended(), which charges queued
 * retries and schedules reconnect() on a lazily built scheduler thread. setAddress() must be
 * called before connect().
 */
package websocket;

import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * A named web socket on okhttp3 (the shared OkHttpUtils client) that reports its events to a
 * BJWebSocketListener. After an unexpected close it reconnects up to MAX_RECONNECTS times in a row,
 * RECONNECT_DELAY_MS apart; disconnect() never reconnects. Messages sent while not connected are
 * queued and sent when the socket opens. Listener methods are called one at a time, usually on
 * okhttp's threads.
 */
public class BJWebSocketClient {

    /**
     * Offline until open() runs, Connecting until okhttp reports the socket open or ended, then
     * Connected until it ends or disconnect() runs.
     */
    public enum State {
        Offline, Connecting, Connected
    }

    /**
     * None logs nothing, Info logs state changes, Body also logs every message body.
     */
    public enum LogLevel {
        /**
         * Order matters: log() compares ordinals, so a client at Body also logs every Info
         * message, and one at Info skips Body messages.
         */
        None, Info, Body
    }

    private static final String TAG = "BJWebSocketClient";
    /**
     * Example: connect() sets the count to 0, and endings one to five each raise it by one and
     * schedule a retry. The sixth ending in a row finds 5 and gives up, so there is one first
     * attempt plus five retries.
     */
    private static final int MAX_RECONNECTS = 5;
    private static final long RECONNECT_DELAY_MS = 1000;

    private final String mName;
    /**
     * Guarded by this. It holds bodies that wait for an open socket, in arrival order, and
     * opened() sends them in that order.
     */
    private final LinkedList<BJMessageBody> mQueue = new LinkedList<>();
    /**
     * Volatile because the setters are not synchronized, while the synchronized methods and the
     * scheduler thread read these fields.
     */
    private volatile String mAddress;
    private volatile LogLevel mLogLevel = LogLevel.None;
    private volatile BJWebSocketListener mListener;

    private State mState = State.Offline;
    /**
     * The only socket whose callbacks count; null while Offline.
     */
    private WebSocket mWebSocket;
    /** True from connect() until disconnect() or until reconnecting gives up. */
    private boolean mWanted;
    /** Failed or closed sockets in a row since the last explicit connect() or successful open. */
    private int mReconnects;
    /**
     * Built on the first reconnect and kept for the client's lifetime; it has a single thread, so
     * scheduled reconnects run one after another.
     */
    private ScheduledExecutorService mScheduler;
    private ScheduledFuture<?> mPendingReconnect;

    public BJWebSocketClient(String name) {
        mName = name;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setLogLevel(LogLevel logLevel) {
        mLogLevel = logLevel == null ? LogLevel.None : logLevel;
    }

    public void setListener(BJWebSocketListener listener) {
        mListener = listener;
    }

    /**
     * Opens the socket; does nothing if it is already open or opening.
     */
    public synchronized void connect() {
        if (mAddress == null) {
            throw new IllegalStateException("setAddress() before connect()");
        }
        mWanted = true;
        if (mState != State.Offline) {
            return;
        }
        // An Offline client may still have a reconnect waiting. Cancelling it lets only this fresh
        // open run, and the reset count gives it all MAX_RECONNECTS retries again.
        cancelReconnect();
        mReconnects = 0;
        open();
    }

    /**
     * Sends a text message, or queues it until the socket opens. Each failed send, and each failed
     * connection attempt while it waits, uses up one retry; when none is left the listener's
     * onSentMessageFailure is called.
     */
    public synchronized void sendMessage(String message, int retries) {
        BJMessageBody body = new BJMessageBody(message, retries);
        // Only a Connected client sends at once. Otherwise the body waits for opened(), and each
        // connection attempt that fails meanwhile spends one of its retries in countDownQueued().
        if (mState == State.Connected) {
            send(body);
        } else {
            mQueue.add(body);
        }
    }

    /**
     * Closes the socket for good: no reconnect, and queued messages are reported as failed.
     */
    public synchronized void disconnect() {
        // This also stops a reconnect() already running on the scheduler, which cancel(false)
        // cannot interrupt; that reconnect() waits for this lock and then sees mWanted false.
        mWanted = false;
        cancelReconnect();
        WebSocket webSocket = mWebSocket;
        // Clearing the field before close() makes the identity check in ended() drop this socket's
        // later close or failure, so it causes no reconnect and no second onClose.
        mWebSocket = null;
        if (webSocket != null) {
            boolean wasOpen = mState == State.Connected;
            // A socket still opening sends this close as soon as it opens.
            webSocket.close(1000, null);
            setState(State.Offline);
            // onClose is sent only for a socket that reached Connected; one still opening just
            // goes Offline.
            if (wasOpen && mListener != null) {
                mListener.onClose(this);
            }
        }
        // This runs even when there is no socket, for example while Offline between retries, so
        // messages queued then are reported as well.
        failQueued();
    }

    private void open() {
        Request request = new Request.Builder().url(mAddress).build();
        setState(State.Connecting);
        // open() is only called with the lock held, so the callbacks, which take the same lock,
        // run only after mWebSocket holds this socket and their identity check can match.
        mWebSocket = OkHttpUtils.getInstance().getOkHttpClient().newWebSocket(request, new SocketListener());
    }

    private synchronized void opened(WebSocket webSocket) {
        // A socket that opens after it was replaced or disconnected is closed instead of adopted.
        if (webSocket != mWebSocket) {
            webSocket.close(1000, null);
            return;
        }
        // A non-zero count means this open follows at least one failed or closed socket in the
        // current run, so a first open after connect() reports no onReconnect.
        boolean reconnected = mReconnects > 0;
        mReconnects = 0;
        setState(State.Connected);
        if (reconnected && mListener != null) {
            mListener.onReconnect(this);
        }
        // send() puts bodies that fail but still have retries back into mQueue. Copying first
        // keeps those for the next open instead of looping over them now.
        List<BJMessageBody> queued = new ArrayList<>(mQueue);
        mQueue.clear();
        for (BJMessageBody body : queued) {
            send(body);
        }
    }

    private synchronized void received(WebSocket webSocket, String text) {
        if (webSocket != mWebSocket) {
            return;
        }
        log(LogLevel.Body, "<-- " + text);
        if (mListener != null) {
            mListener.onMessage(this, text);
        }
    }

    private synchronized void received(WebSocket webSocket, ByteString bytes) {
        if (webSocket != mWebSocket) {
            return;
        }
        // Binary frames are logged as hex and handed over as a new stream over a copy of the
        // bytes.
        log(LogLevel.Body, "<-- " + bytes.size() + " bytes " + bytes.hex());
        if (mListener != null) {
            mListener.onMessage(this, new ByteArrayInputStream(bytes.toByteArray()));
        }
    }

    /**
     * Shared by onClosed (error null) and onFailure (error set).
     */
    private synchronized void ended(WebSocket webSocket, Throwable error) {
        if (webSocket != mWebSocket) {
            return;
        }
        mWebSocket = null;
        boolean wasOpen = mState == State.Connected;
        if (error != null) {
            log(LogLevel.Info, "failure: " + error);
        }
        setState(State.Offline);
        // A socket that was open reports onClose. A socket that never opened counts as a failed
        // connection attempt, so every queued body spends one retry.
        if (wasOpen) {
            if (mListener != null) {
                mListener.onClose(this);
            }
        } else {
            countDownQueued();
        }
        if (!mWanted) {
            return;
        }
        if (mReconnects < MAX_RECONNECTS) {
            mReconnects++;
            scheduleReconnect();
        } else {
            // Giving up clears mWanted, so only a new connect() starts again, and the bodies still
            // queued are reported as failed.
            mWanted = false;
            failQueued();
        }
    }

    private synchronized void reconnect() {
        mPendingReconnect = null;
        // The state check skips the open when connect() already opened a socket while this task
        // waited for the lock.
        if (mWanted && mState == State.Offline) {
            open();
        }
    }

    private void send(BJMessageBody body) {
        // okhttp's send() returns false when it did not enqueue the text; true means enqueued, not
        // delivered.
        if (mWebSocket != null && mWebSocket.send(body.getMessage())) {
            log(LogLevel.Body, "--> " + body.getMessage());
        } else if (body.countDown()) {
            mQueue.add(body);
        } else {
            failed(body);
        }
    }

    private void countDownQueued() {
        Iterator<BJMessageBody> it = mQueue.iterator();
        while (it.hasNext()) {
            BJMessageBody body = it.next();
            if (!body.countDown()) {
                it.remove();
                failed(body);
            }
        }
    }

    /**
     * The queue is copied and cleared before any listener runs, so a sendMessage() made from
     * onSentMessageFailure lands in the empty queue and is not failed in this pass.
     */
    private void failQueued() {
        List<BJMessageBody> queued = new ArrayList<>(mQueue);
        mQueue.clear();
        for (BJMessageBody body : queued) {
            failed(body);
        }
    }

    private void failed(BJMessageBody body) {
        log(LogLevel.Info, "not sent: " + body.getMessage());
        if (mListener != null) {
            mListener.onSentMessageFailure(this, body);
        }
    }

    private void scheduleReconnect() {
        if (mScheduler == null) {
            mScheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "BJWebSocketClient " + mName);
                    // A daemon thread does not keep the process alive while a reconnect is
                    // waiting.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        mPendingReconnect = mScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                reconnect();
            }
        }, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    private void cancelReconnect() {
        if (mPendingReconnect != null) {
            mPendingReconnect.cancel(false);
            mPendingReconnect = null;
        }
    }

    private void setState(State state) {
        // A repeated state causes no log and no listener call, so onStateChanged fires only on
        // real changes.
        if (mState == state) {
            return;
        }
        mState = state;
        log(LogLevel.Info, "state " + state);
        if (mListener != null) {
            mListener.onStateChanged(this, state);
        }
    }

    private void log(LogLevel level, String text) {
        if (mLogLevel.compareTo(level) >= 0) {
            Log.d(TAG, mName + " " + text);
        }
    }

    /**
     * One instance per socket. Each callback passes its own socket, so the outer methods can
     * compare it with mWebSocket.
     */
    private class SocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            opened(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            received(webSocket, text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            received(webSocket, bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answering the peer's close with code 1000 completes the close handshake; ended()
            // runs on the onClosed that follows.
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            ended(webSocket, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            ended(webSocket, t);
        }
    }
}
