package io.github.quareren.bjnetwork;

import okhttp3.Response;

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

    public BJResponse(Response response) {
        this(response.code(), response.message());
    }

    public int code() {
        return mCode;
    }

    public String message() {
        return mMessage;
    }
}
