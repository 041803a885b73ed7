package com.library.http;

import com.library.util.TextUtil;

import l.b0;
import l.e_2;
import l.u;

public class CallFactoryProxy implements e_2.a_2 {

    private final e_2.a_2 delegate;

    public CallFactoryProxy(e_2.a_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public e_2 newCall(b0 request) {

        // Rewrites a request only when both base URLs are set and differ; otherwise the request
        // passes through unchanged.
        if (!TextUtil.isEmpty(Http.baseUrl) && !TextUtil.isEmpty(Http.newBaseUrl) && !Http.baseUrl.equals(Http.newBaseUrl)) {
            u url = u.d(request.h().toString().replace(Http.baseUrl, Http.newBaseUrl));
            // If the rewritten string does not parse, the original request is sent.
            if (url != null) {
                b0.a_2 requestBuilder = request.f();
                requestBuilder.a(url);
                b0 newRequest = requestBuilder.a();
                return delegate.newCall(newRequest);
            }
        }
        return delegate.newCall(request);
    }
}
