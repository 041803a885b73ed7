/*
 * The two states of a row's menu that SwipeMenuLayout keeps in its shared stateCache.
 */
package cn.welnovel.lhzm.widget.swipelayout;

/**
 * Whether a list row's menu is shown.
 */
public enum SwipeState {
    OPEN, CLOSE
}
