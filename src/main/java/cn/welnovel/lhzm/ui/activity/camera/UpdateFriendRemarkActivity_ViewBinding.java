/*
 * Connects UpdateFriendRemarkActivity to its layout. It stores the edit field, the right title
 * text and the add-remark text in the activity's fields, and sends clicks on the right text to
 * onViewClicked. unbind clears the fields and the listener, and may run only once.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;
import com.library.widget.ClearEditText;

public class UpdateFriendRemarkActivity_ViewBinding implements Unbinder {
    private UpdateFriendRemarkActivity target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View rightView;

    @UiThread
    public UpdateFriendRemarkActivity_ViewBinding(final UpdateFriendRemarkActivity target, View source) {
        this.target = target;

        target.mEtName = Utils.findRequiredViewAsType(source, R.id.pn, "field 'mEtName'", ClearEditText.class);
        // The right title view is both a bound field and the save trigger; the debouncing listener
        // ignores repeated quick taps, which would otherwise send duplicate requests.
        View view = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.b21, "field 'tvRight'", TextView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.tvAddRemark = Utils.findRequiredViewAsType(source, R.id.auw, "field 'tvAddRemark'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateFriendRemarkActivity target = this.target;
        // A second call throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtName = null;
        target.tvRight = null;
        target.tvAddRemark = null;

        rightView.setOnClickListener(null);
        rightView = null;
    }
}
