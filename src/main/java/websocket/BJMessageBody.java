package websocket;

/**
 * A text message for a BJWebSocketClient, with the number of retries it has left.
 */
public class BJMessageBody {

    private final String mMessage;
    private int mRetries;

    public BJMessageBody(String message, int retries) {
        mMessage = message;
        mRetries = Math.max(0, retries);
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Uses up one retry; false when none was left.
     */
    boolean countDown() {
        if (mRetries <= 0) {
            return false;
        }
        mRetries--;
        return true;
    }
}
