/*
 * Connects SocketFragment's four view fields to the views of its layout and routes clicks on the
 * status icon to UIClick. The constructor fails if any id is missing or of the wrong type. unbind
 * nulls the fields and removes the icon's listener, and may run only once per binding.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.countdownview.CountdownView;

import com.hle.mankasmart.R;

public class SocketFragment_ViewBinding implements Unbinder {
    private SocketFragment target;
    private View viewSocketStatus;

    @UiThread
    public SocketFragment_ViewBinding(final SocketFragment target, View source) {
        this.target = target;
        // The status icon is found untyped and kept in viewSocketStatus, so its listener can still
        // be removed after the fragment field is nulled.
        viewSocketStatus = Utils.findRequiredView(source, R.id.a0b, "field 'ivSocketStatus' and method 'UIClick'");
        target.ivSocketStatus = Utils.castView(viewSocketStatus, R.id.a0b, "field 'ivSocketStatus'", ImageView.class);
        // The debouncing listener drops a click arriving before the previous one is handled, so a
        // double tap sends one switch command.
        viewSocketStatus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.tvSocketStatus = Utils.findRequiredViewAsType(source, R.id.b31, "field 'tvSocketStatus'", TextView.class);
        target.countdownView = Utils.findRequiredViewAsType(source, R.id.l_, "field 'countdownView'", CountdownView.class);
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.b40, "field 'tvTimer'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SocketFragment target = this.target;
        // A second unbind fails here rather than touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSocketStatus = null;
        target.tvSocketStatus = null;
        target.countdownView = null;
        target.tvTimer = null;

        viewSocketStatus.setOnClickListener(null);
        viewSocketStatus = null;
    }
}
