/*
 * Builds one child fragment per page index. On refresh it jumps to the page that matches the
 * device's scene mode and brightness, and it forwards online-status events to each child the base
 * class holds.
 */
package cn.welnovel.lhzm.ui.fragment.lightscene;

import androidx.fragment.app.Fragment;

import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.ui.fragment.base.BaseColorfulFragment;

import com.library.activity.BaseFragment;

public class ColorfulPagerFragment extends BaseColorfulFragment {

    @Override
    protected BaseFragment createFragment(int index) {
        BaseFragment fragment;
        // Index 4 gives white light, 3 gives RGB and 2 gives colour temperature; 1 and any
        // unlisted index fall through to the dynamic belt page.
        switch (index) {
            case 4:
                fragment = new WhiteLightFragment();
                break;
            case 3:
                fragment = new RgbFragment();
                break;
            case 2:
                fragment = new CctFragment();
                break;
            case 1:
            default:
                fragment = new LightBeltDynamicFragment();
                break;

        }
        return fragment;
    }

    @Override
    public void initData() {
    }

    public void onlineStatusEvent(OnlineStatusEvent event) {
        if (dynamicFragment != null) {
            dynamicFragment.onlineStatusEvent(event);
        }
        if (rgbFragment != null) {
            rgbFragment.onlineStatusEvent(event);
        }
        if (cctFragment != null) {
            cctFragment.onlineStatusEvent(event);
        }
        if (whiteLightFragment != null) {
            whiteLightFragment.onlineStatusEvent(event);
        }

    }

    @Override
    protected void refreshPageState() {
        // The index is bumped before each test, so a match leaves it at the matching position.
        // With no match it ends on the last page, or stays -1 if the list is empty.
        int pageIndex = -1;
        for (Fragment fragment : fragments) {
            pageIndex = pageIndex + 1;
            // Scene mode 200 wants the dynamic page; otherwise brightness over 100 wants RGB, else
            // CCT.
            if ((deviceInfo.getSceneMode() == 200) ? (fragment instanceof LightBeltDynamicFragment)
                    : (deviceInfo.getLightBrightness() > 100) ? (fragment instanceof RgbFragment) : (fragment instanceof CctFragment)) {
                break;
            }
        }
        viewPage.setCurrentItem(pageIndex);
        handlePageSelected(pageIndex);
    }
}
