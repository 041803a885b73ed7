/*
 * Connects FamilySetActivity's annotated view fields and its UIClick method to the views of the
 * activity layout. The constructor looks up each view by id, assigns the seven fields, and
 * attaches a listener that forwards clicks to UIClick to each of the five clickable views. unbind
 * undoes all of this, and the bindings can be cleared only once.
 */
package cn.welnovel.lhzm.ui.activity.family;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class FamilySetActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings are already cleared.
     */
    private FamilySetActivity target;

    /**
     * The clickable views are kept only so that unbind can detach their listeners.
     */
    private View backView;
    private View roomManageView;
    private View shareManageView;
    private View editFamilyView;
    private View addressView;

    /**
     * Each lookup by id fails with an exception when the view is missing or of the wrong type, and
     * its message names the field or method concerned.
     */
    @UiThread
    public FamilySetActivity_ViewBinding(final FamilySetActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.au7, "field 'toolbarTitle'", TextView.class);
        target.tvFamilyName = Utils.findRequiredViewAsType(source, R.id.ay9, "field 'tvFamilyName'", TextView.class);
        target.tvRoomNumber = Utils.findRequiredViewAsType(source, R.id.b29, "field 'tvRoomNumber'", TextView.class);
        target.tvFamilyLocation = Utils.findRequiredViewAsType(source, R.id.ay7, "field 'tvFamilyLocation'", TextView.class);
        target.tvFamilyDetailedAddress = Utils.findRequiredViewAsType(source, R.id.ay6, "field 'tvFamilyDetailedAddress'", TextView.class);
        target.shareDetailsRecyclerView = Utils.findRequiredViewAsType(source, R.id.anw, "field 'shareDetailsRecyclerView'", RecyclerView.class);
        target.rlShareDetails = Utils.findRequiredViewAsType(source, R.id.ajk, "field 'rlShareDetails'", RelativeLayout.class);
        // All five listeners forward to the same UIClick method. DebouncingOnClickListener drops a
        // second click that arrives before the first one has been handled.
        view = Utils.findRequiredView(source, R.id.au5, "method 'UIClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ahl, "method 'UIClick'");
        editFamilyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aj7, "method 'UIClick'");
        roomManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ahk, "method 'UIClick'");
        addressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.b6h, "method 'UIClick'");
        shareManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
    }

    /**
     * A second call throws IllegalStateException. Otherwise it clears the target, the view fields
     * and the click listeners, so the views no longer hold references to the activity.
     */
    @CallSuper
    @Override
    public void unbind() {
        FamilySetActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarTitle = null;
        target.tvFamilyName = null;
        target.tvRoomNumber = null;
        target.tvFamilyLocation = null;
        target.tvFamilyDetailedAddress = null;
        target.shareDetailsRecyclerView = null;
        target.rlShareDetails = null;

        backView.setOnClickListener(null);
        backView = null;
        editFamilyView.setOnClickListener(null);
        editFamilyView = null;
        roomManageView.setOnClickListener(null);
        roomManageView = null;
        addressView.setOnClickListener(null);
        addressView = null;
        shareManageView.setOnClickListener(null);
        shareManageView = null;
    }
}
