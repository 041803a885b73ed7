/*
 * Connects all 22 view fields of a MeshModeView to views that it finds by id under the root passed
 * in. The types requested here must match the field types that MeshModeView declares. unbind sets
 * every one of these fields back to null and then refuses a second call. MeshModeView.initView
 * reaches this binding through ButterKnife.bind right after inflating its layout, so the order of
 * the lookups does not matter to the view.
 */
package cn.welnovel.lhzm.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class MeshModeView_ViewBinding implements Unbinder {
    private MeshModeView target;

    @UiThread
    public MeshModeView_ViewBinding(MeshModeView target, View source) {
        // The reference is kept only so that unbind can clear the same view's fields later.
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is absent from the inflated
        // layout or the view has another type. That is why any id removed from the layout must
        // also be removed from both classes.
        target.modeName = Utils.findRequiredViewAsType(source, R.id.a_5, "field 'modeName'", TextView.class);
        target.modeDescribe = Utils.findRequiredViewAsType(source, R.id.a_0, "field 'modeDescribe'", TextView.class);
        target.modeSwitch = Utils.findRequiredViewAsType(source, R.id.a_9, "field 'modeSwitch'", SettingDeviceButton.class);
        target.rlAutoModeItemBg = Utils.findRequiredViewAsType(source, R.id.ags, "field 'rlAutoModeItemBg'", LinearLayout.class);
        target.lightTitle = Utils.findRequiredViewAsType(source, R.id.a2_, "field 'lightTitle'", TextView.class);
        target.moreRight = Utils.findRequiredViewAsType(source, R.id.a_p, "field 'moreRight'", ImageView.class);
        target.lightValue = Utils.findRequiredViewAsType(source, R.id.a2a, "field 'lightValue'", TextView.class);
        target.rlLightValue = Utils.findRequiredViewAsType(source, R.id.ai1, "field 'rlLightValue'", RelativeLayout.class);
        target.moreRight2 = Utils.findRequiredViewAsType(source, R.id.a_q, "field 'moreRight2'", ImageView.class);
        target.startTime = Utils.findRequiredViewAsType(source, R.id.apn, "field 'startTime'", TextView.class);
        target.moreRight3 = Utils.findRequiredViewAsType(source, R.id.a_r, "field 'moreRight3'", ImageView.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.p8, "field 'endTime'", TextView.class);
        target.llModeTime = Utils.findRequiredViewAsType(source, R.id.a53, "field 'llModeTime'", LinearLayout.class);
        target.modeDetail = Utils.findRequiredViewAsType(source, R.id.a_1, "field 'modeDetail'", LinearLayout.class);
        target.modeSplit = Utils.findRequiredViewAsType(source, R.id.a_7, "field 'modeSplit'", ImageView.class);
        target.rlStartTime = Utils.findRequiredViewAsType(source, R.id.ajo, "field 'rlStartTime'", RelativeLayout.class);
        target.rlEndTime = Utils.findRequiredViewAsType(source, R.id.ahe, "field 'rlEndTime'", RelativeLayout.class);
        target.seekBarBrightness = Utils.findRequiredViewAsType(source, R.id.ami, "field 'seekBarBrightness'", CustomSeekBarView.class);
        target.seekBarTemperature = Utils.findRequiredViewAsType(source, R.id.amk, "field 'seekBarTemperature'", CustomSeekBarView.class);
        target.seekBarDelay = Utils.findRequiredViewAsType(source, R.id.amj, "field 'seekBarDelay'", CustomSeekBarView.class);
        target.modeStart = Utils.findRequiredViewAsType(source, R.id.a_8, "field 'modeStart'", TextView.class);
        target.modeEnd = Utils.findRequiredViewAsType(source, R.id.a_4, "field 'modeEnd'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshModeView target = this.target;
        // A second unbind call throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, MeshModeView methods that touch these fields, such as setModeInformation or
        // setSwitchComplete, would hit null references if called again.
        target.modeName = null;
        target.modeDescribe = null;
        target.modeSwitch = null;
        target.rlAutoModeItemBg = null;
        target.lightTitle = null;
        target.moreRight = null;
        target.lightValue = null;
        target.rlLightValue = null;
        target.moreRight2 = null;
        target.startTime = null;
        target.moreRight3 = null;
        target.endTime = null;
        target.llModeTime = null;
        target.modeDetail = null;
        target.modeSplit = null;
        target.rlStartTime = null;
        target.rlEndTime = null;
        target.seekBarBrightness = null;
        target.seekBarTemperature = null;
        target.seekBarDelay = null;
        target.modeStart = null;
        target.modeEnd = null;
    }
}
