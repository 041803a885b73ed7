/*
 * Hosts a tabbed pager of lighting-mode pages: dynamic, color temperature, color-changing and
 * white light. Which pages appear is decided per device by a comma-separated page code stored in
 * the local database. On creation it reads the current device, lets the subclass initialise, and
 * then builds pages from the stored code. If no code is stored and the network is down, a failure
 * panel is shown instead, and its button asks the host activity to reload the list. Later calls to
 * refreshPages build the pages only while no stored configuration has been applied, and page
 * changes tell the host activity which button to show. Subclasses supply the page fragments and
 * react once the pager is set up.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.TitleFragmentPagerAdapter;
import cn.welnovel.lhzm.api.RequestApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.CommonLightInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.ui.activity.mesh.BaseCommonLightActivity;

import com.flyco.tablayout.SlidingTabLayout;
import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;
import com.library.util.LogUtil;
import com.library.util.TextUtil;
import com.library.http.Http;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseColorfulFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    public BaseColorfulFragment() {
        RequestApi api = Http.http.createApi(RequestApi.class);
    }

    @OnClick(R.id.afn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.afn:
                showLoading();
                ((BaseCommonLightActivity) getActivity()).loadFunctionalList();
                break;
            default:
                break;
        }
    }

    @BindView(R.id.b6s)
    public ViewPager viewPage;//滑动界面
    @BindView(R.id.ar9)
    public SlidingTabLayout tabTitle;
    @BindView(R.id.a4b)
    public LinearLayout llFunctionalPage;

    @BindView(R.id.a4w)
    public RelativeLayout llLoadFail;

    /**
     * The adapter is created once and reused, and it is handed the same titleResIds and fragments
     * lists.
     */
    private TitleFragmentPagerAdapter pagerAdapter;
    /**
     * Comma-separated page types for this device, such as "2,3"; stays null until a stored
     * configuration is found, which updateLoadState treats as empty.
     */
    private String colorfulPageCode;
    /**
     * Parallel lists filled in step by addPageFragment, so index i holds the tab title and page
     * for the same type.
     */
    public List<Integer> titleResIds;
    public List<Fragment> fragments;

    public BaseDynamicFragment dynamicFragment;//动感模式
    public BaseRGBFragment rgbFragment;//变色
    public BaseCCTFragment cctFragment;
    public BaseWhiteLightFragment whiteLightFragment;
    public DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Read from the stored configuration and passed to the dynamic page when it is added.
     */
    public boolean followLight;
    /**
     * Set once a stored page code has been applied; after that refreshPages does nothing.
     */
    public boolean pageConfigured;

    public abstract void initData();

    @Override
    protected int getLayoutResId() {
        return R.layout.jx;
    }

    @Override
    protected void onFragmentCreated(Bundle savedInstanceState) {
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        initData();
        initFunctionPage("init");
    }

    /**
     * Synchronized on the fragment, so two builds do not append to the shared lists at the same
     * time.
     */
    private synchronized void initFunctionPage(String from) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        if (titleResIds == null) {
            titleResIds = new ArrayList<>();
        }
        CommonLightInfo commonLightInfo = DBHelper.getInstance().getCommonLightInfo(DeviceUtils.getDeviceKey(deviceInfo));
        LogUtil.logError("-initFunctionPage-" + from + "---" + commonLightInfo);
        if (commonLightInfo != null && !TextUtil.isEmpty(commonLightInfo.getColorfulPageCode())) {
            pageConfigured = true;
            followLight = commonLightInfo.getIsFollowLight();
            colorfulPageCode = commonLightInfo.getColorfulPageCode();
            List<String> functionalPage = Arrays.asList(colorfulPageCode.split(","));
            if (functionalPage == null) {
                return;
            }
            // With one page or none the tab strip is hidden, and INVISIBLE keeps its space in the
            // layout.
            if (functionalPage.size() <= 1) {
                tabTitle.setVisibility(View.INVISIBLE);
            }
            for (String code : functionalPage) {//1动态，2色温，3变色 ，4白光
                addPageFragment(code);
            }
            // The style is applied after all pages are added so that a dynamic page already exists
            // to receive it.
            applyPageStyle(functionalPage);
            setupPager();
        } else {
            // The failure panel appears only when offline; when online, the page waits for
            // refreshPages.
            if (!NetworkUtils.isNetworkAvailable()) {
                updateLoadState(false);
            }
        }
    }

    private void updateLoadState(boolean success) {
        // Example: a failed load while a page code is already known keeps the content visible, and
        // only a failure with no code shows the fail panel.
        boolean isEmpty = TextUtil.isEmpty(colorfulPageCode);
        llFunctionalPage.setVisibility(success || !isEmpty ? View.VISIBLE : View.GONE);
        llLoadFail.setVisibility(success || !isEmpty ? View.GONE : View.VISIBLE);
    }

    private void setupPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new TitleFragmentPagerAdapter(context, getChildFragmentManager(), titleResIds, fragments);
            viewPage.setAdapter(pagerAdapter);
            tabTitle.setViewPager(viewPage);
            viewPage.addOnPageChangeListener(this);
        } else {
            // Later builds reuse the adapter and only notify it, because the backing lists were
            // changed in place.
            pagerAdapter.notifyDataSetChanged();
        }
        refreshPageState();
    }

    protected abstract void refreshPageState();

    public void refreshPages(boolean success) {
        if (pageConfigured) {
            return;
        }
        // The device is read again because the current device may have changed since creation.
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        updateLoadState(success);
        if (success) {
            initFunctionPage("initPageData");
        }
    }

    public void setDynamicFollowLight(boolean followDynamicOn) {
        if (dynamicFragment != null) {
            dynamicFragment.userVisible = followDynamicOn;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void handlePageSelected(int position) {
        LogUtil.logError("-onPageSelected-" + position + "-" + fragments.size());
        // The page comes from the adapter at this position; a dynamic page turns following on and
        // asks for the apply button, and any other page asks for the switch button.
        Fragment pageFragment = pagerAdapter.getItem(position);
        if (pageFragment != null) {
            if (pageFragment instanceof BaseDynamicFragment) {
                setDynamicFollowLight(true);
                ((BaseCommonLightActivity) getActivity()).showApplyButton();
            } else {
                ((BaseCommonLightActivity) getActivity()).showSwitchButton();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding this fragment turns following off on the dynamic page; showing it again does not
        // turn it back on here.
        if (hidden) {
            setDynamicFollowLight(false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        handlePageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void addPageFragment(String code) {
        if (TextUtil.isEmpty(code)) {
            return;
        }
        // Integer.parseInt throws NumberFormatException on a non-numeric code, and numbers other
        // than 1–4 add no page.
        int type = Integer.parseInt(code);
        switch (type) {
            case 1://1动态，2色温，3变色 ，4白光
                // Each page fragment is created at most once and reused across rebuilds; if
                // createFragment returns null, that page is skipped.
                if (dynamicFragment == null) {
                    dynamicFragment = (BaseDynamicFragment) createFragment(type);
                }
                if (dynamicFragment == null) {
                    return;
                }
                dynamicFragment.setDynamicStyleOn(followLight);
                fragments.add(dynamicFragment);
                titleResIds.add(R.string.ag5);
                break;
            case 2:
                if (cctFragment == null) {
                    cctFragment = (BaseCCTFragment) createFragment(type);
                }
                if (cctFragment == null) {
                    return;
                }
                fragments.add(cctFragment);
                titleResIds.add(R.string.agp);
                break;
            case 3:
                if (rgbFragment == null) {
                    rgbFragment = (BaseRGBFragment) createFragment(type);
                }
                if (rgbFragment == null) {
                    return;
                }
                fragments.add(rgbFragment);
                titleResIds.add(R.string.agf);
                break;
            case 4:
                if (whiteLightFragment == null) {
                    whiteLightFragment = (BaseWhiteLightFragment) createFragment(type);
                }
                if (whiteLightFragment == null) {
                    return;
                }
                fragments.add(whiteLightFragment);
                titleResIds.add(R.string.a6b);
                break;
        }
    }

    /**
     * Must return the matching base type for each code (1 dynamic, 2 CCT, 3 RGB, 4 white), or the
     * casts in addPageFragment throw.
     */
    protected abstract BaseFragment createFragment(int type);

    private void applyPageStyle(List<String> tempTypes) {
        // The style is derived from the full list of page codes and passed to both the host
        // activity and the dynamic page.
        ColorfulPageStyle pageStyle = DeviceUtils.getColorfulPageStyle(tempTypes);
        ((BaseCommonLightActivity) getActivity()).setColorfulPageStyle(pageStyle);
        if (dynamicFragment != null) {
            dynamicFragment.setPageStyle(pageStyle);
        }
    }

    public void clearDynamicSelection() {
        if (dynamicFragment != null) {
            dynamicFragment.sendDynamicCommand();
        }
    }

    /**
     * Returns false before the pager is set up, and true only when the current page is a dynamic
     * page.
     */
    public boolean isDynamicPageSelected() {
        boolean dynamicPageSelected = false;
        if (viewPage != null && pagerAdapter != null) {
            int pageIndex = viewPage.getCurrentItem();
            Fragment pageFragment = pagerAdapter.getItem(pageIndex);
            if (pageFragment != null && pageFragment instanceof BaseDynamicFragment) {
                dynamicPageSelected = true;
            }
        }
        return dynamicPageSelected;
    }
}
