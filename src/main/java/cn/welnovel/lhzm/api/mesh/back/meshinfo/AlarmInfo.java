/*
 * Mutable holder for one alarm entry: an id, a state, a start and an end time split into hour and
 * minute, a repeate value, a brightness, a scene id and a list of timing ids. With no explicit
 * constructor, every int starts at 0 and timingIds at null until the setters fill them. Getters
 * return the stored values directly, and toString lists all ten fields.
 */
package cn.welnovel.lhzm.api.mesh.back.meshinfo;

import java.util.List;

public class AlarmInfo {

    private int id;
    private int state;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    private int repeate;
    private int brightness;
    private int sceneId;
    /**
     * Stored and returned by reference, not copied, so a caller that changes the list from
     * getTimingIds changes this object; it stays null unless setTimingIds is called.
     */
    private List<Integer> timingIds;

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

    public List<Integer> getTimingIds() {
        return timingIds;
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

    public void setTimingIds(List<Integer> timingIds) {
        this.timingIds = timingIds;
    }

    @Override
    public String toString() {
        // Puts timingIds first, ahead of id, and prints a null list as the text null.
        return "AlarmInfo{" +
                "timingIds=" + timingIds +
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
}
