/*
 * Pairs an int code with an int value. Both are fixed at construction, and toString prints the two
 * together for logging.
 */
package cn.welnovel.lhzm.event;

public class SYCameraIntegerEvent {
    private int code;
    private int integerValues;

    public SYCameraIntegerEvent(int code, int integerValues) {
        this.code = code;
        this.integerValues = integerValues;
    }

    public int getCode() {
        return code;
    }

    public int getIntegerValues() {
        return integerValues;
    }

    @Override
    public String toString() {
        return "SYCameraIntegerEvent{" +
                "code=" + code +
                ", integerValues=" + integerValues +
                '}';
    }
}
