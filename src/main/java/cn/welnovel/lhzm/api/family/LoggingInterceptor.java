package cn.welnovel.lhzm.api.family;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import l.b0;
import l.c0;
import l.d0;
import l.e0;
import l.v;
import l.w;

/**
 * Logs each request before it is sent and reads the response body. It returns the response
 * unchanged.
 */
public class LoggingInterceptor implements v{
    private final Charset charset = Charset.forName("UTF-8");
    @Override
    public d0 intercept(v.a_2 chain) throws IOException {
        b0 request = chain.request();
        c0 requestBody = request.a();
        String requestString = null;
        if(requestBody != null){
            m.c requestBuffer =new m.c();
            // The body is copied into a separate buffer, and the request passed to proceed is the
            // unmodified original.
            requestBody.writeTo(requestBuffer);
            Charset charset = this.charset;
            w contentType = requestBody.contentType();
            if(contentType != null){
                // If the content type names no charset, UTF-8 is used.
                charset = contentType.a(this.charset);
            }
            requestString = requestBuffer.a(charset);

        }

        Logger.e("发送请求\nmethod：%s\nurl：%s\nheaders: %sbody：%s",
                request.e(), request.h(), request.c(), requestString);
        long startNs = System.nanoTime();
        d0 response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime()-startNs);
        e0 responseBody = response.a();
        m.e_2 source = responseBody.source();
        // Long.MAX_VALUE asks for the entire body to be buffered. Reading a clone afterwards
        // leaves the buffered bytes in place for the caller.
        source.request(Long.MAX_VALUE);
        m.c responseBuffer = source.n();
        Charset charset = this.charset;
        w contentType = responseBody.contentType();
        if(contentType != null){
            try {
                // If the charset is unsupported, the exception is only printed and UTF-8 stays in
                // use.
                charset = contentType.a(this.charset);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        String responseS = responseBuffer.clone().a(charset);

        return  response;
    }
}
