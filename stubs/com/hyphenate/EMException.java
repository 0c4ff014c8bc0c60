/* Stand-in for the Hyphenate (Easemob) chat/sign-in SDK, which is not available here. Keeps
 * everything in memory in this process; callbacks run synchronously on the caller's thread. */
package com.hyphenate;

/** A failed call. Its codes are also the ones the callbacks' onError gets. */
public class EMException extends Exception {
    public static final int INVALID_ARGUMENT = 1;
    public static final int USER_ALREADY_EXISTS = 2;
    public static final int USER_NOT_FOUND = 3;
    public static final int WRONG_PASSWORD = 4;
    public static final int NOT_LOGGED_IN = 5;
    public static final int ROOM_NOT_FOUND = 6;

    private final int mErrorCode;

    public EMException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
