/*
 * Holds a result code, an SSID and a signal strength that can only be set through the nested
 * Builder, because the sole constructor is private and there are no setters.
 */
package cn.welnovel.lhzm.event;

public class CameraWiFiSignalStrengthEvent {
    private int result;
    private String ssid;      //wifi
    private int strength;     //信号强度


    public int getResult() {
        return result;
    }

    public String getSsid() {
        return ssid;
    }

    public int getStrength() {
        return strength;
    }

    @Override
    public String toString() {
        return "CameraWiFiSignalStrengthEvent{" +
                "result=" + result +
                ", ssid='" + ssid + '\'' +
                ", strength=" + strength +
                '}';
    }

    /**
     * A fluent builder: each setter stores its value and returns this, so calls chain, and any
     * field never set stays 0 or null in the built event.
     */
    public static class Builder {
        private int result;
        private String ssid;      //wifi
        private int strength;     //信号强度

        public Builder result(int result) {
            this.result = result;
            return this;
        }

        public Builder ssid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder strength(int strength) {
            this.strength = strength;
            return this;
        }

        public CameraWiFiSignalStrengthEvent build() {

            return new CameraWiFiSignalStrengthEvent(this);
        }
    }

    /**
     * Copies the builder's current values, so later builder calls do not change an event that has
     * already been built.
     */
    private CameraWiFiSignalStrengthEvent(Builder builder) {
        this.result = builder.result;
        this.ssid = builder.ssid;
        this.strength = builder.strength;
    }
}
