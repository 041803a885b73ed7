/*
 * Listener fired once something is ready.
 */
package cn.welnovel.lhzm.shangyun.api;

public interface ReadyListener {
    void onReady();
}
