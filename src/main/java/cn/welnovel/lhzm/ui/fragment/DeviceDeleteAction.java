/*
 * RxJava callback that, once fired with a Long it ignores, shows a message and a one-second
 * loading dialog on the device list fragment, removes the captured position from the fragment's
 * local list, then asks the fragment to delete the device.
 */
package cn.welnovel.lhzm.ui.fragment;

import cn.welnovel.lhzm.bean.DevicelistInfo;

import com.hle.mankasmart.R;

import rx.functions.Action1;

class DeviceDeleteAction implements Action1<Long> {
    final DeviceListFragment deviceListFragment;
    final int position;
    final DevicelistInfo.DeviceInfo deviceInfo;

    DeviceDeleteAction(DeviceListFragment deviceListFragment, int position, DevicelistInfo.DeviceInfo deviceInfo) {
        this.deviceListFragment = deviceListFragment;
        this.position = position;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void call(Long aLong) {
        deviceListFragment.showMessage(R.string.iu);
        deviceListFragment.showLoadingDialogTimed(deviceListFragment.context.getResources().getDrawable(R.drawable.x0), deviceListFragment.getString(R.string.acq), 1000L);
        //从本地列表删除元素
        deviceListFragment.deviceItems.remove(position);
        deviceListFragment.deleteDevice(deviceInfo);
    }
}
