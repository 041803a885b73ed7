// Stand-in for the camera SDK's AV server start results (native library, not served).
package com.tutk.IOTC;

public class St_AVServStartOutConfig {
    public int resend;
}
