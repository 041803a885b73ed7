/*
 * Connects SYCameraAreaDetectionActivity to its layout. It finds the title, crop view, frame and
 * two buttons by id and stores them in the activity's fields. Clicks on the crop, delete and two
 * toolbar ids go to UIClick through debouncing listeners. The four clickable views are kept here
 * so that unbind, which may run only once, can detach their listeners and clear the fields.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.PhotoCropView;

import com.hle.mankasmart.R;

public class SYCameraAreaDetectionActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, which uses the null to detect a second call.
     */
    private SYCameraAreaDetectionActivity target;

    private View cropBtnView;
    private View deleteBtnView;
    private View backView;
    private View toolbarRightView;

    @UiThread
    public SYCameraAreaDetectionActivity_ViewBinding(final SYCameraAreaDetectionActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, com.hle.mankasmart.R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.photoCropView = Utils.findRequiredViewAsType(source, com.hle.mankasmart.R.id.ad4, "field 'photoCropView'", PhotoCropView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, com.hle.mankasmart.R.id.ru, "field 'frameLayout'", FrameLayout.class);

        // The crop button is both a field and a click source, so one lookup serves both: it is
        // cast to ImageView for the field and kept as a plain View for listener removal.
        View view = Utils.findRequiredView(source, com.hle.mankasmart.R.id.lg, "field 'cropBtn' and method 'UIClick'");
        target.cropBtn = Utils.castView(view, com.hle.mankasmart.R.id.lg, "field 'cropBtn'", ImageView.class);
        cropBtnView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so rapid taps do not run UIClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.UIClick(view);
            }
        });

        view = Utils.findRequiredView(source, com.hle.mankasmart.R.id.mj, "field 'deleteBtn' and method 'UIClick'");
        target.deleteBtn = Utils.castView(view, com.hle.mankasmart.R.id.mj, "field 'deleteBtn'", ImageView.class);
        deleteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.UIClick(view);
            }
        });

        // The two toolbar ids have no fields; they are looked up only to receive clicks, which
        // UIClick tells apart by view id.
        view = Utils.findRequiredView(source, com.hle.mankasmart.R.id.au5, "method 'UIClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.UIClick(view);
            }
        });

        view = Utils.findRequiredView(source, com.hle.mankasmart.R.id.au6, "method 'UIClick'");
        toolbarRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.UIClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SYCameraAreaDetectionActivity target = this.target;
        // A second unbind throws instead of running again on views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.photoCropView = null;
        target.frameLayout = null;
        target.cropBtn = null;
        target.deleteBtn = null;

        // Listeners are removed as well as the fields cleared, so these views can no longer call
        // into the released activity.
        cropBtnView.setOnClickListener(null);
        cropBtnView = null;
        deleteBtnView.setOnClickListener(null);
        deleteBtnView = null;
        backView.setOnClickListener(null);
        backView = null;
        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;
    }
}
