/*
 * Logs each outgoing request's method, URL, headers and body text, then times the network call. It
 * reads the response body text without consuming it and returns the response unchanged. Body text
 * is decoded with the charset from the content type, falling back to UTF-8 when none is given.
 */
package cn.welnovel.lhzm.api.family;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;

public class LoggingInterceptor implements Interceptor{
    private final Charset charset = Charset.forName("UTF-8");
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        String requestString = null;
        if(requestBody != null){
            okio.Buffer requestBuffer =new okio.Buffer();
            // The body is written into a separate buffer so its text can be read for the log.
            requestBody.writeTo(requestBuffer);
            Charset charset = this.charset;
            MediaType contentType = requestBody.contentType();
            if(contentType != null){
                charset = contentType.charset(this.charset);
            }
            requestString = requestBuffer.readString(charset);

        }

        Logger.e("发送请求\nmethod：%s\nurl：%s\nheaders: %sbody：%s",
                request.method(), request.url(), request.headers(), requestString);
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime()-startNs);
        ResponseBody responseBody = response.body();
        okio.BufferedSource source = responseBody.source();
        // Requesting Long.MAX_VALUE bytes makes the source buffer the whole response body in
        // memory.
        source.request(Long.MAX_VALUE);
        okio.Buffer responseBuffer = source.buffer();
        Charset charset = this.charset;
        MediaType contentType = responseBody.contentType();
        if(contentType != null){
            try {
                charset = contentType.charset(this.charset);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        // Reading from a clone leaves the source buffer intact, so whoever reads the response body
        // later still gets all its bytes.
        String responseS = responseBuffer.clone().readString(charset);

        return  response;
    }
}
