/*
 * Wraps a HashMap of per-key light state so the whole map can be passed as one Serializable
 * object. The map field is public and is also returned as-is by getMap, so a change made through
 * either route edits the same instance. The field stays null until it is set.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.HashMap;

public class MeshLightStateMapSerializable implements Serializable {

    public HashMap<String, MeshLightState> map;

    public HashMap<String, MeshLightState> getMap() {
        return map;
    }

    public void setMap(HashMap<String, MeshLightState> map) {
        this.map = map;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing holder, as in holder.new
     * MeshLightState(true, 50, 20).
     */
    public class MeshLightState implements Serializable {

        public boolean onLine;
        public int brightness;
        public int temperature;

        public MeshLightState(boolean onLine, int brightness, int temperature) {
            this.onLine = onLine;
            this.brightness = brightness;
            this.temperature = temperature;
        }

        public int getBrightness() {
            return brightness;
        }

        public int getTemperature() {
            return temperature;
        }

        public boolean isOnLine() {
            return onLine;
        }

        public void setBrightness(int brightness) {
            this.brightness = brightness;
        }

        public void setOnLine(boolean onLine) {
            this.onLine = onLine;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }
    }
}
