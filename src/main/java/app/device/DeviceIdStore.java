/*
 * Holds process-wide static copies of four identifier strings plus a byte state. Each is a
 * volatile field read and written through plain static getters and setters with no checks, so a
 * value set on one thread is visible on others and the last write wins.
 */
package app.device;

/**
 * 保存不变的device_id
 */
public class DeviceIdStore {

    /**
     * Starts at -1 until setState is called; the code gives no other meaning to its values.
     */
    private static volatile byte state = -1;

    private static volatile String oaid;
    private static volatile String imsi;
    private static volatile String mac;
    private static volatile String tid;

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String oaid) {
        DeviceIdStore.oaid = oaid;
    }

    public static String getImsi() {
        return imsi;
    }

    public static void setImsi(String imsi) {
        DeviceIdStore.imsi = imsi;
    }

    public static String getMac() {
        return mac;
    }

    public static void setMac(String mac) {
        DeviceIdStore.mac = mac;
    }

    public static byte getState() {
        return state;
    }

    public static void setState(byte state) {
        DeviceIdStore.state = state;
    }

    public static String getTid() {
        return tid;
    }

    public static void setTid(String tid) {
        DeviceIdStore.tid = tid;
    }
}
