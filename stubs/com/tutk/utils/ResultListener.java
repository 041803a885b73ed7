// Stand-in for the camera SDK's request-result callback (com.tutk.utils, not served).
package com.tutk.utils;

public interface ResultListener {
    void result(int code, long time, String message);
}
