/*
 * Turns each Retrofit outcome for a JsonResult-wrapped call into subclass hooks: a transport
 * failure reports NETWORK_ANOMALY, HTTP 403 goes straight to fail, and otherwise the body picks
 * success, onEmpty, or fail followed by fialMsg.
 */
package com.library.http;

import com.library.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CallBack<T> implements Callback<JsonResult<T>> {

    public abstract void success(T object);

    public abstract void fail(int code);

    public void onEmpty(int code) {

    }

    public void fialMsg(int code, String msg) {

    }

    @Override
    public void onFailure(Call<JsonResult<T>> call, Throwable t) {
        try {
            fail(ErrorType.NETWORK_ANOMALY);
            LogUtil.logError("-onFailure--" + t.getMessage());
            t.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call<JsonResult<T>> call, Response<JsonResult<T>> response) {
        int httpCode = response.raw().code();
        if (httpCode == ErrorType.ERROR_INVALID_TOKEN) {
            fail(httpCode);
            return;
        }
        // Exceptions thrown by the hooks are caught here too, so fail can run after a success call
        // that threw.
        try {
            JsonResult<T> result = response.body();
            // Retrofit leaves the body null for non-2xx replies, so an HTTP 500 reaches fail as
            // 100003, not 500.
            if (result == null) {
                fail(ErrorType.ERROR_DATA_DOES_NOT_EXIST);
                return;
            }
            if (result.isOk()) {
                success(result.model);
            } else if (result.isEmpty()) {
                onEmpty(result.status);
            } else {
                fail(result.status);
                fialMsg(result.status, result.message);
            }
        } catch (Exception e) {
            fail(ErrorType.ERROR_DATA_DOES_NOT_EXIST);
            e.printStackTrace();
        }
    }
}
