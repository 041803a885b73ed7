// Stand-in for an AMap location SDK internal (obfuscated name) that the served location jar lacks:
// keeps the device id that the offline location module reports under.
package h.b.a.d;

import android.content.Context;

public class b {
    private static String deviceId;

    public static void b(Context context, String id) {
        deviceId = id;
    }
}
