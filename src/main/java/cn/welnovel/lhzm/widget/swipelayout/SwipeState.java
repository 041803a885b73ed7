package cn.welnovel.lhzm.widget.swipelayout;

/**
 * Where a swipe-menu row is: closed, or open with its menu showing on the right.
 */
public enum SwipeState {
    CLOSE,
    OPEN
}
