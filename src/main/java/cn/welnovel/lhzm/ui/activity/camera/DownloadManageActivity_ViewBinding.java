/*
 * Binds DownloadManageActivity's views and clicks by resource id. The constructor looks up each
 * view, stores it in the activity's package-private field, and routes clicks on the right-hand
 * text, the delete button and the cancel button to UIClick. unbind reverses all of this exactly
 * once.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class DownloadManageActivity_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind; a null value marks the binding as already released.
     */
    private DownloadManageActivity target;
    private View txRightView;
    private View btnDelView;
    private View btnCancelView;

    @UiThread
    public DownloadManageActivity_ViewBinding(final DownloadManageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted text names the field in that error.
        target.rlDownloading = Utils.findRequiredViewAsType(source, R.id.akn, "field 'rlDownloading'", RecyclerView.class);
        target.llNoDownloadTask = Utils.findRequiredViewAsType(source, R.id.a5_, "field 'llNoDownloadTask'", LinearLayout.class);
        // These three views are kept in fields of their own so unbind can remove their click
        // listeners.
        view = Utils.findRequiredView(source, R.id.b21, "field 'txRight' and method 'UIClick'");
        target.txRight = Utils.castView(view, R.id.b21, "field 'txRight'", TextView.class);
        txRightView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a double tap runs UIClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.rlEdit = Utils.findRequiredViewAsType(source, R.id.ahc, "field 'rlEdit'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.fq, "field 'btnDel' and method 'UIClick'");
        target.btnDel = Utils.castView(view, R.id.fq, "field 'btnDel'", TextView.class);
        btnDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fm, "field 'btnCancel' and method 'UIClick'");
        target.btnCancel = Utils.castView(view, R.id.fm, "field 'btnCancel'", TextView.class);
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target null and throws IllegalStateException instead of clearing
        // twice.
        DownloadManageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rlDownloading = null;
            target.llNoDownloadTask = null;
            target.txRight = null;
            target.rlEdit = null;
            target.btnDel = null;
            target.btnCancel = null;
            // The listeners are removed before the references are dropped, so a released view no
            // longer calls back into the activity.
            this.txRightView.setOnClickListener(null);
            this.txRightView = null;
            this.btnDelView.setOnClickListener(null);
            this.btnDelView = null;
            this.btnCancelView.setOnClickListener(null);
            this.btnCancelView = null;
        }
    }
}
