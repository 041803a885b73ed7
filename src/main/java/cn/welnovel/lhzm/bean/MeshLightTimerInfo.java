/*
 * Carries one light timer: a name, id, state, start and end hour and minute, a repeat value,
 * brightness and scene id, all stored as given without range checks. It can be built fully through
 * the ten-argument constructor, or built empty through the no-argument one and filled with
 * setters. isEmptyTimer is its only logic and reads only the four time fields.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

public class MeshLightTimerInfo implements Serializable {


    private String name;
    private int id;
    private int state;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    /**
     * repeate is kept as a single int that this class does not interpret.
     */
    private int repeate;
    private int brightness;
    private int sceneId;

    public MeshLightTimerInfo(String name, int id, int state, int startHour, int startMin, int endHour, int endMin, int repeate, int brightness, int sceneId) {
        this.name = name;
        this.id = id;
        this.state = state;
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
        this.repeate = repeate;
        this.brightness = brightness;
        this.sceneId = sceneId;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRepeate() {
        return repeate;
    }

    public int getSceneId() {
        return sceneId;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns true only when start and end are both 0:00, whatever the name, state, brightness or
     * other fields hold. For example, 0:00 to 0:00 gives true and 0:00 to 0:30 gives false. A
     * timer built with the no-argument constructor reports empty until one of the time fields is
     * set.
     */
    public boolean isEmptyTimer() {
        return this.startHour == 0 && this.startMin == 0 && this.endHour == 0 && this.endMin == 0;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRepeate(int repeate) {
        this.repeate = repeate;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // The printed prefix is MeshLightTimingInfo rather than the class name, so search logs for
        // that text.
        return "MeshLightTimingInfo{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", state=" + state +
                ", startHour=" + startHour +
                ", startMin=" + startMin +
                ", endHour=" + endHour +
                ", endMin=" + endMin +
                ", repeate=" + repeate +
                ", brightness=" + brightness +
                ", sceneId=" + sceneId +
                '}';
    }

    public MeshLightTimerInfo() {
    }
}
