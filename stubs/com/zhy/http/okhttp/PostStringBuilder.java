/*
 * Stand-in for the POST-a-string request builder of the okhttputils library (com.zhy.http.okhttp),
 * returned by OkHttpUtils.postString(). The content is sent as a JSON body.
 */
package com.zhy.http.okhttp;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder {

    private String mUrl;
    private String mContent = "";

    PostStringBuilder() {
    }

    public PostStringBuilder url(String url) {
        mUrl = url;
        return this;
    }

    /**
     * The JSON text to post.
     */
    public PostStringBuilder content(String content) {
        mContent = content == null ? "" : content;
        return this;
    }

    public RequestCall build() {
        Request request = new Request.Builder()
                .url(mUrl)
                .post(RequestBody.create(RequestCall.JSON, mContent))
                .build();
        return new RequestCall(request);
    }
}
