// Stand-in for the camera SDK's AV identity entry (native library, not served); the stand-in
// cameras keep no identity lists.
package com.tutk.IOTC;

public class St_AvIdentity {
}
