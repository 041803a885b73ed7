/*
 * Holds an int lightState with String model, time and timingSate values.
 */
package cn.welnovel.lhzm.dto;

import java.io.Serializable;

public class TopLightModeTimingDto implements Serializable {

    /**
     * These fields are public and also have accessors, so writes can go straight to a field and
     * skip the setters. Neither path validates anything.
     */
    public int lightState;
    public String model;
    public String time;
    public String timingSate;

    public int getLightState() {
        return lightState;
    }

    public String getModel() {
        return model;
    }

    public String getTime() {
        return time;
    }

    public String getTimingSate() {
        return timingSate;
    }

    public void setLightState(int lightState) {
        this.lightState = lightState;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimingSate(String timingSate) {
        this.timingSate = timingSate;
    }
}
