/*
 * Binds SocketConnectWiFiActivity's views by id onto its fields and routes clicks on the SSID row,
 * the confirm button and the back button to its UIClick. The constructor does all the lookups;
 * unbind reverses them once.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;
import com.library.widget.PasswordEditText;

public class SocketConnectWiFiActivity_ViewBinding implements Unbinder {
    private SocketConnectWiFiActivity target;

    /**
     * The clickable views are kept here so unbind can remove their listeners; the back button has
     * no field in the activity and is held only here.
     */
    private View rlWifiSsidBtnView;
    private View connectionBtnView;
    private View backBtnView;

    @UiThread
    public SocketConnectWiFiActivity_ViewBinding(final SocketConnectWiFiActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.tvWifiSsid2 = Utils.findRequiredViewAsType(source, R.id.b57, "field 'tvWifiSsid2'", TextView.class);
        // The required lookups throw if the layout lacks the id, so a layout change that drops one
        // of these views fails when the screen opens rather than on first use.
        view = Utils.findRequiredView(source, R.id.ak6, "field 'rlWifiSsidBtn' and method 'UIClick'");
        target.rlWifiSsidBtn = Utils.castView(view, R.id.ak6, "field 'rlWifiSsidBtn'", RelativeLayout.class);
        rlWifiSsidBtnView = view;
        // The debouncing listener drops a click that follows another too quickly, so a double tap
        // cannot, for example, start the next screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.rlWifiPswBtn = Utils.findRequiredViewAsType(source, R.id.ak5, "field 'rlWifiPswBtn'", RelativeLayout.class);
        target.editWifiPassword = Utils.findRequiredViewAsType(source, R.id.of, "field 'editWifiPassword'", PasswordEditText.class);
        view = Utils.findRequiredView(source, R.id.kx, "field 'connectionBtn' and method 'UIClick'");
        target.connectionBtn = Utils.castView(view, R.id.kx, "field 'connectionBtn'", TextView.class);
        connectionBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.connectWifiPrompt = Utils.findRequiredViewAsType(source, R.id.kw, "field 'connectWifiPrompt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SocketConnectWiFiActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields and listeners stops the views and the activity from keeping each
        // other reachable after unbinding.
        target.toolbarTitle = null;
        target.tvWifiSsid2 = null;
        target.rlWifiSsidBtn = null;
        target.rlWifiPswBtn = null;
        target.editWifiPassword = null;
        target.connectionBtn = null;
        target.connectWifiPrompt = null;

        rlWifiSsidBtnView.setOnClickListener(null);
        rlWifiSsidBtnView = null;
        connectionBtnView.setOnClickListener(null);
        connectionBtnView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
