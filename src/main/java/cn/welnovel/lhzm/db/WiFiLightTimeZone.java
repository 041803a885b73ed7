/*
 * Plain holder for one time zone record per device: a device code, an id and a text value, all
 * strings. WiFiLightTimeZoneDao stores it in WI_FI_LIGHT_TIME_ZONE, keyed by the device code.
 */
package cn.welnovel.lhzm.db;

public class WiFiLightTimeZone {
    private String deviceCode;
    private String id;
    private String str;

    public WiFiLightTimeZone(String deviceCode, String id, String str) {
        this.deviceCode = deviceCode;
        this.id = id;
        this.str = str;
    }
    /**
     * Leaves all three fields null. deviceCode must be set before the object is stored, because it
     * is the table's key.
     */
    public WiFiLightTimeZone() {
    }
    public String getDeviceCode() {
        return deviceCode;
    }

    public String getId() {
        return id;
    }

    public String getStr() {
        return str;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStr(String str) {
        this.str = str;
    }

    @Override
    public String toString() {
        return "WiFiLightTimeZone{" +
                "deviceCode='" + deviceCode + '\'' +
                ", id='" + id + '\'' +
                ", str='" + str + '\'' +
                '}';
    }
}
