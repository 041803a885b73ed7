/*
 * Logs the method and URL before the request goes on, then the status, URL and body once the
 * answer returns. If proceed throws, only the request line is logged.
 */
package com.library.http;

import com.library.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the answer to it; the response is passed on unchanged.
 */
public class RequestLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtil.logError("request: " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // peekBody reads a copy, so the caller still gets the whole body.
        LogUtil.logError("response: " + response.code() + " " + request.url() + " " + response.peekBody(1024 * 1024).string());
        return response;
    }
}
