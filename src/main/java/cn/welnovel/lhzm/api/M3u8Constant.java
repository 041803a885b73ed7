/*
 * Holds a static port, 8080 by default, which setPort replaces by parsing a string.
 */
package cn.welnovel.lhzm.api;

class M3u8Constant {


   public static int PORT=8080;

    public M3u8Constant() {
    }

    public static void setPort(String port) {
        M3u8Constant.PORT = Integer.parseInt(port);
    }
}
