/*
 * Wires a CameraPlayView to views found under a source view and undoes that wiring. The
 * constructor fills seven view fields of the target and sends clicks on one more view to its
 * UIClick method; unbind clears the same fields and that listener.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.shangyun.hw.HardWareTextureView;
import cn.welnovel.lhzm.widget.GestureGlSurfaceView;

import com.hle.mankasmart.R;

public class CameraPlayView_ViewBinding implements Unbinder {
    private CameraPlayView target;
    /**
     * Kept only so unbind can detach the click listener, since the clicked view has no field of
     * its own on the target.
     */
    private View uiClickView;

    @UiThread
    public CameraPlayView_ViewBinding(final CameraPlayView target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view has another type, so a
        // layout lacking any of these views fails here rather than later.
        target.mGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.sq, "field 'mGLSurfaceView'", GestureGlSurfaceView.class);
        target.mTextureView = Utils.findRequiredViewAsType(source, R.id.asc, "field 'mTextureView'", HardWareTextureView.class);
        target.cameraPlayLayout = Utils.findRequiredViewAsType(source, R.id.h8, "field 'cameraPlayLayout'", RelativeLayout.class);
        target.ivAnimLoading = Utils.findRequiredViewAsType(source, R.id.vv, "field 'ivAnimLoading'", ImageView.class);
        target.tvLoading = Utils.findRequiredViewAsType(source, R.id.azq, "field 'tvLoading'", TextView.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.a4x, "field 'llLoading'", LinearLayout.class);
        target.llySleep = Utils.findRequiredViewAsType(source, R.id.a7u, "field 'llySleep'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.b75, "method 'UIClick'");
        uiClickView = view;
        // The debouncing listener drops repeat clicks that arrive before it re-arms, so a quick
        // burst reaches UIClick once.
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
        CameraPlayView target = this.target;
        // Nulling target first makes any second call fail here instead of touching fields that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGLSurfaceView = null;
        target.mTextureView = null;
        target.cameraPlayLayout = null;
        target.ivAnimLoading = null;
        target.tvLoading = null;
        target.llLoading = null;
        target.llySleep = null;

        // Removing the listener breaks the path from the view back to the target held by the
        // anonymous class.
        uiClickView.setOnClickListener(null);
        uiClickView = null;
    }
}
