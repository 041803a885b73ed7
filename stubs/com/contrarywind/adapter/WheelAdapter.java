/*
 * Stand-in for contrarywind's WheelView adapter.WheelAdapter (Android-PickerView 4.x; not served by the
 * registry): the items a WheelView shows.
 */
package com.contrarywind.adapter;

/**
 * The library's interface also declares indexOf; this stub does not.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
