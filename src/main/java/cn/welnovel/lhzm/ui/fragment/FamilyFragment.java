/*
 * Hosts the home page as a child fragment and relays EventBus events to it. Family-share messages
 * reload the child's device list at once when online. When offline they only set a pending flag,
 * and the next network-up event flushes it. Tab hide and show changes are forwarded so the child
 * sees them too. The bus is registered in initView, so events posted before that are never
 * received.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.os.Bundle;

import cn.welnovel.lhzm.event.MessageEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;

import com.blankj.utilcode.util.NetworkUtils;
import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页标签：承载家庭的设备首页（HomeFragment）。家庭分享消息到达时刷新设备列表，断网时等联网后再刷新。
 */
public class FamilyFragment extends BaseFragment {

    private HomeFragment homeFragment;
    /**
     * A family-share message came while offline: the list is loaded when the network is back.
     */
    private boolean refreshPending;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        registerEventBus(true);
        // Reuses a HomeFragment the child manager restored after recreation, so a second one is
        // not added to the same container.
        homeFragment = (HomeFragment) getChildFragmentManager().findFragmentById(R.id.fl_tab_content);
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            // commitAllowingStateLoss avoids an exception when the host's state has already been
            // saved.
            getChildFragmentManager().beginTransaction().add(R.id.fl_tab_content, homeFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The home page stops its polling while its tab is hidden.
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.onHiddenChanged(hidden);
        }
    }

    /**
     * Type 4 is a family-share message: devices may have been shared or taken back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageFragment(MessageEvent event) {
        if (event.getMessageType() != 4) {
            return;
        }
        if (NetworkUtils.isConnected()) {
            reloadDevices();
        } else {
            refreshPending = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent event) {
        // A connectivity event with nothing pending does nothing, so regaining the network does
        // not reload every time.
        if (event.isNetWorkStatus() && refreshPending) {
            reloadDevices();
        }
    }

    private void reloadDevices() {
        // The flag is cleared first, so several offline messages lead to one reload. If the child
        // is not attached, the request is dropped and the flag stays cleared.
        refreshPending = false;
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.requestDeviceList();
        }
    }
}
