/*
 * Connects the activity's annotated fields to views found under the given root view. Clicks on the
 * back and right toolbar views are sent to UIClick through DebouncingOnClickListener. The
 * constructor does all the binding, and unbind clears the fields and listeners; it works once, and
 * a second call throws IllegalStateException.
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

import cn.welnovel.lhzm.widget.LoginAutoCompleteEdit;

import com.hle.mankasmart.R;

public class MeshLightModifyRoomNameActivity_ViewBinding implements Unbinder {

    private MeshLightModifyRoomNameActivity target;

    /**
     * The two clickable views are kept so that unbind can remove their listeners.
     */
    private View backView;
    private View rightView;

    @UiThread
    public MeshLightModifyRoomNameActivity_ViewBinding(final MeshLightModifyRoomNameActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the quoted description if the id is missing from the
        // layout. The same view is stored in toolbarBack and also given the click listener.
        view = Utils.findRequiredView(source, R.id.au5, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R.id.au5, "field 'toolbarBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);

        view = Utils.findRequiredView(source, R.id.au6, "field 'toolbarRight' and method 'UIClick'");
        target.toolbarRight = Utils.castView(view, R.id.au6, "field 'toolbarRight'", TextView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        // editGroupRename is bound last and has no listener, so unbind only clears its field.
        target.editGroupRename = Utils.findRequiredViewAsType(source, R.id.o9,
                "field 'editGroupRename'", LoginAutoCompleteEdit.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshLightModifyRoomNameActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a repeated unbind is caught by the check
        // above.
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbarRight = null;
        target.editGroupRename = null;

        backView.setOnClickListener(null);
        backView = null;
        rightView.setOnClickListener(null);
        rightView = null;
    }
}
