/*
 * Pairs an int code with an int result, both fixed at construction and read through getters.
 * Neither value is checked.
 */
package cn.welnovel.lhzm.event;

public class SYCameraSetResultEvent {

    private int code;
    private int result;

    public SYCameraSetResultEvent(int code, int result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public int getResult() {
        return result;
    }
}
