/*
 * Connects the result screen's views and click handlers to its layout. The constructor looks up
 * the list, the counter and three clickable text views by id, stores them in the activity's
 * fields, and routes clicks on the three views to onViewClicked. unbind clears all of it.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class MeshLightAddResultListActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private MeshLightAddResultListActivity target;

    /**
     * The clickable views are kept so that unbind can detach their listeners.
     */
    private View viewRight;
    private View viewNext;
    private View viewGuide;

    @UiThread
    public MeshLightAddResultListActivity_ViewBinding(MeshLightAddResultListActivity target, View source) {
        this.target = target;

        View view;
        target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.akl, "field 'rvDeviceList'", RecyclerView.class);
        target.tvSuccessNumber = Utils.findRequiredViewAsType(source, R.id.b3b, "field 'tvSuccessNumber'", TextView.class);
        // A required lookup fails at once when the id is missing; the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.b21, "field 'tvRight'", TextView.class);
        viewRight = view;
        // The debouncing listener ignores further clicks that arrive while one is still being
        // handled, so onViewClicked is not run twice by a rapid double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ayv, "field 'tvGuide' and method 'onViewClicked'");
        target.tvGuide = Utils.castView(view, R.id.ayv, "field 'tvGuide'", TextView.class);
        viewGuide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aau, "field 'next' and method 'onViewClicked'");
        target.next = Utils.castView(view, R.id.aau, "field 'next'", TextView.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MeshLightAddResultListActivity target = this.target;
        // A second unbind throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDeviceList = null;
        target.tvSuccessNumber = null;
        target.tvRight = null;
        target.tvGuide = null;
        target.next = null;

        // Removing the listeners stops these views from holding the activity through them.
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewGuide.setOnClickListener(null);
        viewGuide = null;
    }
}
