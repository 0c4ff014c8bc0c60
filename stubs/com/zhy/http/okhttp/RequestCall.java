/*
 * Stand-in for RequestCall of the okhttputils library (com.zhy.http.okhttp), returned by the
 * request builders' build(). execute() runs the request asynchronously on okhttp's threads.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static final int ID = 0;

    private final Request mRequest;

    RequestCall(Request request) {
        mRequest = request;
    }

    /**
     * Sends the request. parseNetworkResponse runs on okhttp's thread; onResponse or onError then
     * runs on the Android main thread. A non-2xx answer or an exception while parsing is an error.
     */
    public <T> void execute(final Callback<T> callback) {
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(mRequest);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(call, new IOException("HTTP " + response.code() + " "
                                + response.message()), callback);
                        return;
                    }
                    deliverResult(callback.parseNetworkResponse(response, ID), callback);
                } catch (Exception e) {
                    deliverError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverResult(final T result, final Callback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, ID);
            }
        });
    }

    private static void deliverError(final Call call, final Exception e, final Callback<?> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }
}
