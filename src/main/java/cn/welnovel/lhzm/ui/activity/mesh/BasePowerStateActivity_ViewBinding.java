/*
 * Binds BasePowerStateActivity's six view fields from its inflated layout and sends clicks on the
 * default-settings panel and on the two mode rows to onViewClicked, which picks the action by view
 * id. A missing id or a wrong view type throws while the binding is being built. unbind() can run
 * only once; it clears the fields and detaches all three listeners.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class BasePowerStateActivity_ViewBinding implements Unbinder {
    private BasePowerStateActivity target;

    /**
     * These three references exist only so unbind() can detach the listeners; the two mode rows
     * have no field on the activity.
     */
    private View viewSettingDefault;

    private View viewModel1;

    private View viewModel2;

    @UiThread
    public BasePowerStateActivity_ViewBinding(final BasePowerStateActivity target, View source) {
        this.target = target;

        View view;
        target.tvAppointData = Utils.findRequiredViewAsType(source, R.id.av4, "field 'tvAppointData'", TextView.class);
        target.checkModel1 = Utils.findRequiredViewAsType(source, R.id.j2, "field 'checkModel1'", ImageView.class);
        target.checkModel2 = Utils.findRequiredViewAsType(source, R.id.j3, "field 'checkModel2'", ImageView.class);
        target.ivColorBlock = Utils.findRequiredViewAsType(source, R.id.ww, "field 'ivColorBlock'", ImageView.class);
        target.tvLastState = Utils.findRequiredViewAsType(source, R.id.azi, "field 'tvLastState'", TextView.class);
        // One lookup serves both the rlSettingDefault field and the click target, and the
        // description names both for the error message.
        view = Utils.findRequiredView(source, R.id.ajj, "field 'rlSettingDefault' and method 'onViewClicked'");
        target.rlSettingDefault = Utils.castView(view, R.id.ajj, "field 'rlSettingDefault'", LinearLayout.class);
        viewSettingDefault = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The local variable view is reused for each lookup, so its current value is copied into a
        // field before it is reassigned.
        view = Utils.findRequiredView(source, R.id.aia, "method 'onViewClicked'");
        viewModel1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aib, "method 'onViewClicked'");
        viewModel2 = view;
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
        // target is set to null before clearing, so a repeated call throws IllegalStateException.
        BasePowerStateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAppointData = null;
        target.checkModel1 = null;
        target.checkModel2 = null;
        target.ivColorBlock = null;
        target.tvLastState = null;
        target.rlSettingDefault = null;

        // Removing the listeners breaks the reference each one holds to the activity through the
        // captured target.
        viewSettingDefault.setOnClickListener(null);
        viewSettingDefault = null;
        viewModel1.setOnClickListener(null);
        viewModel1 = null;
        viewModel2.setOnClickListener(null);
        viewModel2 = null;
    }
}
