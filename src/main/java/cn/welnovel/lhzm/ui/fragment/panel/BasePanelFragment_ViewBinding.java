/*
 * Copies BasePanelFragment's view fields from the root view. These are three switch button
 * containers and, for each switch, status, room name, device name and offline hint texts, plus a
 * first-operation hint and the scene list. Each switch container gets a debounced click listener
 * calling UIClick and a long-click listener calling UILongClick. Three more views have no field
 * and get only the click listener. All six clickable views are stored privately so unbind can
 * remove their listeners after nulling the fields.
 */
package cn.welnovel.lhzm.ui.fragment.panel;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

/**
 * Binds the panel page: the three switch buttons go to UIClick and UILongClick, the diagram and the
 * all-on/all-off buttons to UIClick. Subclasses of BasePanelFragment use this binding.
 */
public class BasePanelFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the binding as already released.
     */
    private BasePanelFragment target;

    /**
     * One holder per clicked view, named after its id. They are kept only so unbind can detach the
     * listeners.
     */
    private View viewra;
    private View viewa7v;
    private View viewa7w;
    private View viewve;
    private View viewd9;
    private View viewabo;

    @UiThread
    public BasePanelFragment_ViewBinding(final BasePanelFragment target, View source) {
        this.target = target;

        View view;
        // The description names the field and both handler methods, so a missing view reports all
        // of them.
        view = Utils.findRequiredView(source, R.id.ra, "field 'flSwitch1Btn', method 'UIClick', and method 'UILongClick'");
        // castView throws unless this view is a FrameLayout. Switches 2 and 3 below must be
        // LinearLayouts, so every panel layout has to keep these types.
        target.flSwitch1Btn = Utils.castView(view, R.id.ra, "field 'flSwitch1Btn'", FrameLayout.class);
        viewra = view;
        // A repeat tap before the previous click has been handled is dropped, so one quick double
        // tap does not toggle a switch twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        // The result is whatever UILongClick returns. Returning true consumes the press, so the
        // click listener does not also fire when the finger lifts.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.UILongClick(p0);
            }
        });
        // Views bound only as fields need no holder, because no listener is attached to them.
        target.ivFirstOperationHint = Utils.findRequiredViewAsType(source, R.id.xy, "field 'ivFirstOperationHint'", ImageView.class);
        // Switch 2 is wired the same way as switch 1: click and long click, both forwarded to the
        // target.
        view = Utils.findRequiredView(source, R.id.a7v, "field 'llySwitch2Btn', method 'UIClick', and method 'UILongClick'");
        target.llySwitch2Btn = Utils.castView(view, R.id.a7v, "field 'llySwitch2Btn'", LinearLayout.class);
        viewa7v = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.UILongClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a7w, "field 'llySwitch3Btn', method 'UIClick', and method 'UILongClick'");
        target.llySwitch3Btn = Utils.castView(view, R.id.a7w, "field 'llySwitch3Btn'", LinearLayout.class);
        viewa7w = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.UILongClick(p0);
            }
        });
        // The fifteen text fields follow a fixed pattern per switch: status, room name, device
        // name and offline hint, for switches 1 to 3.
        target.sceneRecyclerView = Utils.findRequiredViewAsType(source, R.id.ale, "field 'sceneRecyclerView'", RecyclerView.class);
        target.tvSwitch1Status = Utils.findRequiredViewAsType(source, R.id.b3f, "field 'tvSwitch1Status'", TextView.class);
        target.tvSwitch2Status = Utils.findRequiredViewAsType(source, R.id.b3h, "field 'tvSwitch2Status'", TextView.class);
        target.tvSwitch3Status = Utils.findRequiredViewAsType(source, R.id.b3j, "field 'tvSwitch3Status'", TextView.class);
        target.tvFirstOperationHint = Utils.findRequiredViewAsType(source, R.id.ayg, "field 'tvFirstOperationHint'", TextView.class);
        target.tvRoomNameSwitch1 = Utils.findRequiredViewAsType(source, R.id.b26, "field 'tvRoomNameSwitch1'", TextView.class);
        target.tvRoomNameSwitch2 = Utils.findRequiredViewAsType(source, R.id.b27, "field 'tvRoomNameSwitch2'", TextView.class);
        target.tvRoomNameSwitch3 = Utils.findRequiredViewAsType(source, R.id.b28, "field 'tvRoomNameSwitch3'", TextView.class);
        target.tvRoomDeviceNameSwitch1 = Utils.findRequiredViewAsType(source, R.id.b22, "field 'tvRoomDeviceNameSwitch1'", TextView.class);
        target.tvRoomDeviceNameSwitch2 = Utils.findRequiredViewAsType(source, R.id.b23, "field 'tvRoomDeviceNameSwitch2'", TextView.class);
        target.tvRoomDeviceNameSwitch3 = Utils.findRequiredViewAsType(source, R.id.b24, "field 'tvRoomDeviceNameSwitch3'", TextView.class);
        target.tvSwitch1OfflineHint = Utils.findRequiredViewAsType(source, R.id.b3e, "field 'tvSwitch1OfflineHint'", TextView.class);
        target.tvSwitch2OfflineHint = Utils.findRequiredViewAsType(source, R.id.b3g, "field 'tvSwitch2OfflineHint'", TextView.class);
        target.tvSwitch3OfflineHint = Utils.findRequiredViewAsType(source, R.id.b3i, "field 'tvSwitch3OfflineHint'", TextView.class);
        // This view has no field and exists only as a click source, so UIClick must recognise it
        // by its id.
        view = Utils.findRequiredView(source, R.id.ve, "method 'UIClick'");
        viewve = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        // Same as the previous view: click only, no long-click handler.
        view = Utils.findRequiredView(source, R.id.d9, "method 'UIClick'");
        viewd9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.abo, "method 'UIClick'");
        viewabo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read and nulled first, so a second unbind throws before any field or listener
        // is touched.
        BasePanelFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment outlive its view without keeping the old views
        // alive.
        target.flSwitch1Btn = null;
        target.ivFirstOperationHint = null;
        target.llySwitch2Btn = null;
        target.llySwitch3Btn = null;
        target.sceneRecyclerView = null;
        target.tvSwitch1Status = null;
        target.tvSwitch2Status = null;
        target.tvSwitch3Status = null;
        target.tvFirstOperationHint = null;
        target.tvRoomNameSwitch1 = null;
        target.tvRoomNameSwitch2 = null;
        target.tvRoomNameSwitch3 = null;
        target.tvRoomDeviceNameSwitch1 = null;
        target.tvRoomDeviceNameSwitch2 = null;
        target.tvRoomDeviceNameSwitch3 = null;
        target.tvSwitch1OfflineHint = null;
        target.tvSwitch2OfflineHint = null;
        target.tvSwitch3OfflineHint = null;

        // The three switch holders lose both listeners; the other three only ever had a click
        // listener.
        viewra.setOnClickListener(null);
        // The anonymous listeners capture target, so leaving them attached would keep the fragment
        // reachable from its views.
        viewra.setOnLongClickListener(null);
        viewra = null;
        viewa7v.setOnClickListener(null);
        viewa7v.setOnLongClickListener(null);
        viewa7v = null;
        viewa7w.setOnClickListener(null);
        viewa7w.setOnLongClickListener(null);
        viewa7w = null;
        viewve.setOnClickListener(null);
        viewve = null;
        viewd9.setOnClickListener(null);
        viewd9 = null;
        viewabo.setOnClickListener(null);
        viewabo = null;
    }
}
