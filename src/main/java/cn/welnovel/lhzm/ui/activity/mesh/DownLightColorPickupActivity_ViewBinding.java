/*
 * Wires DownLightColorPickupActivity's view fields and click handlers to views found under a root
 * view, and undoes both on unbind. The switch, front-camera, back and confirm views all send their
 * clicks to onViewClicked, which tells them apart by id. Each clicked view is kept in a field so
 * that unbind can remove its listener.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class DownLightColorPickupActivity_ViewBinding implements Unbinder {
    private DownLightColorPickupActivity target;

    private View viewSwitchBtn;
    private View viewFrontCameraBtn;
    private View viewBack;
    private View viewConfirm;

    @UiThread
    public DownLightColorPickupActivity_ViewBinding(DownLightColorPickupActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, com.coder.ffmpeg.R.id.content, "field 'content'", FrameLayout.class);
        target.tvColor = Utils.findRequiredViewAsType(source, R.id.aw3, "field 'tvColor'", TextView.class);
        View view;
        // The view is found once as a plain View, so the same instance serves both the typed field
        // and the click listener.
        view = Utils.findRequiredView(source, R.id.aqr, "field 'switchBtn' and method 'onViewClicked'");
        target.switchBtn = Utils.castView(view, R.id.aqr, "field 'switchBtn'", ImageView.class);
        viewSwitchBtn = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that follows too closely on
        // another, so one tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rw, "field 'frontCameraBtn' and method 'onViewClicked'");
        target.frontCameraBtn = Utils.castView(view, R.id.rw, "field 'frontCameraBtn'", ImageView.class);
        viewFrontCameraBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Back and confirm only get listeners; the activity holds no field for them.
        view = Utils.findRequiredView(source, R.id.au5, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.kp, "method 'onViewClicked'");
        viewConfirm = view;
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
        DownLightColorPickupActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing anything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.content = null;
        target.tvColor = null;
        target.switchBtn = null;
        target.frontCameraBtn = null;

        // Listeners are detached so that the views no longer call into the activity after unbind.
        viewSwitchBtn.setOnClickListener(null);
        viewSwitchBtn = null;
        viewFrontCameraBtn.setOnClickListener(null);
        viewFrontCameraBtn = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
