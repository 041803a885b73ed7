/*
 * Wraps another Call.Factory and, whenever the static Http.newBaseUrl is set and differs from
 * Http.baseUrl, rewrites each request's URL before delegating; both fields are read anew on every
 * call.
 */
package com.library.http;

import com.library.util.TextUtil;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class CallFactoryProxy implements Call.Factory {

    private final Call.Factory delegate;

    public CallFactoryProxy(Call.Factory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Call newCall(Request request) {

        if (!TextUtil.isEmpty(Http.baseUrl) && !TextUtil.isEmpty(Http.newBaseUrl) && !Http.baseUrl.equals(Http.newBaseUrl)) {
            // replace swaps every occurrence in the full URL; if the result fails to parse, the
            // request is sent unchanged below.
            HttpUrl url = HttpUrl.parse(request.url().toString().replace(Http.baseUrl, Http.newBaseUrl));
            if (url != null) {
                Request.Builder requestBuilder = request.newBuilder();
                requestBuilder.url(url);
                Request newRequest = requestBuilder.build();
                return delegate.newCall(newRequest);
            }
        }
        return delegate.newCall(request);
    }
}
