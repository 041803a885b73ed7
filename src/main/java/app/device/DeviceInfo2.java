/*
 * Reads and caches device identifiers and build fields: manufacturer and model from Build, IMEI
 * and IMSI from TelephonyManager, a colon-free Wi-Fi MAC, a tid kept encoded in the "sp_common"
 * preferences, and an oaid from a pluggable IdSource. Most getters fill their volatile static
 * field on first use and then return the cached value, and the string getters return "" rather
 * than null. The enabled flag gates the telephony and tid lookups. idSupplier and idSource must be
 * assigned before the first tid or oaid read for those lookups to produce anything.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.device.codec.MacConverter;
import app.device.codec.ValueCodec;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class DeviceInfo2 {

    private static volatile String oaid;
    private static volatile String imei;
    private static volatile String imsi;
    private static volatile String mac;
    private static volatile String tid;

    /**
     * When false, getImei and getTid skip their lookups and leave their fields null, so a call
     * after re-enabling still loads them; getImsi instead caches "".
     */
    private static volatile boolean enabled = true;

    /**
     * Asked by getTid only when the stored tid is empty; while it is null, no new tid is created.
     */
    public static IdSupplier idSupplier;
    /**
     * While null, getOaid and readOaid return only what setOaid stored, or "".
     */
    public static IdSource idSource;

    public interface IdSource {
        String getIdentifier();
    }
    public interface IdSupplier {
        String getIdentifier(Context context);
    }


    public static String getManufacturer() {
        String v = Build.MANUFACTURER;
        if (v == null) {
            v = "";
        }
        return v;
    }

    public static String getModel() {
        String v = Build.MODEL;
        if (v == null) {
            v = "";
        }
        return v;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getImei(Context context) {
        // A lookup that yields nothing, including a swallowed exception such as a missing
        // permission, is cached as "", so the device is not queried again.
        if (imei == null && enabled) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                // From API 26 getImei is used; older releases use getDeviceId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = tm.getImei();
                } else {
                    imei = tm.getDeviceId();
                }
            } catch (Throwable ignore) {
            }
            if (imei == null) {
                imei = "";
            }
        }
        return imei == null ? "" : imei;
    }

    /**
     * Only a non-empty, colon-stripped value is cached, so failures return "" and are retried on
     * the next call. For example, "AA:BB:CC:DD:EE:FF" is returned and stored as "AABBCCDDEEFF".
     */
    public static String getMac(Context context) {
        // 新的6.0后返回 02:00:00:00:00:00 的问题
        if (TextUtils.isEmpty(mac)) {
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifi == null) {
                    return "";
                }
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    // This local shadows the cache field, hence the explicit DeviceInfo2.mac
                    // assignment below.
                    String mac = info.getMacAddress();
                    // On API 23 and later the placeholder is replaced by the wlan0 address from
                    // readWlanMac, which may be "".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mac != null && mac.equals("02:00:00:00:00:00")) {
                        mac = readWlanMac();
                    }
                    if (mac != null && mac.length() > 0) {
                        String macN = mac.replace(":", "");
                        if (macN != null && macN.length() > 0) {
                            DeviceInfo2.mac = macN;
                        }
                        return macN;
                    }
                }
            } catch (Exception ignore) {
            }
            return "";
        } else {
            return mac;
        }
    }

    /**
     * Scans the network interfaces for one named wlan0, ignoring case. Returns "" if none is
     * found, its address is null, or enumeration throws.
     */
    private static String readWlanMac() {
        String mac = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                List<NetworkInterface> networkInterfaces = Collections.list(interfaces);
                for (NetworkInterface networkInterface : networkInterfaces) {
                    if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        byte[] hardwareAddress = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            hardwareAddress = networkInterface.getHardwareAddress();
                        }
                        if (hardwareAddress == null) {
                            return "";
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        // %02X on a Byte prints two uppercase hex digits per byte, so byte -1
                        // gives "FF:"; the trailing colon is removed afterwards.
                        for (byte b : hardwareAddress)
                            stringBuilder.append(String.format("%02X:", Byte.valueOf(b)));
                        if (stringBuilder.length() > 0)
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        mac = stringBuilder.toString();
                        // only the first wlan0 interface is used
                        break;
                    }
                }
            }

        } catch (Exception ex) {

        }
        return mac;
    }

    /**
     * Passes the colon-free string, possibly "", to MacConverter.toLong.
     */
    public static long getMacLong(Context context) {
        return MacConverter.toLong(getMac(context));
    }


    public static String getImsi(Context context) {
        // Unlike getImei, a null or failed lookup is cached as "" even when disabled, so the IMSI
        // is read at most once per process.
        if (imsi == null) {
            try {
                if (enabled) {
                    TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                    imsi = tm.getSubscriberId();
                }
            } catch (Exception ignore) {
            }
            if (imsi == null) {
                imsi = "";
            }
        }
        return imsi == null ? "" : imsi;
    }

    /**
     * Looks first for the decoded value under key "tid" in "sp_common". If that is empty, it asks
     * idSupplier and encodes and persists any non-empty result; an empty supplier result caches
     * "". If disabled or on an exception, tid stays null and the next call tries again.
     */
    public static String getTid(Context context) {
        if (tid == null) {
            try {
                if (enabled) {
                    SharedPreferences sp = context.getSharedPreferences("sp_common",Context.MODE_PRIVATE);
                    String localTid = sp.getString("tid", null);
                    // Decoding runs even when the key is absent, so ValueCodec.decode then
                    // receives null.
                    localTid = ValueCodec.decode(localTid);
                    if (TextUtils.isEmpty(localTid) && idSupplier != null) {
                        localTid = idSupplier.getIdentifier(context);
                        if (!TextUtils.isEmpty(localTid)) {
                            sp.edit().putString("tid", ValueCodec.encode(localTid)).apply();
                            tid = localTid;
                        } else {
                            tid = "";
                        }
                    } else {
                        // Reached when a value was stored, or when nothing was stored and
                        // idSupplier is null; in the latter case the decoded value is cached as it
                        // is.
                        tid = localTid;
                    }
                }
            } catch (Exception ignore) {
            }
        }
        return tid == null ? "" : tid;
    }

    /**
     * Ignores empty values and the value already cached, so repeated saves do not rewrite
     * preferences. The cache is updated before the write, so a failed write still changes tid for
     * this process.
     */
    public static void saveTid(Context context, String v) {
        if (!TextUtils.isEmpty(v) && !v.equals(tid)) {
            tid = v;
            try {
                SharedPreferences sp = context.getSharedPreferences("sp_common",Context.MODE_PRIVATE);
                sp.edit().putString("tid", ValueCodec.encode(v)).apply();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Behaves like getOaid; the context is not used.
     */
    public static String readOaid(Context context) {
        if (TextUtils.isEmpty(oaid)) {
            try {
                if (idSource != null) {
                    oaid = idSource.getIdentifier();
                }
            } catch (Exception ignore) {
            }
        }
        return oaid == null ? "" : oaid;
    }


    /**
     * Asks idSource again on every call while oaid is empty, so an identifier that becomes
     * available later is picked up. Once a value is set, idSource is not asked again.
     */
    public static String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            try {
                if (idSource != null) {
                    oaid = idSource.getIdentifier();
                }
            } catch (Exception ignore) {
            }
        }
        return oaid == null ? "" : oaid;
    }

    /**
     * Empty or null values are ignored, so they cannot clear a known oaid; the context is unused.
     */
    public static void setOaid(Context context, String v) {
        if (!TextUtils.isEmpty(v)) {
            oaid = v;
        }
    }

    public static void setOaid(String v) {
        if (!TextUtils.isEmpty(v)) {
            oaid = v;
        }
    }

    /**
     * Affects only lookups that have not yet been cached; values already read stay available.
     */
    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
