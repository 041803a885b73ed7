/*
 * Holds a bind flag, a mesh address, a brightness and a temperature as public fields, all set by
 * the constructor in that order.
 */
package cn.welnovel.lhzm.event;

public class RemoteNightBindEvent {
    public boolean bind;
    public int meshAddress;
    public int brightness;
    public int temperature;

    public RemoteNightBindEvent(boolean bind, int meshAddress, int brightness, int temperature) {
        this.bind = bind;
        this.meshAddress = meshAddress;
        this.brightness = brightness;
        this.temperature = temperature;
    }
}
