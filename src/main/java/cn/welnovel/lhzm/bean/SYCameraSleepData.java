/*
 * Holds a mode with a start time and an end time as three ints, and supports cloning to get a
 * separate copy.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

public class SYCameraSleepData  implements Serializable, Cloneable {
    private int mode;
    private int startTime;
    private int endTime;

    /**
     * No range checks: startTime and endTime are stored as given, and nothing requires start to
     * come before end.
     */
    public SYCameraSleepData(int mode, int startTime, int endTime) {
        this.mode = mode;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * super.clone() copies the three int fields, so the copy can be edited without affecting the
     * original. The class implements Cloneable, so the exception is not thrown here and the method
     * returns the copy.
     */
    @Override
    public Object clone() {
        SYCameraSleepData data=null;
        try {
            data =(SYCameraSleepData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return data;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getMode() {
        return mode;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "SYCameraSleepData{" +
                "mode=" + mode +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
    

}
