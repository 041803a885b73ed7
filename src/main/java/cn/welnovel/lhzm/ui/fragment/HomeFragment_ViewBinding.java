/*
 * Copies HomeFragment's required views from the root view into its fields. Four clickable views
 * are also kept privately, each with a debounced listener that forwards to target.UIClick. unbind
 * nulls every field, detaches the listeners from the kept views and drops them and the target.
 * After that the listeners no longer link the views to the fragment, and a second unbind throws.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.HomeWeatherView;
import cn.welnovel.lhzm.widget.SettableViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.hle.mankasmart.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds HomeFragment's family title, room tabs and pager, refresh layout, weather card and network
 * banner, and sends clicks on the family, add and room-manager views to UIClick.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Kept so unbind can remove the click listener after the target's own field for the same view
     * is already null.
     */
    private View viewHomeFamily;
    private View viewHomeFamilyBut;
    private View viewRight;
    private View viewRoomManager;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        // Reused for each clickable view: the view is found once, cast into its field, stored and
        // given its listener.
        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so all
        // these views must exist in the layout.
        target.space = Utils.findRequiredViewAsType(source, R.id.aoq, "field 'space'", ImageView.class);
        target.tabTitle = Utils.findRequiredViewAsType(source, R.id.ar9, "field 'tabTitle'", SlidingTabLayout.class);
        target.viewpagerRoom = Utils.findRequiredViewAsType(source, R.id.b6z, "field 'viewpagerRoom'", SettableViewPager.class);
        target.deviceRefresh = Utils.findRequiredViewAsType(source, R.id.n9, "field 'deviceRefresh'", SmartRefreshLayout.class);
        target.homeWeatherView = Utils.findRequiredViewAsType(source, R.id.u7, "field 'homeWeatherView'", HomeWeatherView.class);
        target.tvNetworkStatus = Utils.findRequiredViewAsType(source, R.id.b0i, "field 'tvNetworkStatus'", TextView.class);
        // The view is found and cast in two steps because the same view is needed as a field and
        // as the holder of the listener. The description names both the field and the method in
        // the error if the view is missing.
        view = Utils.findRequiredView(source, R.id.zq, "field 'ivRoomManagerBut' and method 'UIClick'");
        target.ivRoomManagerBut = Utils.castView(view, R.id.zq, "field 'ivRoomManagerBut'", ImageView.class);
        viewRoomManager = view;
        // The debouncing listener drops a repeat tap that comes before the previous click has been
        // handled, so a double tap calls UIClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four views share UIClick, which must tell them apart by the id of the
                // clicked view p0.
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.zp, "field 'ivRight' and method 'UIClick'");
        target.ivRight = Utils.castView(view, R.id.zp, "field 'ivRight'", ImageView.class);
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.az8, "field 'tvHomeFamilyBut' and method 'UIClick'");
        target.tvHomeFamilyBut = Utils.castView(view, R.id.az8, "field 'tvHomeFamilyBut'", TextView.class);
        viewHomeFamilyBut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ye, "field 'ivHomeFamily' and method 'UIClick'");
        target.ivHomeFamily = Utils.castView(view, R.id.ye, "field 'ivHomeFamily'", ImageView.class);
        viewHomeFamily = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // target is read and nulled before anything else, so a second call throws instead of
        // touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.space = null;
        target.tabTitle = null;
        target.viewpagerRoom = null;
        target.deviceRefresh = null;
        target.homeWeatherView = null;
        target.tvNetworkStatus = null;
        target.ivRoomManagerBut = null;
        target.ivRight = null;
        target.tvHomeFamilyBut = null;
        target.ivHomeFamily = null;

        // The anonymous listeners capture target. Removing them keeps the view tree from holding
        // the fragment after unbind.
        viewRoomManager.setOnClickListener(null);
        viewRoomManager = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewHomeFamilyBut.setOnClickListener(null);
        viewHomeFamilyBut = null;
        viewHomeFamily.setOnClickListener(null);
        viewHomeFamily = null;
    }
}
