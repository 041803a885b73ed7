/*
 * Connects CloudStorageBuyActivity's product RecyclerView and buy button to its layout. The
 * constructor looks up the required views and sends buy clicks to onViewClicked through a
 * debouncing listener. The button is kept so that unbind, which may run only once, can remove its
 * listener and clear the references.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CloudStorageBuyActivity_ViewBinding implements Unbinder {
    private CloudStorageBuyActivity target;

    private View buyView;

    @UiThread
    public CloudStorageBuyActivity_ViewBinding(final CloudStorageBuyActivity target, View source) {
        this.target = target;

        View view;
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.akp, "field 'mRvList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fo, "method 'onViewClicked'");
        buyView = view;
        // The debouncing listener ignores a second click right after the first, which limits how
        // often one tap can open the purchase flow.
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
        CloudStorageBuyActivity target = this.target;
        // A second call to unbind fails, because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRvList = null;

        buyView.setOnClickListener(null);
        buyView = null;
    }
}
