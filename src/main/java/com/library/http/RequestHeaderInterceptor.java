/*
 * Adds a headInfo header to each request sent through the client: a JSON object of device id,
 * client type, token, user code, Http.current_url as apiName, the odm fields, saved language,
 * version, time and time zone. Characters outside printable ASCII are escaped by encodeHeadInfo,
 * and a copy without the token is logged.
 */
package com.library.http;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHeaderInterceptor implements Interceptor {

    /**
     * Static and empty until assigned elsewhere; both are read on each intercept call, so a change
     * applies to the next request.
     */
    public static String odmId = "";
    public static String odmName = "";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        RequestBody requestBody = originalRequest.body();
        Request.Builder builder = originalRequest.newBuilder();
        final String headInfo = "headInfo";

        JSONObject headInfoJson = new JSONObject();
        try {
            headInfoJson.put("deviceCode", DeviceUtils.getAndroidID());
            headInfoJson.put("client", "android");
            headInfoJson.put("token", Http.getToken());
            headInfoJson.put("apiName", Http.current_url);
            headInfoJson.put("odmId", odmId);
            headInfoJson.put("odmName", odmName);
            headInfoJson.put("userCode", Http.getUserCode());
            headInfoJson.put("language", SPUtils.getInstance("language").getString("system_language"));
            headInfoJson.put("version", "1.0");
            headInfoJson.put("time", String.valueOf(System.currentTimeMillis()));
            headInfoJson.put("timeZone", TimeZone.getDefault().getID());
        } catch (JSONException e) {
            // A failing put is only printed; the header is still sent with the fields that went in
            // before it.
            e.printStackTrace();
        }

        // The header gets the JSON with characters outside printable ASCII, such as in odmName or
        // the language, written as \\uXXXX escapes, so OkHttp accepts the header value.
        builder.addHeader(headInfo, encodeHeadInfo(headInfoJson.toString()));
        // 日志中不输出 token
        headInfoJson.remove("token");
        Logger.e("=" + headInfo + "=" + headInfoJson.toString(), new Object[0]);


        String method = originalRequest.method() + " " + originalRequest.url();

        if (requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            method += "?" + buffer.readString(Charset.forName("UTF-8"));
        }
        Request request = builder.build();

        Response response = chain.proceed(request);

        return response;
    }

    /**
     * 将可打印的 ASCII 字符原样保留，其余字符转成 \\uXXXX 形式
     */
    private String encodeHeadInfo(String headInfo) {

        StringBuffer sb = new StringBuffer();

        int length = headInfo.length();

        for (int i = 0; i < length; i++) {
            char c = headInfo.charAt(i);

            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }

        return sb.toString();
    }
}
