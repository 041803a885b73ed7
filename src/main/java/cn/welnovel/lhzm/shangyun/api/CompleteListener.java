/*
 * Callback fired once an operation has completed.
 */
package cn.welnovel.lhzm.shangyun.api;

public interface CompleteListener {
    void onComplete();
}
