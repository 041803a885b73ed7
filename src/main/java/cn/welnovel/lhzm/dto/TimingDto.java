/*
 * Holds one timing entry: start and end hour and minute, enable, repeat and pos as ints, plus a
 * free-text note. The setters store values as given, with no range checks.
 */
package cn.welnovel.lhzm.dto;

import java.io.Serializable;

public class TimingDto implements Serializable {

    /**
     * enable and repeat are ints, not booleans, so the meaning of their values is set by whoever
     * fills this object. Every int field defaults to 0 and note to null.
     */
    private int enable;
    private int endHour;
    private int endMin;
    private String note;
    private int pos;
    private int repeat;
    private int startHour;
    private int startMin;

    public int getEnable() {
        return enable;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public String getNote() {
        return note;
    }

    public int getPos() {
        return pos;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }
}
