/*
 * Carries a server reply as a status code, a message and an untyped model, with helpers that test
 * the status and convert the model into a bean through JsonUtil; isOk holds only for status 200
 * and isEmpty only for ErrorType.ERROR_DATA_DOES_NOT_EXIST.
 */
package com.library.http;

import com.google.gson.reflect.TypeToken;

public class JsonResult<T> {
    public int status;
    public String message;
    public T model;

    public JsonResult() {
    }

    /**
     * Status 1 is not 200, so isOk on this result is false, and model is null.
     */
    public static JsonResult fail() {
        return new JsonResult(1, "网络连接不可用，请稍后重试", null);
    }

    public JsonResult(int status, String message, T data) {
        this.status = status;
        this.message = message;
        this.model = data;
    }

    public boolean isOk() {
        return status == 200;
    }

    public boolean isEmpty() {
        return status == ErrorType.ERROR_DATA_DOES_NOT_EXIST;
    }

    /**
     * 将响应数据转换成对象
     *
     * @param type 对象类型
     * @param <T>  类型
     * @return bean
     */
    public <T> T get(Class<T> type) {
        return JsonUtil.fromObject(model, type);
    }

    /**
     * 将响应数据转换成对象
     *
     * @param typeToken 对象类型
     * @param <T>       类型
     * @return bean
     */
    public <T> T get(TypeToken<T> typeToken) {
        return JsonUtil.fromObject(model, typeToken);
    }

    public String getData() {
        return String.valueOf(model);
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
