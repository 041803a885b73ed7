/*
 * Single-method callback that hands back one string result.
 */
package cn.welnovel.lhzm.callback;

public interface StringResultCallback {
    void onResult(String result);

}
