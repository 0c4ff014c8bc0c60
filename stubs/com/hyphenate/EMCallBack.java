/* Stand-in for the Hyphenate (Easemob) chat/sign-in SDK, which is not available here. Keeps
 * everything in memory in this process; callbacks run synchronously on the caller's thread. */
package com.hyphenate;

/** Result of a call that returns no value. */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
