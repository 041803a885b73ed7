/*
 * Holds one rectangle as four int corners that the setters can change, with value equality, so two
 * regions compare by coordinates. Because every field is an int, clone gives a fully independent
 * copy, and an edited copy can be checked against the original with equals.
 */
package cn.welnovel.lhzm.event;

import java.io.Serializable;

/**
 * A camera's detection region, corners in the camera's picture coordinates; all zero means none.
 */
public class SYCameraAreaDetectionEvent implements Serializable, Cloneable {
    private int start_x;
    private int start_y;
    private int end_x;
    private int end_y;

    /**
     * Leaves all four corners at 0 until the setters fill them.
     */
    public SYCameraAreaDetectionEvent() {
    }

    public SYCameraAreaDetectionEvent(int start_x, int start_y, int end_x, int end_y) {
        this.start_x = start_x;
        this.start_y = start_y;
        this.end_x = end_x;
        this.end_y = end_y;
    }

    public int getStart_x() {
        return start_x;
    }

    public void setStart_x(int start_x) {
        this.start_x = start_x;
    }

    public int getStart_y() {
        return start_y;
    }

    public void setStart_y(int start_y) {
        this.start_y = start_y;
    }

    public int getEnd_x() {
        return end_x;
    }

    public void setEnd_x(int end_x) {
        this.end_x = end_x;
    }

    public int getEnd_y() {
        return end_y;
    }

    public void setEnd_y(int end_y) {
        this.end_y = end_y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SYCameraAreaDetectionEvent)) return false;
        SYCameraAreaDetectionEvent that = (SYCameraAreaDetectionEvent) o;
        return start_x == that.start_x && start_y == that.start_y && end_x == that.end_x && end_y == that.end_y;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal regions hash alike; for (1, 2, 3, 4) this
        // gives 31810, and large values wrap around in int arithmetic.
        return ((start_x * 31 + start_y) * 31 + end_x) * 31 + end_y;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "SYCameraAreaDetectionEvent{" + start_x + "," + start_y + "," + end_x + "," + end_y + "}";
    }
}
