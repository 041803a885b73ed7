/*
 * Connects the four wheel fields of a MeshLightTimingView to views that it finds by id under a
 * given root view. unbind sets those fields back to null and can run only once.
 */
package cn.welnovel.lhzm.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.contrarywind.view.WheelView;
import com.hle.mankasmart.R;

public class MeshLightTimingView_ViewBinding implements Unbinder {
    private MeshLightTimingView target;

    @UiThread
    public MeshLightTimingView_ViewBinding(MeshLightTimingView target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is absent or the view is not a
        // WheelView.
        target.startHourWheelView = Utils.findRequiredViewAsType(source, R.id.apj, "field 'startHourWheelView'", WheelView.class);
        target.startMinuteWheelView = Utils.findRequiredViewAsType(source, R.id.apk, "field 'startMinuteWheelView'", WheelView.class);
        target.endHourWheelView = Utils.findRequiredViewAsType(source, R.id.p5, "field 'endHourWheelView'", WheelView.class);
        target.endMinuteWheelView = Utils.findRequiredViewAsType(source, R.id.p6, "field 'endMinuteWheelView'", WheelView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshLightTimingView target = this.target;
        // A second unbind call throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.startHourWheelView = null;
        target.startMinuteWheelView = null;
        target.endHourWheelView = null;
        target.endMinuteWheelView = null;
    }
}
