/*
 * Callback that hands one boolean result back to a caller.
 */
package cn.welnovel.lhzm.shangyun.api;

public interface BoolCallback {
    void onResult(boolean result);
}
