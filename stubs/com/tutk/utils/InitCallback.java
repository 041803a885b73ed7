// Stand-in for the camera SDK's initialisation callback (com.tutk.utils, not served).
package com.tutk.utils;

public interface InitCallback {
    void onStart();

    void onSuccess();

    void onFailure(int code);
}
