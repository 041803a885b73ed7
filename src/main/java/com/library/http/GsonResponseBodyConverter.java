/*
 * Reads the response body once as text, checks its JsonResult status, and only then parses the
 * same text again into the requested type.
 */
package com.library.http;

import com.library.util.LogUtil;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final Type type;

    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so the text is kept and parsed twice.
        String response = value.string();
        JsonResult resp = gson.fromJson(response, JsonResult.class);
        // Any status other than 200 is logged and rejected before the body is parsed into the
        // target type.
        if (!resp.isOk()) {
            LogUtil.logError("===========JSON解析失败===========" + resp.message);
            // Under Retrofit's enqueue, an exception thrown here goes to onFailure.
            throw new RuntimeException();
        }
        return gson.fromJson(response, type);
    }
}
