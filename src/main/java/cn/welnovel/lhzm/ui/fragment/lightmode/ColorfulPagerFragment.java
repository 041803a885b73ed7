/*
 * Hosts the light-mode pager for a WiFi light. createFragment builds a mode page for each pager
 * position. refreshPageState moves the pager to the page that matches the device's reported mode.
 * updateDeviceInfo passes fresh device data to whichever mode pages exist. The fragments list,
 * viewPage and the per-mode page fields come from BaseColorfulFragment.
 */
package cn.welnovel.lhzm.ui.fragment.lightmode;

import androidx.fragment.app.Fragment;

import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.ui.activity.wifilight.WifiLightActivity;
import cn.welnovel.lhzm.ui.fragment.base.BaseColorfulFragment;

import com.library.activity.BaseFragment;
import com.library.util.TextUtil;

public class ColorfulPagerFragment extends BaseColorfulFragment {

    @Override
    public void initData() {

    }

    @Override
    protected void refreshPageState() {
        // The host is cast to WifiLightActivity, so this fragment only works inside that activity.
        // The device info comes from loadGroupDevices.
        WifiLightActivity wifiLightActivity = (WifiLightActivity) getActivity();
        WiFiLightDeviceInfo deviceInfo = wifiLightActivity.loadGroupDevices();
        if (deviceInfo == null) {
            return;
        }
        String wfMode = deviceInfo.getType();
        // With no device or no mode there is nothing to match, and the pager keeps its current
        // page.
        if (TextUtil.isEmpty(wfMode)) {
            return;
        }
        // index starts at -1 and goes up by one before each test, so on a break it holds the
        // matching page's position. If nothing matches, it ends at fragments.size() - 1, or stays
        // -1 for an empty list.
        int index = -1;
        for (Fragment fragment : fragments) {
            index++;
            if (wfMode.equals("")) {
                if (fragment instanceof DynamicFragment) {
                    break;
                }
            } else if (wfMode.equals("red")) {
                // A mode of "red" selects the RgbFragment page.
                if (fragment instanceof RgbFragment) {
                    break;
                }
            } else if (wfMode.equals("") || wfMode.equals("")) {
                if (fragment instanceof CctFragment) {
                    break;
                }
            } else if (wfMode.equals("")) {
                if (fragment instanceof WifiLightWhiteFragment) {
                    break;
                }
            }
        }
        // The pager is moved, and handlePageSelected is called directly with the same index.
        viewPage.setCurrentItem(index);
        handlePageSelected(index);
    }

    public void updateDeviceInfo(WiFiLightDeviceInfo deviceInfo) {
        // A page may not have been created yet, so only the non-null ones are told about the new
        // device info.
        if (dynamicFragment != null) {
            dynamicFragment.onWifiDeviceChanged(deviceInfo);
        }
        if (rgbFragment != null) {
            rgbFragment.onWifiStatusChanged(deviceInfo);
        }
        if (cctFragment != null) {
            cctFragment.updateDeviceStatus(deviceInfo);
        }
        if (whiteLightFragment != null) {
            whiteLightFragment.onDeviceInfoUpdate(deviceInfo);
        }
    }

    @Override
    protected BaseFragment createFragment(int position) {
        BaseFragment baseFragment = null;
        // Positions 1 to 4 map to the dynamic, colour-temperature, RGB and white pages. Any other
        // position, including 0, returns null.
        switch (position) {
            case 1: // 动态
                baseFragment = new DynamicFragment();
                break;
            case 2: // 色温
                baseFragment = new CctFragment();
                break;
            case 3: // RGB
                baseFragment = new RgbFragment();
                break;
            case 4: // 白灯
                baseFragment = new WifiLightWhiteFragment();
                break;
        }

        return baseFragment;
    }

}
