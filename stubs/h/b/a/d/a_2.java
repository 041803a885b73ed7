// Stand-in for an AMap location SDK internal (obfuscated name) that the served location jar lacks:
// the static settings of the offline location module.
package h.b.a.d;

public class a_2 {
    private static byte mode;
    private static boolean enabled;
    private static String key;
    private static String product;
    private static String version;

    public static void a(byte b) {
        mode = b;
    }

    public static void a(boolean on) {
        enabled = on;
    }

    public static void b(String v) {
        version = v;
    }

    public static void c(String k) {
        key = k;
    }

    public static void d(String p) {
        product = p;
    }
}
