/*
 * Shows a countdown screen whose tabs are chosen from the device stored in the application
 * singleton. init reads that device, then builds a title list and a fragment list and hands both
 * to a pager adapter, which the sliding tab layout follows. Series category 5 gives one
 * socket-countdown tab; any other category, or no device, also gets a USB tab. Back removes the
 * activity from ActivityStack before the default back handling runs.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.timer.ActivityPagerAdapter;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.ui.fragment.SocketCountdownFragment;
import cn.welnovel.lhzm.ui.fragment.USBCountdownFragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.activity.BaseFragment;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 倒计时界面--智能插座 usb
 */
public class SocketCountdownActivity extends BaseActivity implements com.flyco.tablayout.listener.OnTabSelectListener {

    @BindView(R.id.ar9)
    SlidingTabLayout tabTitle;
    @BindView(R.id.b6y)
    ViewPager viewpager;

    private ActivityPagerAdapter pagerAdapter;
    /**
     * Must be set before buildTitles and buildFragments run, since both branch on it.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;

    @OnClick({R.id.au5})
    public void UIClick(View view) {
        switch (view.getId()) {

            case R.id.au5:
                onBackPressed();
                break;
        }
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        pagerAdapter = new ActivityPagerAdapter(getSupportFragmentManager(), buildTitles(), buildFragments());
        viewpager.setAdapter(pagerAdapter);
        tabTitle.setViewPager(viewpager);
        tabTitle.setOnTabSelectListener(this);
    }

    @Override
    protected int getViewId() {
        return R.layout.eq;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    /**
     * Title i labels fragment i, so this method and buildFragments must keep matching branches and
     * order: category 5 gives one entry, anything else gives two.
     */
    private List<String> buildTitles() {
        List<String> titles = new ArrayList<>();
        if (deviceInfo != null && deviceInfo.getSeriesCategory() == 5) {
            titles.add(getString(R.string.ad6));
        } else {
            titles.add(getString(R.string.ad6));
            titles.add(getString(R.string.tp));
        }
        return titles;
    }

    private List<BaseFragment> buildFragments() {
        List<BaseFragment> mFragments = new ArrayList<>();
        if (deviceInfo != null && deviceInfo.getSeriesCategory() == 5) {
            mFragments.add(new SocketCountdownFragment());
        } else {
            mFragments.add(new SocketCountdownFragment());
            mFragments.add(new USBCountdownFragment());
        }
        return mFragments;
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabUnselect(int position) {

    }


    @Override
    public void onBackPressed() {
        // Removes this activity from the app's own stack before the system finishes it.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
