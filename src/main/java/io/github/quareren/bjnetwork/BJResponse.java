package io.github.quareren.bjnetwork;

/**
 * Status of an HTTP answer: its code and message.
 */
public class BJResponse {

    private final int mCode;
    private final String mMessage;

    public BJResponse(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int code() {
        return mCode;
    }

    public String message() {
        return mMessage;
    }
}
