/*
 * Callback carrying a single on/off toggle state.
 */
package cn.welnovel.lhzm.shangyun.api;

public interface ToggleCallback {
    void onToggle(boolean on);
}
