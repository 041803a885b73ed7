/*
 * Stand-in for RangeSeekBar's OnRangeChangedListener (com.jaygoo.widget; not served by the registry): told
 * when a RangeSeekBar's value changes and when a drag of its thumb starts and stops.
 */
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
