/*
 * Binds the fragment's file list and empty-state layout from the inflated view by id, and clears
 * them on unbind. unbind may run only once; a second call throws IllegalStateException.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CameraVideoFragment_ViewBinding implements Unbinder {
    private CameraVideoFragment target;

    @UiThread
    public CameraVideoFragment_ViewBinding(CameraVideoFragment target, View view) {
        this.target = target;
        // Both views are required, so a layout lacking either id fails at binding time rather than
        // at first use.
        target.elvFiles = Utils.findRequiredViewAsType(view, R.id.oj, "field 'elvFiles'", ExpandableListView.class);
        target.llEmpty = Utils.findRequiredViewAsType(view, R.id.a42, "field 'llEmpty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraVideoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.elvFiles = null;
        target.llEmpty = null;
    }
}
