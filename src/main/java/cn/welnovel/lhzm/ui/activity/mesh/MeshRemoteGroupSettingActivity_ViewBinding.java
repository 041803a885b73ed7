/*
 * Connects MeshRemoteGroupSettingActivity to its layout. The constructor finds each required view
 * by id and stores it in the activity's fields. It also routes clicks on the er view through a
 * debouncing listener to onViewClick. unbind clears those fields and the click listener and may be
 * called only once.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class MeshRemoteGroupSettingActivity_ViewBinding implements Unbinder {
    private MeshRemoteGroupSettingActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View bindingView;

    @UiThread
    public MeshRemoteGroupSettingActivity_ViewBinding(final MeshRemoteGroupSettingActivity target, View source) {
        this.target = target;

        View view;
        target.familyRoomName = Utils.findRequiredViewAsType(source, R.id.qm, "field 'familyRoomName'", TextView.class);
        target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.akl, "field 'rvDeviceList'", RecyclerView.class);
        target.noBinding = Utils.findRequiredViewAsType(source, R.id.ab4, "field 'noBinding'", RelativeLayout.class);
        // One view serves as both the binding field and the click source, so it is found once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.er, "field 'binding' and method 'onViewClick'");
        target.binding = Utils.castView(view, R.id.er, "field 'binding'", TextView.class);
        bindingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshRemoteGroupSettingActivity target = this.target;
        // A second call finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.familyRoomName = null;
        target.rvDeviceList = null;
        target.noBinding = null;
        target.binding = null;

        bindingView.setOnClickListener(null);
        bindingView = null;

    }
}
