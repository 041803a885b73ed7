/*
 * Binds CreateFamilyActivity's toolbar views and name field after inflation. The back and save
 * views both send their clicks through debouncing listeners to the same UIClick method, which
 * tells them apart by view id. The title and the edit field are only looked up. unbind nulls all
 * four fields and removes both listeners, and a second call throws IllegalStateException.
 */
package cn.welnovel.lhzm.ui.activity.family;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.LoginAutoCompleteEdit;

import com.hle.mankasmart.R;

public class CreateFamilyActivity_ViewBinding implements Unbinder {
    private CreateFamilyActivity target;

    private View toolbarBackView;
    private View toolbarRightView;

    @UiThread
    public CreateFamilyActivity_ViewBinding(final CreateFamilyActivity target, View source) {
        this.target = target;

        View view;
        // Back and save views are kept in their own fields so that unbind can detach each listener
        // separately.
        view = Utils.findRequiredView(source, R.id.au5, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R.id.au5, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.au6, "field 'toolbarRight' and method 'UIClick'");
        target.toolbarRight = Utils.castView(view, R.id.au6, "field 'toolbarRight'", TextView.class);
        toolbarRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.editRename = Utils.findRequiredViewAsType(source, R.id.oc, "field 'editRename'", LoginAutoCompleteEdit.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateFamilyActivity target = this.target;
        // Clearing target before the fields makes any later unbind call throw instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbarRight = null;
        target.editRename = null;

        // Removing the listeners stops clicks from reaching an activity whose fields are already
        // null.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;
    }
}
