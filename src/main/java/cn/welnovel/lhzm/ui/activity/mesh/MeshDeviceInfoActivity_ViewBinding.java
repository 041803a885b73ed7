/*
 * Copies the views of the device-information screen into the fields of MeshDeviceInfoActivity, and
 * clears those fields again in unbind. The constructor looks up each field with ButterKnife's
 * Utils.findRequiredViewAsType. That call throws at bind time if an id is missing from the layout
 * or the view has a different type, so a layout change that drops or retypes a view fails fast
 * instead of leaving a null field. The quoted "field '...'" text only feeds that error message. No
 * click listeners are attached, so unbind has nothing to detach and only nulls references.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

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

/**
 * Binds fields only; it holds no listeners and no state other than the activity reference.
 */
public class MeshDeviceInfoActivity_ViewBinding implements Unbinder {
    /**
     * Stays set from construction until unbind, and unbind uses it to detect a second call.
     */
    private MeshDeviceInfoActivity target;

    /**
     * The lookups must run on the main thread after the layout is inflated into source, or every
     * required lookup throws.
     */
    @UiThread
    public MeshDeviceInfoActivity_ViewBinding(MeshDeviceInfoActivity target, View source) {
        this.target = target;

        // Each line pairs a layout id with one activity field; the declared class must match the
        // view type in the layout, for example ImageView for ivBack.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.w1, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.b4e, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.b21, "field 'tvRight'", TextView.class);
        target.ivTopLightSet = Utils.findRequiredViewAsType(source, R.id.a17, "field 'ivTopLightSet'", ImageView.class);
        target.rightPull = Utils.findRequiredViewAsType(source, R.id.agf, "field 'rightPull'", TextView.class);
        target.rlRightPull = Utils.findRequiredViewAsType(source, R.id.aj5, "field 'rlRightPull'", LinearLayout.class);
        target.tvModel = Utils.findRequiredViewAsType(source, R.id.b0b, "field 'tvModel'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.b51, "field 'tvVersion'", TextView.class);
        target.tvDisplayIndex = Utils.findRequiredViewAsType(source, R.id.axm, "field 'tvDisplayIndex'", TextView.class);
        target.tvSerialNumber = Utils.findRequiredViewAsType(source, R.id.b2w, "field 'tvSerialNumber'", TextView.class);
        target.tvBluetoothMax = Utils.findRequiredViewAsType(source, R.id.ave, "field 'tvBluetoothMax'", TextView.class);
        target.tvPower = Utils.findRequiredViewAsType(source, R.id.b1b, "field 'tvPower'", TextView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.b3u, "field 'tvTemperature'", TextView.class);
        target.tvColour = Utils.findRequiredViewAsType(source, R.id.aw5, "field 'tvColour'", TextView.class);
        target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.b53, "field 'tvVoltage'", TextView.class);
        // The two LinearLayout containers llLight and llRemote are bound like any other view;
        // which one the activity shows is decided in the activity, not here.
        target.llLight = Utils.findRequiredViewAsType(source, R.id.a4u, "field 'llLight'", LinearLayout.class);
        target.llRemote = Utils.findRequiredViewAsType(source, R.id.a5m, "field 'llRemote'", LinearLayout.class);
        target.modelNumber = Utils.findRequiredViewAsType(source, R.id.a_d, "field 'modelNumber'", TextView.class);
        target.firmwareVersion = Utils.findRequiredViewAsType(source, R.id.qv, "field 'firmwareVersion'", TextView.class);
        target.remoteId = Utils.findRequiredViewAsType(source, R.id.afp, "field 'remoteId'", TextView.class);
        target.macAddress = Utils.findRequiredViewAsType(source, R.id.a8i, "field 'macAddress'", TextView.class);
        target.powerSupply = Utils.findRequiredViewAsType(source, R.id.adq, "field 'powerSupply'", TextView.class);
        target.hlCoding = Utils.findRequiredViewAsType(source, R.id.az6, "field 'hlCoding'", TextView.class);
        // The rl* RelativeLayout rows are bound separately from the TextViews inside them, so the
        // activity can hide a whole row rather than just its text.
        target.rlHlCoding = Utils.findRequiredViewAsType(source, R.id.u1, "field 'rlHlCoding'", RelativeLayout.class);
        target.rlTemperature = Utils.findRequiredViewAsType(source, R.id.ajt, "field 'rlTemperature'", RelativeLayout.class);
        target.rlCri = Utils.findRequiredViewAsType(source, R.id.ah6, "field 'rlCri'", RelativeLayout.class);
        target.rlSerialno = Utils.findRequiredViewAsType(source, R.id.ajg, "field 'rlSerialno'", RelativeLayout.class);
        target.rlPowerConsumption = Utils.findRequiredViewAsType(source, R.id.aip, "field 'rlPowerConsumption'", RelativeLayout.class);
        target.rlColor = Utils.findRequiredViewAsType(source, R.id.ah0, "field 'rlColor'", RelativeLayout.class);
        target.rlVoltage = Utils.findRequiredViewAsType(source, R.id.ak4, "field 'rlVoltage'", RelativeLayout.class);
        target.rlFollowlight = Utils.findRequiredViewAsType(source, R.id.ahn, "field 'rlFollowlight'", RelativeLayout.class);
        target.tvNode = Utils.findRequiredViewAsType(source, R.id.b0l, "field 'tvNode'", TextView.class);
    }

    /**
     * The lifecycle that owns this binding calls this once, when the activity's views go away.
     */
    @Override
    @CallSuper
    public void unbind() {
        MeshDeviceInfoActivity target = this.target;
        // A second unbind finds target already null and throws, so double release shows up as an
        // error instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so even an unbind interrupted halfway still
        // counts as done.
        this.target = null;

        // Every field set in the constructor is nulled here so the activity no longer holds views
        // of a discarded layout; a field added above needs a matching line here.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.ivTopLightSet = null;
        target.rightPull = null;
        target.rlRightPull = null;
        target.tvModel = null;
        target.tvVersion = null;
        target.tvDisplayIndex = null;
        target.tvSerialNumber = null;
        target.tvBluetoothMax = null;
        target.tvPower = null;
        target.tvTemperature = null;
        target.tvColour = null;
        target.tvVoltage = null;
        target.llLight = null;
        target.llRemote = null;
        target.modelNumber = null;
        target.firmwareVersion = null;
        target.remoteId = null;
        target.macAddress = null;
        target.powerSupply = null;
        target.hlCoding = null;
        target.rlHlCoding = null;
        target.rlTemperature = null;
        target.rlCri = null;
        target.rlSerialno = null;
        target.rlPowerConsumption = null;
        target.rlColor = null;
        target.rlVoltage = null;
        target.rlFollowlight = null;
        target.tvNode = null;
    }
}
