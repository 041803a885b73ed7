package com.library.http;

import com.library.util.LogUtil;

import h.g.b.f_2;

import java.io.IOException;
import java.lang.reflect.Type;

import l.e0;

import retrofit2.Converter;
import retrofit2.Response;

public class GsonResponseBodyConverter<T> implements Converter<e0, T> {

    private final f_2 gson;
    private final Type type;

    public GsonResponseBodyConverter(f_2 gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(e0 value) throws IOException {
        // The body stream can be read only once, so the text is kept and parsed twice.
        String response = value.string();
        Response resp = gson.a(response, Response.class);
        // Any code other than 200 is logged and rejected before the body is parsed into the target
        // type.
        if (resp.code() != 200) {
            LogUtil.logError("===========JSON解析失败===========" + resp.errorBody().toString());
            throw new RuntimeException();
        }
        return gson.a(response, type);
    }
}
