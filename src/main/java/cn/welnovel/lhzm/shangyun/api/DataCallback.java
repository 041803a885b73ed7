/*
 * Receives one frame byte array with a step and video type.
 */
package cn.welnovel.lhzm.shangyun.api;

public interface DataCallback {
    void onFrame(byte[] array, int step, int videoType);
}
