/*
 * Stand-in for the PATCH request builder of the okhttputils library (com.zhy.http.okhttp),
 * returned by OkHttpUtils.patch(). The request body is sent as JSON, with the given headers.
 */
package com.zhy.http.okhttp;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PatchBuilder {

    private String mUrl;
    private String mBody = "";
    private Map<String, String> mHeaders;

    PatchBuilder() {
    }

    public PatchBuilder url(String url) {
        mUrl = url;
        return this;
    }

    /**
     * The JSON text to send.
     */
    public PatchBuilder requestBody(String body) {
        mBody = body == null ? "" : body;
        return this;
    }

    public PatchBuilder headers(Map<String, String> headers) {
        mHeaders = headers;
        return this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder()
                .url(mUrl)
                .patch(RequestBody.create(RequestCall.JSON, mBody));
        if (mHeaders != null) {
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
        }
        return new RequestCall(builder.build());
    }
}
