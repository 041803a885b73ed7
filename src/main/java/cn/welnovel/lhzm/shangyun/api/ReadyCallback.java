/*
 * Callback fired once something is ready.
 */
package cn.welnovel.lhzm.shangyun.api;

public interface ReadyCallback {
    void onReady();
}
