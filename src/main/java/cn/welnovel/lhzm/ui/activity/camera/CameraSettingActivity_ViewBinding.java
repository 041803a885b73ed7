/*
 * Connects CameraSettingActivity's annotated fields and click handler to its layout. The
 * constructor looks up five required views into the activity's fields, and sends clicks on five
 * other views to onViewClicked through debouncing listeners. Those clicked views are kept so that
 * unbind can later remove their listeners. unbind clears the fields and views and may run only
 * once.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.hle.mankasmart.R;

public class CameraSettingActivity_ViewBinding implements Unbinder {
    private CameraSettingActivity target;

    /**
     * References to the clickable views, kept only so that unbind can remove their listeners.
     */
    private View videoPathView;
    private View moveDetectionView;
    private View timeZoneView;
    private View mirrorView;
    private View reverseView;

    @UiThread
    public CameraSettingActivity_ViewBinding(final CameraSettingActivity target, View source) {
        this.target = target;

        View view;
        target.tvDetectionType = Utils.findRequiredViewAsType(source, R.id.ax2, "field 'tvDetectionType'", TextView.class);
        target.mSdbMirror = Utils.findRequiredViewAsType(source, R.id.alu, "field 'mSdbMirror'", SettingDeviceButton.class);
        target.mSdbMreverse = Utils.findRequiredViewAsType(source, R.id.alv, "field 'mSdbMreverse'", SettingDeviceButton.class);
        target.mTvTimeZone = Utils.findRequiredViewAsType(source, R.id.b3x, "field 'mTvTimeZone'", TextView.class);
        target.mTvSdkState = Utils.findRequiredViewAsType(source, R.id.b2o, "field 'mTvSdkState'", TextView.class);
        view = Utils.findRequiredView(source, R.id.a5l, "method 'onViewClicked'");
        videoPathView = view;
        // DebouncingOnClickListener drops a click that comes in right after another, so a quick
        // double tap cannot flip the mirror or reverse flag twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a54, "method 'onViewClicked'");
        moveDetectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a69, "method 'onViewClicked'");
        timeZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a3s, "method 'onViewClicked'");
        mirrorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a3t, "method 'onViewClicked'");
        reverseView = view;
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
        CameraSettingActivity target = this.target;
        // A second call to unbind fails here, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvDetectionType = null;
        target.mSdbMirror = null;
        target.mSdbMreverse = null;
        target.mTvTimeZone = null;
        target.mTvSdkState = null;

        // Removing the listeners stops clicks from reaching an activity whose fields are now null.
        videoPathView.setOnClickListener(null);
        videoPathView = null;
        moveDetectionView.setOnClickListener(null);
        moveDetectionView = null;
        timeZoneView.setOnClickListener(null);
        timeZoneView = null;
        mirrorView.setOnClickListener(null);
        mirrorView = null;
        reverseView.setOnClickListener(null);
        reverseView = null;
    }
}
