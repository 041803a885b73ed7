/*
 * Success and error callbacks, each carrying one string.
 */
package cn.welnovel.lhzm.callback;

public interface StringResultListener {
    void onSuccess(String result);
    void onError(String errorMessage);
}
