/*
 * Reports progress of an operation as a float value.
 */
package cn.welnovel.lhzm.shangyun.api;

public interface FloatCallback {
    void onProgress(float progress);
}
