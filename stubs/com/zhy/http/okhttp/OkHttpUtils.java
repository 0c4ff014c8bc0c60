/*
 * Stand-in for OkHttpUtils of the okhttputils library (com.zhy.http.okhttp); only what this app
 * calls. Every request goes through one shared okhttp3 client. Its loopback interceptor sends a
 * request for a host to http://127.0.0.1:<port> (same path and query) when the system property
 * loopback.<host>=<port> is set, so tests never reach the real servers.
 */
package com.zhy.http.okhttp;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static OkHttpUtils sInstance;

    private final OkHttpClient mOkHttpClient;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(loopback(chain.request()));
                    }
                })
                .build();
    }

    public static synchronized OkHttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtils();
        }
        return sInstance;
    }

    /**
     * The shared client, loopback interceptor included; web sockets should be opened with it too.
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PatchBuilder patch() {
        return new PatchBuilder();
    }

    /**
     * Rewrites the request to http://127.0.0.1:<port> when loopback.<host> is set, keeping path
     * and query. ws:// addresses are already http:// here, so web sockets are rewritten the same way.
     */
    static Request loopback(Request request) {
        HttpUrl url = request.url();
        String port = System.getProperty("loopback." + url.host());
        if (port == null || port.trim().isEmpty()) {
            return request;
        }
        HttpUrl local = url.newBuilder()
                .scheme("http")
                .host("127.0.0.1")
                .port(Integer.parseInt(port.trim()))
                .build();
        return request.newBuilder().url(local).build();
    }
}
