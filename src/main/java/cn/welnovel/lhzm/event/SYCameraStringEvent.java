/*
 * Pairs an int code with a String value, both set by the constructor and only read afterwards
 * through the getters.
 */
package cn.welnovel.lhzm.event;

/**
 * A text value a camera reported for the command code.
 */
public class SYCameraStringEvent {
    private int code;
    private String values;

    public SYCameraStringEvent(int code, String values) {
        this.code = code;
        this.values = values;
    }

    public int getCode() {
        return code;
    }

    public String getValues() {
        return values;
    }
}
