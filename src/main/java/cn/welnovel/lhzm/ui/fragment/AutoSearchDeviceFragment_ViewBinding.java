/*
 * Connects AutoSearchDeviceFragment's fields to views in its layout and routes clicks on three
 * views to the fragment's viewClick. The constructor looks up each view by id under the given
 * root, stores the typed view in the fragment, and keeps the clickable ones in its own fields.
 * unbind later clears the fragment's fields and removes the listeners, and it may run only once
 * per binding.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class AutoSearchDeviceFragment_ViewBinding implements Unbinder {
    private AutoSearchDeviceFragment target;

    /**
     * Kept so unbind can detach the click listeners. The view with id afw has no fragment field
     * and is reachable only through clickView.
     */
    private View bluetoothScanningView;
    private View wifiScanningView;
    private View clickView;

    @UiThread
    public AutoSearchDeviceFragment_ViewBinding(final AutoSearchDeviceFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws IllegalStateException, naming the quoted field, when the id is
        // absent from the layout or the view has another type.
        target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.akl, "field 'rvDeviceList'", RecyclerView.class);
        target.startSearching = Utils.findRequiredViewAsType(source, R.id.apm, "field 'startSearching'", ImageView.class);
        target.stillSearching = Utils.findRequiredViewAsType(source, R.id.apz, "field 'stillSearching'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.et, "field 'bluetoothScanning' and method 'viewClick'");
        target.bluetoothScanning = Utils.castView(view, R.id.et, "field 'bluetoothScanning'", TextView.class);
        bluetoothScanningView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
        // been posted back to the main thread, so rapid repeat taps call viewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.b7l, "field 'wifiScanning' and method 'viewClick'");
        target.wifiScanning = Utils.castView(view, R.id.b7l, "field 'wifiScanning'", TextView.class);
        wifiScanningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        target.scanningMeshHint = Utils.findRequiredViewAsType(source, R.id.al5, "field 'scanningMeshHint'", TextView.class);
        target.scanningWifiHint = Utils.findRequiredViewAsType(source, R.id.al6, "field 'scanningWifiHint'", TextView.class);
        target.wifiDeviceHint = Utils.findRequiredViewAsType(source, R.id.b7g, "field 'wifiDeviceHint'", TextView.class);
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.b6j, "field 'viewFlipper'", ViewFlipper.class);
        // This view is bound only for its click, so no cast is done.
        view = Utils.findRequiredView(source, R.id.afw, "method 'viewClick'");
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoSearchDeviceFragment target = this.target;
        // A second call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDeviceList = null;
        target.startSearching = null;
        target.stillSearching = null;
        target.bluetoothScanning = null;
        target.wifiScanning = null;
        target.scanningMeshHint = null;
        target.scanningWifiHint = null;
        target.wifiDeviceHint = null;
        target.viewFlipper = null;

        // Listeners are removed so the views no longer call into the fragment, then the references
        // are dropped.
        bluetoothScanningView.setOnClickListener(null);
        bluetoothScanningView = null;
        wifiScanningView.setOnClickListener(null);
        wifiScanningView = null;
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
