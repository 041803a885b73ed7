/*
 * Connects BaseAddTimerActivity to its layout: the constructor finds eight required views by id
 * and assigns them to the activity's fields, and routes clicks on the back, scene and save views
 * to UIClick through debouncing listeners. unbind reverses this by clearing the fields and
 * listeners, and may be called only once.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.MeshLightTimingView;

import com.hle.mankasmart.R;

public class BaseAddTimerActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which is how unbind detects a second call.
     */
    private BaseAddTimerActivity activity;

    /**
     * Kept so unbind can detach the click listeners.
     */
    private View backButton;
    private View sceneButton;
    private View saveButton;

    /**
     * Each findRequiredViewAsType throws when the id is missing from source or has another type;
     * the quoted text names the field in that error.
     */
    @UiThread
    public BaseAddTimerActivity_ViewBinding(BaseAddTimerActivity activity, View source) {
        this.activity = activity;

        activity.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7,
                "field 'toolbarTitle'", TextView.class);

        activity.tvStartTime = Utils.findRequiredViewAsType(source, R.id.b35,
                "field 'tvStartTime'", TextView.class);

        activity.tvEndTime = Utils.findRequiredViewAsType(source, R.id.ay0,
                "field 'tvEndTime'", TextView.class);

        activity.tvTomorrow = Utils.findRequiredViewAsType(source, R.id.b4h,
                "field 'tvTomorrow'", TextView.class);

        activity.viewMeshLightTiming = Utils.findRequiredViewAsType(source, R.id.b6n,
                "field 'viewMeshLightTiming'", MeshLightTimingView.class);

        activity.tvRepeat = Utils.findRequiredViewAsType(source, R.id.b1p,
                "field 'tvRepeat'", TextView.class);

        activity.repeatRecyclerView = Utils.findRequiredViewAsType(source, R.id.afu,
                "field 'repeatRecyclerView'", RecyclerView.class);

        activity.tvApplicationScenario = Utils.findRequiredViewAsType(source, R.id.av3,
                "field 'tvApplicationScenario'", TextView.class);


        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not reach
        // UIClick twice.
        backButton = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.UIClick(view);
            }
        });

        sceneButton = Utils.findRequiredView(source, R.id.dq, "method 'UIClick'");
        sceneButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.UIClick(view);
            }
        });

        saveButton = Utils.findRequiredView(source, R.id.akx, "method 'UIClick'");
        saveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.UIClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseAddTimerActivity target = activity;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later call sees the bindings as gone.
        activity = null;

        target.toolbarTitle = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvTomorrow = null;
        target.viewMeshLightTiming = null;
        target.tvRepeat = null;
        target.repeatRecyclerView = null;
        target.tvApplicationScenario = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the activity.
        backButton.setOnClickListener(null);
        backButton = null;

        sceneButton.setOnClickListener(null);
        sceneButton = null;

        saveButton.setOnClickListener(null);
        saveButton = null;
    }
}
