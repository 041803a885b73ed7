/*
 * Gson TypeToken subclass that captures the generic type ArrayList<DeviceListItem> for
 * deserializing a JSON list.
 */
package cn.welnovel.lhzm.ui.fragment;

import cn.welnovel.lhzm.adapter.device.DeviceListItem;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class HomeItemListType extends TypeToken<ArrayList<DeviceListItem>> {
    HomeItemListType(HomeFragment fragment) {
    }
}
