/*
 * Edits a linear lamp's settings in one of two modes: a group of five auto-mode fields or a single
 * manual brightness field. launch passes the mode flag and current mesh, onGetBundle reads them
 * back, and init shows the matching group and pre-fills it. Saving validates the visible fields,
 * posts an EditLinearLampEvent on the default EventBus, shows a loading dialog and starts a
 * five-second timeout. The posted event is kept in editEvent; each GetLinearLampEvent delivered to
 * the subscriber is compared against it, and a full match cancels the timeout, shows a toast and
 * closes the screen.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.bean.LinearLampMesh;
import cn.welnovel.lhzm.event.EditLinearLampEvent;
import cn.welnovel.lhzm.event.GetLinearLampEvent;
import cn.welnovel.lhzm.widget.EditModeEditTextView;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinearLampEditModeActivity extends BaseActivity {
    @BindView(R.id.w1)
    ImageView ivBack;
    @BindView(R.id.b4e)
    TextView tvTitle;
    @BindView(R.id.zp)
    ImageView ivRight;
    @BindView(R.id.b21)
    TextView tvRight;

    @BindView(R.id.e6)
    EditModeEditTextView autoEditLux;
    @BindView(R.id.e7)
    EditModeEditTextView autoEditPowerFull;
    @BindView(R.id.e4)
    EditModeEditTextView autoEditDelayFull;
    @BindView(R.id.e8)
    EditModeEditTextView autoEditPowerMicro;
    @BindView(R.id.e5)
    EditModeEditTextView autoEditDelayMicro;
    @BindView(R.id.o5)
    LinearLayout editAutoMode;
    @BindView(R.id.o_)
    EditModeEditTextView editManualModeLum;
    @BindView(R.id.akx)
    TextView saveBtn;

    /**
     * Created during activity construction, so it runs posted work on the main thread; it only
     * carries save timeouts, which are all removed once a save is confirmed.
     */
    private Handler handler = new Handler();

    private boolean isAutoMode;
    private LinearLampMesh mesh;
    /**
     * Null until the first valid save, so onMeshFetched ignores every report that arrives before
     * then; each later save replaces it, and only the newest one is matched.
     */
    private EditLinearLampEvent editEvent;

    /**
     * The two bundle keys must match the ones onGetBundle reads, or the screen opens with no mesh
     * and the default mode flag of false.
     */
    public static void launch(BaseActivity activity, boolean isEditAutoMode, LinearLampMesh linearLampMesh) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("edit_auto_mode", isEditAutoMode);
        bundle.putSerializable("linearlamp_mesh", linearLampMesh);
        activity.startActivity(bundle, LinearLampEditModeActivity.class);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        isAutoMode = bundle.getBoolean("edit_auto_mode");
        mesh = (LinearLampMesh) bundle.getSerializable("linearlamp_mesh");
    }

    @Override
    protected int getViewId() {
        return R.layout.cb;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.zi);
        updateModeViews();
        fillFormFromMesh();
    }

    /**
     * With no mesh the fields keep their layout defaults; only the group chosen by isAutoMode is
     * filled, so the hidden one stays empty.
     */
    private void fillFormFromMesh() {
        if (mesh == null) {
            return;
        }
        if (isAutoMode) {
            autoEditLux.setValue(mesh.getLux());
            autoEditLux.moveCursorToEnd();
            autoEditPowerFull.setValue(mesh.getLumFull());
            autoEditDelayFull.setValue(mesh.getDelayFull());
            autoEditPowerMicro.setValue(mesh.getLumMicro());
            autoEditDelayMicro.setValue(mesh.getDelayMicro());
        } else {
            editManualModeLum.setValue(mesh.getLum());
            editManualModeLum.moveCursorToEnd();
        }
    }

    /**
     * The two groups are exclusive: auto mode shows the five-field container and hides the manual
     * field, and manual mode does the reverse.
     */
    private void updateModeViews() {
        editAutoMode.setVisibility(isAutoMode ? View.VISIBLE : View.GONE);
        editManualModeLum.setVisibility(isAutoMode ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLinearLampEvent(GetLinearLampEvent event) {
        if (event == null || event.getLinearLampMesh() == null) {
            return;
        }
        LinearLampMesh responseMesh = event.getLinearLampMesh();
        // Only reports whose function is 0 are checked against the pending save; reports with any
        // other function value are dropped here.
        if (responseMesh != null && responseMesh.getFunction() == 0) {
            onMeshFetched(responseMesh);
        }
    }

    @OnClick({R.id.akx})
    public void OnClick(View view) {
        int id = view.getId();
        if (id == R.id.akx) {
            // All five auto fields must pass isValueValid; if any one fails, nothing is posted, no
            // loading is shown and no timeout starts.
            if (isAutoMode) {
                if (autoEditLux.isValueValid()
                        && autoEditPowerFull.isValueValid()
                        && autoEditDelayFull.isValueValid()
                        && autoEditPowerMicro.isValueValid()
                        && autoEditDelayMicro.isValueValid()) {
                    int lux = autoEditLux.getValue();
                    int powerFull = autoEditPowerFull.getValue();
                    int delayFull = autoEditDelayFull.getValue();
                    int powerMicro = autoEditPowerMicro.getValue();
                    int delayMicro = autoEditDelayMicro.getValue();
                    editEvent = new EditLinearLampEvent(true, lux, powerFull, delayFull, powerMicro, delayMicro);
                    EventBus.getDefault().post(editEvent);
                    showLoading();
                    // Repeated clicks each schedule their own timeout, and none is cancelled until
                    // a matching report arrives.
                    startSaveTimeout();
                }
            } else {
                if (editManualModeLum.isValueValid()) {
                    int lum = editManualModeLum.getValue();
                    editEvent = new EditLinearLampEvent(false, lum);
                    EventBus.getDefault().post(editEvent);
                    showLoading();
                    startSaveTimeout();
                }
            }
        }
    }

    /**
     * After 5000 ms with no confirmed save, dismisses the loading dialog and shows the R.string.qf
     * toast; it skips both when the activity is already finishing.
     */
    public void startSaveTimeout() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                showToast(R.string.qf);
            }
        }, 5000L);
    }

    // Succeeds only when the reported mesh matches the values that were sent
    private void onMeshFetched(LinearLampMesh mesh) {
        // Example: a manual save of lum 80 succeeds only when a report gives getLum() as 80; any
        // other value leaves the loading dialog and timeout running until a matching report or the
        // timeout.
        boolean flag = false;
        if (editEvent != null) {
            if (editEvent.isAutoMode) {
                if (editEvent.lux == mesh.getLux()
                        && editEvent.lumFull == mesh.getLumFull()
                        && editEvent.delayFull == mesh.getDelayFull()
                        && editEvent.lumMicro == mesh.getLumMicro()
                        && editEvent.delayMicro == mesh.getDelayMicro()) {
                    flag = true;
                }
            } else {
                if (editEvent.lum == mesh.getLum()) {
                    flag = true;
                }
            }
        }
        if (flag) {
            dismissLoading();
            // Clears every pending timeout runnable so a late timeout cannot dismiss a dialog or
            // show a failure toast after success.
            handler.removeCallbacksAndMessages(null);
            showToast(R.string.n7);
            // Finishes every instance of this activity on the stack, not just the current one.
            ActivityStack.getInstance().finishActivitiesOfClass(LinearLampEditModeActivity.class);
        }
    }
}
