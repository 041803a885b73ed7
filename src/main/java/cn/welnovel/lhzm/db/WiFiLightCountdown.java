/*
 * Holds one row of the WI_FI_LIGHT_COUNTDOWN table: a device code, a type string, a pts long and
 * four ints for red, green, blue and lum. WiFiLightCountdownDao rebuilds rows through the
 * seven-argument constructor or the setters and writes them through the getters, with deviceCode
 * serving as the primary key.
 */
package cn.welnovel.lhzm.db;

public class WiFiLightCountdown {

    private String deviceCode;
    private String type;
    private long pts;
    private int red;
    private int green;
    private int blue;
    private int lum;

    /**
     * Argument order matches the column ordinals that WiFiLightCountdownDao.readEntity passes in.
     */
    public WiFiLightCountdown(String deviceCode, String type, long pts, int red, int green, int blue, int lum) {
        this.deviceCode = deviceCode;
        this.type = type;
        this.pts = pts;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.lum = lum;
    }

    @Override
    public String toString() {
        return "WiFiLightCountdown{" +
                "deviceCode='" + deviceCode + '\'' +
                ", type='" + type + '\'' +
                ", pts=" + pts +
                ", red=" + red +
                ", green=" + green +
                ", blue=" + blue +
                ", lum=" + lum +
                '}';
    }

    public int getBlue() {
        return this.blue;
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    public int getGreen() {
        return this.green;
    }

    public int getLum() {
        return this.lum;
    }

    public long getPts() {
        return this.pts;
    }

    public int getRed() {
        return this.red;
    }

    public String getType() {
        return this.type;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setLum(int lum) {
        this.lum = lum;
    }

    public void setPts(long pts) {
        this.pts = pts;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Leaves the strings null and the numbers 0 until setters run.
     */
    public WiFiLightCountdown() {}

}
