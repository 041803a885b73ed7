// Stand-in for the camera SDK's AV client start results (native library, not served).
package com.tutk.IOTC;

public class St_AVClientStartOutConfig {
    public int resend;
}
