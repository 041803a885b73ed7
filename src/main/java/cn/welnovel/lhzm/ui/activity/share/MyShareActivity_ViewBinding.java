/*
 * Binds MyShareActivity's views from a root view and routes taps on four views to its UIClick
 * method. Each field view is found by id and cast to its field's type before being stored on the
 * activity. The four clickable views are also kept here so unbind can later detach their listeners
 * and clear the activity's fields. After the first call, unbind cannot be run again.
 */
package cn.welnovel.lhzm.ui.activity.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.dropdownview.DropdownListView;

import com.hle.mankasmart.R;

public class MyShareActivity_ViewBinding implements Unbinder {
    private MyShareActivity target;
    /**
     * These four clickable views are held only so unbind can remove their listeners. The family
     * switch and back views have no fields on the activity.
     */
    private View familySwitchView;
    private View maskView;
    private View toolbarBackView;
    private View toolbarRightView;

    @UiThread
    public MyShareActivity_ViewBinding(final MyShareActivity myShareActivity, View view) {
        this.target = myShareActivity;
        myShareActivity.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.au7, "field 'toolbarTitle'", TextView.class);
        // The toolbar's right text is both a field and a click target, so it is found as a plain
        // View first and then cast. The description text names the field and method for the error
        // raised when the view is missing.
        View findRequiredView = Utils.findRequiredView(view, R.id.au6, "field 'toolbarRight' and method 'UIClick'");
        myShareActivity.toolbarRight = Utils.castView(findRequiredView, R.id.au6, "field 'toolbarRight'", TextView.class);
        this.toolbarRightView = findRequiredView;
        // Every listener passes the tapped view on, and UIClick chooses its branch by the view's
        // id.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                myShareActivity.UIClick(view2);
            }
        });
        myShareActivity.tvFamilyName = Utils.findRequiredViewAsType(view, R.id.ay9, "field 'tvFamilyName'", TextView.class);
        myShareActivity.ivGroup = Utils.findRequiredViewAsType(view, R.id.y6, "field 'ivGroup'", ImageView.class);
        myShareActivity.shareDetailsRecyclerView = Utils.findRequiredViewAsType(view, R.id.anw, "field 'shareDetailsRecyclerView'", RecyclerView.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.a8u, "field 'mask' and method 'UIClick'");
        // The mask field is typed View, so the found view is stored without a cast.
        myShareActivity.mask = findRequiredView2;
        this.maskView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                myShareActivity.UIClick(view2);
            }
        });
        myShareActivity.familyListView = Utils.findRequiredViewAsType(view, R.id.qh, "field 'familyListView'", DropdownListView.class);
        View findRequiredView3 = Utils.findRequiredView(view, R.id.au5, "method 'UIClick'");
        this.toolbarBackView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                myShareActivity.UIClick(view2);
            }
        });
        // The family switch is bound for its click only. UIClick uses it to open or close the room
        // dropdown.
        View findRequiredView4 = Utils.findRequiredView(view, R.id.ahm, "method 'UIClick'");
        this.familySwitchView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                myShareActivity.UIClick(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyShareActivity myShareActivity = this.target;
        // A second call throws because the target reference was cleared the first time.
        if (myShareActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        myShareActivity.toolbarTitle = null;
        myShareActivity.toolbarRight = null;
        myShareActivity.tvFamilyName = null;
        myShareActivity.ivGroup = null;
        myShareActivity.shareDetailsRecyclerView = null;
        myShareActivity.mask = null;
        myShareActivity.familyListView = null;
        // Listeners are removed so the views no longer reference the activity through their
        // anonymous listeners.
        this.toolbarRightView.setOnClickListener(null);
        this.toolbarRightView = null;
        this.maskView.setOnClickListener(null);
        this.maskView = null;
        this.toolbarBackView.setOnClickListener(null);
        this.toolbarBackView = null;
        this.familySwitchView.setOnClickListener(null);
        this.familySwitchView = null;
    }
}
