/*
 * Holds a mesh address with a bind flag, a timing15 flag, and brightness, temperature and
 * countdown values, all set together by the one constructor. The fields are public and also have
 * getters and setters, so code can change the same instance either way after it is built.
 */
package cn.welnovel.lhzm.event;

public class RemoteTimingBindEvent {
    /**
     * Public like the other fields, so a write through the field and one through setBind land on
     * the same value.
     */
    public boolean bind;
    public int meshAddress;
    public boolean timing15;

    public int brightness;//亮度
    public int temperature;//色温
    /**
     * Stored as int. getCountdown widens it to long, but setCountdown takes int, so the value
     * stays within int range.
     */
    public int countdown;

    public RemoteTimingBindEvent(boolean bind, int meshAddress, boolean timing15, int brightness, int temperature, int countdown) {
        this.bind = bind;
        this.meshAddress = meshAddress;
        this.timing15 = timing15;
        this.brightness = brightness;
        this.temperature = temperature;
        this.countdown = countdown;
    }

    public int getBrightness() {
        return brightness;
    }

    public long getCountdown() {
        return countdown;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public int getTemperature() {
        return temperature;
    }

    public boolean isBind() {
        return bind;
    }

    public boolean isTiming15() {
        return timing15;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setTiming15(boolean timing15) {
        this.timing15 = timing15;
    }

    @Override
    public String toString() {
        // Lists only bind, meshAddress and timing15. Brightness, temperature and countdown do not
        // appear in this string.
        return "RemoteTimingBindEvent{" +
                "bind=" + bind +
                ", meshAddress=" + meshAddress +
                ", timing15=" + timing15 +
                '}';
    }
}
