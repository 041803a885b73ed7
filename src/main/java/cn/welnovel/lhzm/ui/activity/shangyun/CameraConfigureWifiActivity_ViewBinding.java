/*
 * Connects a CameraConfigureWifiActivity to its layout. It assigns seven required views to the
 * activity's fields and sends clicks on three views, the hint and connect buttons and the toolbar
 * item au5, to the single UIClick method. The activity tells those three apart by view id. The
 * listener-bearing views are also kept here so that unbind can detach them. The binding must be
 * built on the UI thread, and unbind is allowed once.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;
import com.library.widget.PasswordEditText;

public class CameraConfigureWifiActivity_ViewBinding implements Unbinder {
    private CameraConfigureWifiActivity target;

    private View configureWifiHintView;
    private View connectionView;
    private View toolbarBackView;

    @UiThread
    public CameraConfigureWifiActivity_ViewBinding(final CameraConfigureWifiActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.tvConfigureWifi = Utils.findRequiredViewAsType(source, R.id.awb, "field 'tvConfigureWifi'", TextView.class);
        target.tvWifiSsid2 = Utils.findRequiredViewAsType(source, R.id.b57, "field 'tvWifiSsid2'", TextView.class);
        // The password field must be the library's PasswordEditText, because the activity later
        // attaches its empty-state listener; any other view type makes this lookup throw.
        target.editWifiPassword = Utils.findRequiredViewAsType(source, R.id.of, "field 'editWifiPassword'", PasswordEditText.class);
        target.rlWifiPswBtn = Utils.findRequiredViewAsType(source, R.id.ak5, "field 'rlWifiPswBtn'", RelativeLayout.class);
        // The lookup and the cast are separate steps because the same view is needed both as the
        // typed field and as the click source kept for unbind.
        view = Utils.findRequiredView(source, R.id.kn, "field 'configureWifiHintBtn' and method 'UIClick'");
        target.configureWifiHintBtn = Utils.castView(view, R.id.kn, "field 'configureWifiHintBtn'", TextView.class);
        configureWifiHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.kx, "field 'connectionBtn' and method 'UIClick'");
        target.connectionBtn = Utils.castView(view, R.id.kx, "field 'connectionBtn'", TextView.class);
        connectionView = view;
        // Debounced like the others, so a double tap on connect cannot start the next setup screen
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // This id gets only a click handler and no field, so just the listener reference is kept.
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        toolbarBackView = view;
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
        CameraConfigureWifiActivity target = this.target;
        // Taking target into a local and clearing the field first makes a repeated unbind fail
        // loudly instead of working on released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.tvConfigureWifi = null;
        target.tvWifiSsid2 = null;
        target.editWifiPassword = null;
        target.rlWifiPswBtn = null;
        target.configureWifiHintBtn = null;
        target.connectionBtn = null;

        // The listeners are detached because each one holds the activity; otherwise the views
        // would keep it alive after unbind.
        configureWifiHintView.setOnClickListener(null);
        configureWifiHintView = null;
        connectionView.setOnClickListener(null);
        connectionView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
