/*
 * Binds the help page's WebView by id into the activity and clears it on unbind; a second unbind
 * throws.
 */
package cn.welnovel.lhzm.ui.activity.adddevice;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class ConnectHelpActivity_ViewBinding implements Unbinder {
    private ConnectHelpActivity target;

    @UiThread
    public ConnectHelpActivity_ViewBinding(ConnectHelpActivity target, View source) {
        this.target = target;

        // The view must exist in the layout and be a WebView, otherwise binding fails when this
        // object is created.
        target.webView = Utils.findRequiredViewAsType(source, R.id.b76, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConnectHelpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
