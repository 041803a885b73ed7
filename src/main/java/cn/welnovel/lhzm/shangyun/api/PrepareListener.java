/*
 * Callback fired when something has been prepared.
 */
package cn.welnovel.lhzm.shangyun.api;

public interface PrepareListener {
    void onPrepare();
}
