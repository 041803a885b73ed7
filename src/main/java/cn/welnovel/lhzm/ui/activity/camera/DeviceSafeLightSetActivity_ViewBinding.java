/*
 * Wires the settings activity's views to its fields and its click handler. The constructor looks
 * up each required view by id, stores five display views in the activity and attaches a debouncing
 * click listener to eight action views. Every listener calls onViewClicked, which tells the views
 * apart by id. The action views are kept here so unbind can detach their listeners; unbind also
 * nulls the activity's view fields, which onDataReceived checks before it updates the storage
 * label.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class DeviceSafeLightSetActivity_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind, so a null value marks the bindings as already released.
     */
    private DeviceSafeLightSetActivity target;

    /**
     * These action views are held only so unbind can remove the click listeners set on them.
     */
    private View viewCameraSetting;
    private View viewEnvironmentSet;
    private View viewRename;
    private View viewRemoveDevice;
    private View viewFormatSd;
    private View viewDeviceInfo;
    private View viewFirmwareUpgrade;
    private View viewMessagePush;

    @UiThread
    public DeviceSafeLightSetActivity_ViewBinding(final DeviceSafeLightSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names the field or method in that failure message.
        target.mTvSdStatus = Utils.findRequiredViewAsType(source, R.id.b2l, "field 'mTvSdStatus'", TextView.class);
        target.firmwareUpgrade = Utils.findRequiredView(source, R.id.qt, "field 'firmwareUpgrade'");
        target.tvPushTime = Utils.findRequiredViewAsType(source, R.id.b1i, "field 'tvPushTime'", TextView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.axc, "field 'tvDeviceName'", TextView.class);
        target.tvDeviceConnectWifi = Utils.findRequiredViewAsType(source, R.id.ax4, "field 'tvDeviceConnectWifi'", TextView.class);
        view = Utils.findRequiredView(source, R.id.a39, "method 'onViewClicked'");
        viewCameraSetting = view;
        // The debouncing listener drops a click that arrives before the previous click has been
        // handled, so a quick double tap does not open two screens or send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a44, "method 'onViewClicked'");
        viewEnvironmentSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a3u, "method 'onViewClicked'");
        viewRename = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fz, "method 'onViewClicked'");
        viewRemoveDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a49, "method 'onViewClicked'");
        viewFormatSd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a3q, "method 'onViewClicked'");
        viewDeviceInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a3p, "method 'onViewClicked'");
        viewFirmwareUpgrade = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a3r, "method 'onViewClicked'");
        viewMessagePush = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceSafeLightSetActivity target = this.target;
        // A second unbind throws instead of passing silently, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are null, any channel reply that still reaches the activity skips the
        // storage label update.
        target.mTvSdStatus = null;
        target.firmwareUpgrade = null;
        target.tvPushTime = null;
        target.tvDeviceName = null;
        target.tvDeviceConnectWifi = null;

        // Each listener is removed before its reference is dropped, so the views no longer reach
        // the activity through their click callbacks.
        viewCameraSetting.setOnClickListener(null);
        viewCameraSetting = null;
        viewEnvironmentSet.setOnClickListener(null);
        viewEnvironmentSet = null;
        viewRename.setOnClickListener(null);
        viewRename = null;
        viewRemoveDevice.setOnClickListener(null);
        viewRemoveDevice = null;
        viewFormatSd.setOnClickListener(null);
        viewFormatSd = null;
        viewDeviceInfo.setOnClickListener(null);
        viewDeviceInfo = null;
        viewFirmwareUpgrade.setOnClickListener(null);
        viewFirmwareUpgrade = null;
        viewMessagePush.setOnClickListener(null);
        viewMessagePush = null;
    }
}
