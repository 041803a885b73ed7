/*
 * Holds one light's reported status, keyed by mesh address. The constructor sets brightness,
 * temperature, scene mode, tenId, a connection flag and an rgb value. The isRgbState and isGateway
 * flags are not constructor parameters, so they start false and change only through setRgbState
 * and setGateway after construction. Every field has a getter and a setter, and toString prints
 * all nine.
 */
package cn.welnovel.lhzm.event;

public class OnlineStatusEvent {
    private int meshAddress;
    private int brightness;
    private int temperature;
    private int sceneMode;
    private int tenId;
    private boolean isConnected;
    private int rgb;
    /**
     * Starts false; only setRgbState changes it.
     */
    private boolean isRgbState;

    /**
     * Starts false; only setGateway changes it, so a reader sees false unless that setter was
     * called.
     */
    private boolean isGateway;

    /**
     * Takes seven of the nine fields; a caller that needs either flag must call its setter
     * afterwards, before handing the object on.
     */
    public OnlineStatusEvent(int meshAddress, int brightness, int temperature, int sceneMode, int tenId, boolean isConnected, int rgb) {
        this.meshAddress = meshAddress;
        this.brightness = brightness;
        this.temperature = temperature;
        this.sceneMode = sceneMode;
        this.tenId = tenId;
        this.isConnected = isConnected;
        this.rgb = rgb;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public int getRgb() {
        return rgb;
    }

    public int getSceneMode() {
        return sceneMode;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getTenId() {
        return tenId;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isGateway() {
        return isGateway;
    }

    public boolean isRgbState() {
        return isRgbState;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public void setGateway(boolean gateway) {
        isGateway = gateway;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public void setRgb(int rgb) {
        this.rgb = rgb;
    }

    public void setRgbState(boolean rgbState) {
        isRgbState = rgbState;
    }

    public void setSceneMode(int sceneMode) {
        this.sceneMode = sceneMode;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setTenId(int tenId) {
        this.tenId = tenId;
    }

    @Override
    public String toString() {
        return "OnlineStatusEvent{" +
                "meshAddress=" + meshAddress +
                ", brightness=" + brightness +
                ", temperature=" + temperature +
                ", sceneMode=" + sceneMode +
                ", tenId=" + tenId +
                ", isConnected=" + isConnected +
                ", rgb=" + rgb +
                ", isRgbState=" + isRgbState +
                ", isGateway=" + isGateway +
                '}';
    }
}
