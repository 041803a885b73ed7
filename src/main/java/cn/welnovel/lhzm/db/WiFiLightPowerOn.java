/*
 * Mutable holder for one device's stored light settings. It holds a type value, a colour
 * temperature with its brightness, and an RGB colour with its brightness. WiFiLightPowerOnDao
 * stores these as one row per deviceCode.
 */
package cn.welnovel.lhzm.db;

public class WiFiLightPowerOn {
    /**
     * This is the primary key when stored by WiFiLightPowerOnDao, and it must be non-null to be
     * saved.
     */
    private String deviceCode;
    private int type;
    private int ctLum;
    private int ct;
    private int rgbLum;
    private int red;
    private int green;
    private int blue;

    /**
     * WiFiLightPowerOnDao.readEntity calls this by position. Seven of the parameters are ints, so
     * reordering them would swap values without any compile error.
     */
    public WiFiLightPowerOn(String deviceCode, int type, int ctLum, int ct, int rgbLum, int red, int green, int blue) {
        this.deviceCode = deviceCode;
        this.type = type;
        this.ctLum = ctLum;
        this.ct = ct;
        this.rgbLum = rgbLum;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Leaves deviceCode null and every int 0, until the setters or the DAO's in-place readEntity
     * fill them.
     */
    public WiFiLightPowerOn() {
    }

    public int getBlue() {
        return this.blue;
    }

    public int getCt() {
        return this.ct;
    }

    public int getCtLum() {
        return this.ctLum;
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    public int getGreen() {
        return this.green;
    }

    public int getRed() {
        return this.red;
    }

    public int getRgbLum() {
        return this.rgbLum;
    }

    public int getType() {
        return this.type;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setCt(int ct) {
        this.ct = ct;
    }

    public void setCtLum(int ctLum) {
        this.ctLum = ctLum;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setRgbLum(int rgbLum) {
        this.rgbLum = rgbLum;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists every field, with deviceCode quoted. A null deviceCode prints as 'null'.
        return "WiFiLightPowerOn{" +
                "deviceCode='" + deviceCode + '\'' +
                ", type=" + type +
                ", ctLum=" + ctLum +
                ", ct=" + ct +
                ", rgbLum=" + rgbLum +
                ", red=" + red +
                ", green=" + green +
                ", blue=" + blue +
                '}';
    }
}
