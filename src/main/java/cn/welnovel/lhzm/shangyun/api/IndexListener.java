/*
 * Reports index changes, then a single finished signal.
 */
package cn.welnovel.lhzm.shangyun.api;

public interface IndexListener {
    void onIndexChanged(int index);
    void onFinished();
}
