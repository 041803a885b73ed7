package cn.welnovel.lhzm.ui.fragment;

import cn.welnovel.lhzm.adapter.device.DeviceListItem;

import h.g.b.z.a_2;

import java.util.ArrayList;

class HomeItemListType extends a_2<ArrayList<DeviceListItem>> {
    HomeItemListType(HomeFragment fragment) {
    }
}
