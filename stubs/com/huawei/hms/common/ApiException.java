/*
 * Stand-in for HMS's ApiException: a failed HMS call with its status code.
 */
package com.huawei.hms.common;

public class ApiException extends Exception {

    /**
     * HMS also gives this code back through getStatusCode; in this stub it lives only in the
     * message text.
     */
    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
