/*
 * Stand-in for Callback of the okhttputils library (com.zhy.http.okhttp.callback). The answer is
 * parsed on okhttp's thread; onResponse and onError are called on the Android main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Turns a successful (2xx) answer into T; runs on okhttp's thread. Throwing makes it an error.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
