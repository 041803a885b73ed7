/*
 * Hosts two pages in a ViewPager, automatic and manual device search, with two text tabs whose
 * colours follow the selected page, plus a control that opens the QR scan screen. Tab clicks and
 * swipes both end in switchTxTColorAndPage. Any touch on the screen first asks the
 * automatic-search fragment to hide its Wi-Fi hint.
 */
package cn.welnovel.lhzm.ui.activity.adddevice;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.TitleFragmentPagerAdapter;
import cn.welnovel.lhzm.ui.activity.home.ScanQRCodeActivity;
import cn.welnovel.lhzm.ui.fragment.AutoSearchDeviceFragment;
import cn.welnovel.lhzm.ui.fragment.ManualSearchDeviceFragment;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;

import java.util.ArrayList;

public class SearchDeviceActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.e3)
    TextView autoAdd;
    @BindView(R.id.a8k)
    TextView manualAdd;

    @BindView(R.id.b6x)
    ViewPager viewpage;

    private AutoSearchDeviceFragment autoSearchFragment;
    private ManualSearchDeviceFragment manualSearchFragment;

    @Override
    protected int getViewId() {
        return R.layout.e1;
    }

    @Override
    protected void onGetBundle(Bundle savedInstanceState) {
    }

    /**
     * Changes only the tab colours: position 0 highlights the automatic tab and any other position
     * the manual one. Callers switch the page themselves.
     */
    private void switchTxTColorAndPage(int positon){
        autoAdd.setTextColor(getResources().getColor(positon == 0?R.color.af : R.color.bs));
        manualAdd.setTextColor(getResources().getColor(positon == 0?R.color.bs : R.color.af));
    }

    private void initViewPager() {

        ArrayList<Fragment> fragments = new ArrayList<>();
        autoSearchFragment = new AutoSearchDeviceFragment();
        manualSearchFragment = new ManualSearchDeviceFragment();
        fragments.add(autoSearchFragment);
        fragments.add(manualSearchFragment);
        // Fragment order fixes the positions: 0 is automatic and 1 is manual, matching the tab
        // click cases.
        TitleFragmentPagerAdapter fragmentPagerAdapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(),fragments);
        viewpage.setAdapter(fragmentPagerAdapter);
        viewpage.addOnPageChangeListener(this);
        viewpage.setCurrentItem(0);
        switchTxTColorAndPage(0);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every ACTION_DOWN before normal dispatch, so a tap anywhere, the tabs included,
        // hides the hint. The fragment is null only before initViewPager runs.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if(autoSearchFragment != null){
                autoSearchFragment.hideWifiHint();
            }
        }
        return  super.dispatchTouchEvent(ev);
    }

    /**
     * Switches page by position; the tab colours then follow through onPageSelected when the page
     * actually changes.
     */
    public void selectPage(int posiiton) {
        viewpage.setCurrentItem(posiiton);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        initViewPager();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switchTxTColorAndPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.e3, R.id.a8k, R.id.al4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.e3://自动添加
                // Colours are set directly because setCurrentItem to the page already shown does
                // not call onPageSelected.
                switchTxTColorAndPage(0);
                viewpage.setCurrentItem(0);
                break;
            case R.id.a8k://手动添加
                switchTxTColorAndPage(1);
                viewpage.setCurrentItem(1);
                break;
            case R.id.al4://扫一扫配对
                Bundle bundle = new Bundle();
                // The scan screen receives add_type as the string "1".
                bundle.putString("add_type","1");
                startActivity(bundle, ScanQRCodeActivity.class);
                break;
        }
    }
}
