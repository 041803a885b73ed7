/*
 * Holds twelve int settings as one serializable object: function, mode and status codes, a start
 * and an end time each split into hour and minute, a delay, brightness, colour temperature, a lux
 * value and a mode style. It only stores values and never converts, validates or interprets them.
 * A window from 22:30 to 06:00 is kept as the four numbers 22, 30, 6 and 0, and any wrap past
 * midnight is left to the caller.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

public class InductorLampMesh implements Serializable {
    private int function;
    private int mode;
    private int status;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    /**
     * The class fixes no unit for delay; callers must agree on one.
     */
    private int delay;
    private int brightness;
    private int colorTemp;
    private int lux;

    private int modeStyle;

    /**
     * Leaves every field at 0, for the setters or a deserializer to fill.
     */
    public InductorLampMesh() {
    }

    /**
     * Takes all twelve values in field order. Every parameter is an int, so passing them in the
     * wrong order still compiles but stores them in the wrong fields, for example swapping
     * brightness and colorTemp.
     */
    public InductorLampMesh(int function, int mode, int status, int startHour, int startMin, int endHour, int endMin, int delay, int brightness, int colorTemp, int lux, int modeStyle) {
        this.function = function;
        this.mode = mode;
        this.status = status;
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
        this.delay = delay;
        this.brightness = brightness;
        this.colorTemp = colorTemp;
        this.lux = lux;
        this.modeStyle = modeStyle;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getColorTemp() {
        return colorTemp;
    }

    public int getDelay() {
        return delay;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public int getFunction() {
        return function;
    }

    public int getLux() {
        return lux;
    }

    public int getMode() {
        return mode;
    }

    public int getModeStyle() {
        return modeStyle;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public int getStatus() {
        return status;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setColorTemp(int colorTemp) {
        this.colorTemp = colorTemp;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public void setLux(int lux) {
        this.lux = lux;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setModeStyle(int modeStyle) {
        this.modeStyle = modeStyle;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints all twelve fields in declaration order, with labels matching the field names.
        return "InductorLampMesh{" +
                "function=" + function +
                ", mode=" + mode +
                ", status=" + status +
                ", startHour=" + startHour +
                ", startMin=" + startMin +
                ", endHour=" + endHour +
                ", endMin=" + endMin +
                ", delay=" + delay +
                ", brightness=" + brightness +
                ", colorTemp=" + colorTemp +
                ", lux=" + lux +
                ", modeStyle=" + modeStyle +
                '}';
    }
}
