/*
 * Three callbacks, each given one string: a selection, a removal by tag, a failure.
 */
package cn.welnovel.lhzm.callback;

public interface StringActionListener {
    void onSelected(String content);
    void onRemoved(String tag);
    void onFailed(String error);
}
