/*
 * Binds the toolbar, the progress ring and the two status icons into MeshLightAddResultActivity,
 * and sends toolbar-back clicks to UIClick. Every lookup is required, so a missing or wrongly
 * typed view throws when the constructor runs. unbind nulls the fields and detaches the back
 * listener.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.RingProgressView;

import com.hle.mankasmart.R;

public class MeshLightAddResultActivity_ViewBinding implements Unbinder {
    private MeshLightAddResultActivity target;

    /**
     * Kept so that unbind can remove the click listener from the back view.
     */
    private View backView;

    @UiThread
    public MeshLightAddResultActivity_ViewBinding(final MeshLightAddResultActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        // The back view is looked up once and serves as both a field and a click target, so the
        // lookup description names both.
        view = Utils.findRequiredView(source, R.id.au5, "field 'toolbarBack' and method 'UIClick'");
        // castView checks that the view found is a TextView and throws with the field description
        // if it is not.
        target.toolbarBack = Utils.castView(view, R.id.au5, "field 'toolbarBack'", TextView.class);
        backView = view;
        // Debounced, so a quick double tap on back reaches UIClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.progress = Utils.findRequiredViewAsType(source, R.id.ae1, "field 'progress'", RingProgressView.class);
        target.ivDeviceConnect = Utils.findRequiredViewAsType(source, R.id.xb, "field 'ivDeviceConnect'", ImageView.class);
        target.ivInitializing = Utils.findRequiredViewAsType(source, R.id.yh, "field 'ivInitializing'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshLightAddResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.toolbarBack = null;
        target.progress = null;
        target.ivDeviceConnect = null;
        target.ivInitializing = null;

        // Removing the listener stops the detached view from calling UIClick on an unbound
        // activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
