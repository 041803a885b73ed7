/*
 * Wires the scene-setting screen's list and hint text view into the activity's fields, and clears
 * them again on unbind.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class MeshRemoteSceneSettingActivity_ViewBinding implements Unbinder {
    private MeshRemoteSceneSettingActivity target;

    /**
     * Utils.findRequiredViewAsType throws if either view is missing from the layout or has another
     * type.
     */
    @UiThread
    public MeshRemoteSceneSettingActivity_ViewBinding(MeshRemoteSceneSettingActivity target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.akp, "field 'rvList'", RecyclerView.class);
        target.titleHint = Utils.findRequiredViewAsType(source, R.id.ate, "field 'titleHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshRemoteSceneSettingActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
        target.titleHint = null;
    }
}
