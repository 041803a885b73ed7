/*
 * Shows and edits the timed settings held in an InductorLampMesh: on time, off time, delay,
 * brightness and colour temperature. Each edit is sent to the device through SceneCommands.
 * setData stores the mode and the mesh, reshapes the layout, and fills the time labels and seek
 * bars. The time pickers and seek bars write into that same mesh and then call setModeParm, which
 * picks the command for mode 1, 2 or 3. bindActivity must run before any control is used, because
 * permission checks, sends and labels all read the bound activity. While a bar is dragged, sends
 * are throttled and skip the loading indicator; releasing the bar sends once more with it.
 */
package cn.welnovel.lhzm.widget.InductorLampView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.command.SceneCommands;
import cn.welnovel.lhzm.bean.InductorLampMesh;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.ui.activity.mesh.InductorLampActivity;
import cn.welnovel.lhzm.widget.SeekBarRelativeLayout;
import cn.welnovel.lhzm.widget.dialog.TimePickerDialog2;

import com.hle.mankasmart.R;

import com.orhanobut.logger.Logger;

public class BaseModeView extends MyViewParentLinearLayout {

    @BindView(R.id.avv)
    TextView tvCloseTime;
    @BindView(R.id.agx)
    RelativeLayout rlCloseLightBtn;
    @BindView(R.id.aii)
    RelativeLayout rlOpenLightBtn;
    @BindView(R.id.b0t)
    TextView tvOpenTime;
    @BindView(R.id.awu)
    TextView tvDelayTime;
    @BindView(R.id.avg)
    TextView tvBrightness;
    @BindView(R.id.aw4)
    TextView tvColorTemp;

    @BindView(R.id.mi)
    SeekBarRelativeLayout delaySeekBar;
    @BindView(R.id.f7)
    SeekBarRelativeLayout brightnessSeekBar;
    @BindView(R.id.kh)
    public SeekBarRelativeLayout colorTempSeekBar;

    /**
     * Source of deviceInfo, permission checks, loading and timeout calls; set by bindActivity and
     * cleared by release.
     */
    private InductorLampActivity activity;
    /**
     * Selects the command in setModeParm and the layout in applyModeLayout; only 1, 2 and 3 have
     * cases in either.
     */
    private int mode;
    /**
     * Working copy that the pickers and bars edit; replaced by setData, or created empty by
     * ensureMesh while still null.
     */
    private InductorLampMesh mesh;
    /**
     * startMinutes and endMinutes are minutes since midnight, compared in setData to tell whether
     * the end time falls on the next day.
     */
    private int startMinutes;
    private int endMinutes;

    private ModeListener modeListener;
    /**
     * Shared by all three bars: set by a label preview, cleared when tracking stops, and required
     * before a live update is sent.
     */
    private boolean dragging;
    /**
     * Code of the bar that last produced a live update: 101 delay, 102 brightness, 103 colour
     * temperature.
     */
    private int changedField;
    /**
     * Time of the last throttled send in milliseconds; because it starts at 0, the first live
     * update always passes the check.
     */
    private long lastUpdateTime;
    private long throttleMs = 500L;
    /**
     * Returning true consumes the touch, so a user without control permission cannot move a bar;
     * the check runs on every touch event.
     */
    private View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return !DeviceHelper.checkControlPermission(activity.deviceInfo, activity);
        }
    };

    public BaseModeView(Context context) {
        super(context);
    }

    public BaseModeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseModeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
    }

    /**
     * isSendRealTime is true for a finished edit, which shows loading and schedules a mode
     * refresh, and false for throttled drag updates, which only send.
     */
    private void setModeParm(boolean isSendRealTime){
        Logger.d("BaseModeView---mInductorLampMesh = " + mesh);
        // When checkDeviceAddress returns true, the method stops here, before loading is shown or
        // anything is sent.
        if (activity.checkDeviceAddress())
            return;

        if(isSendRealTime)
            activity.showLoading();

        // Each mode uses its own command, and mode 3 carries no delay. A mode outside 1..3 sends
        // nothing, yet the timeout below still starts.
        switch (mode){
            case 1:
                Logger.d("-----mInductorLampMesh-------"+mesh.getStartHour()+"---"+mesh.getStartMin()+"---"
                        +mesh.getEndHour()+"---"+mesh.getEndMin(),new Object[0]);
                // The mesh address string is parsed to an int here, so a non-numeric address
                // throws NumberFormatException.
                SceneCommands.getInstance().sendSceneEight(Integer.parseInt(activity.deviceInfo.getMeshAddress()),mesh.getStartHour()
                        ,mesh.getStartMin(),mesh.getEndHour(),mesh.getEndMin()
                        ,mesh.getDelay(),mesh.getBrightness(),mesh.getColorTemp()
                        ,activity.deviceInfo.isDeviceOnLine(),activity.deviceInfo.isGatewayOnLine());
                break;
            case 2:
                // Brightness 0 is raised to 1 and stored back into the mesh before sending; for
                // example, 0 becomes 1 while 30 stays 30.
                mesh.setBrightness(mesh.getBrightness() ==0 ? 1 : mesh.getBrightness());
                SceneCommands.getInstance().sendSceneWithMode(Integer.parseInt(activity.deviceInfo.getMeshAddress()),mesh.getStartHour()
                        ,mesh.getStartMin(),mesh.getEndHour(),mesh.getEndMin()
                        ,mesh.getDelay(),mesh.getBrightness()
                        ,mesh.getColorTemp(),activity.deviceInfo.isDeviceOnLine(),activity.deviceInfo.isGatewayOnLine());
                break;
            case 3:
                SceneCommands.getInstance().sendSceneTwo(Integer.parseInt(activity.deviceInfo.getMeshAddress())
                        ,mesh.getStartHour(),mesh.getStartMin()
                        ,mesh.getEndHour(),mesh.getEndMin()
                        ,mesh.getBrightness(),mesh.getColorTemp()
                        ,activity.deviceInfo.isDeviceOnLine(),activity.deviceInfo.isGatewayOnLine());
                break;
        }

        // Started for every send, whether live or final.
        activity.startRequestTimeout("BaseModeView");
        if(isSendRealTime)
            activity.scheduleModeRefresh(mode);
    }

    // Sends the dragged value at most once per throttle interval.
    private void setProgressChanged(SeekBar seekBar) {
        // Example: after a send at time 1000, updates at 1200 and 1600 give gaps of 200 and 600,
        // so only the one at 1600 is sent. Dropped values are not queued; the value at release is
        // sent by onTrackingStopped.
        long now = System.currentTimeMillis();
        if (now - lastUpdateTime >= throttleMs) {
            lastUpdateTime = now;
            ensureMesh();
            int progress = seekBar.getProgress();

            // Only codes 102 and 103 copy the progress into the mesh; for 101 the mesh is sent as
            // it stands.
            switch (changedField){
                case 102:
                    mesh.setBrightness(progress);
                    break;
                case 103:
                    mesh.setColorTemp(progress);
                    break;
            }

            setModeParm(false);
        }
    }

    /**
     * Both time buttons do nothing without control permission; otherwise the open button edits the
     * start time and the close button edits the end time.
     */
    @OnClick({R.id.aii,R.id.agx})
    public void UIClick(View view){
        if (!DeviceHelper.checkControlPermission(activity.deviceInfo, activity)) {
            return;
        }
        switch (view.getId()){
            case R.id.aii:
                showStartPicker(view);
                break;
            case R.id.agx:
                showEndPicker(view);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.sh;
    }

    @Override
    public void init(final Context context) {
        bindSeekBars();
    }

    /**
     * The chosen start is stored as minutes before the conflict check, then written into the mesh
     * and sent as a finished edit.
     */
    private void showStartPicker(View view) {
        TimePickerDialog2 picker = new TimePickerDialog2(mContext, new TimePickerDialog2.TimeListener() {
            @Override
            public void onTimeSet(int hour, int minutes) {
                startMinutes = MeshDeviceUtils.toMinutes(hour, minutes);
                if (isTimeConflict()) return;
                ensureMesh();
                mesh.setStartHour(hour);
                mesh.setStartMin(minutes);
                setModeParm(true);
            }
        });
        picker.show();
    }


    /**
     * Mirrors showStartPicker for the end time, updating endMinutes and the mesh's end hour and
     * minute.
     */
    private void showEndPicker(View view) {
        TimePickerDialog2 picker = new TimePickerDialog2(mContext, new TimePickerDialog2.TimeListener() {
            @Override
            public void onTimeSet(int hour, int minutes) {
                endMinutes = MeshDeviceUtils.toMinutes(hour, minutes);
                if (isTimeConflict()) return;
                ensureMesh();
                mesh.setEndHour(hour);
                mesh.setEndMin(minutes);
                setModeParm(true);
            }
        });
        picker.show();
    }

    // Any chosen time is accepted.
    private boolean isTimeConflict() {
        return false;
    }

    /**
     * Must be called before any touch, click or setData that carries a time, since each of those
     * reads activity.
     */
    public void bindActivity(InductorLampActivity activity, ModeListener listener) {
        this.activity = activity;
        this.modeListener = listener;
    }

    @Override
    public void release() {
        super.release();
        // Clearing both references lets the activity be released; the view then needs bindActivity
        // again before any control is used.
        bindActivity(null, null);
    }

    /**
     * The mode and layout change even when the mesh is null; in that case the previous mesh,
     * labels and bar positions remain.
     */
    public void setData(InductorLampMesh mInductorLampMesh, int mode) {
        this.mode = mode;
        applyModeLayout(mode);

        if (mInductorLampMesh == null) {
            return;
        }

        mesh = mInductorLampMesh;
        // When all four time parts are zero, the time labels are left untouched, but the bars are
        // still set.
        boolean hasValidTime = MeshDeviceUtils.anyNonZero(mesh.getStartHour(), mesh.getStartMin(),mesh.getEndHour(), mesh.getEndMin());
        if (hasValidTime) {
            startMinutes = MeshDeviceUtils.toMinutes(mesh.getStartHour(), mesh.getStartMin());
            tvOpenTime.setText(MeshDeviceUtils.formatClock12h(activity, mesh.getStartHour(), mesh.getStartMin()));
            endMinutes = MeshDeviceUtils.toMinutes(mesh.getEndHour(), mesh.getEndMin());
            StringBuffer endTimeStr = new StringBuffer();
            // An end time not after the start time falls on the next day.
            if (endMinutes <= startMinutes) {
                // Example: start 22:00 is 1320 minutes and end 06:00 is 360, so the end label gets
                // the R.string.pp prefix; equal times get it as well.
                endTimeStr.append(activity.getString(R.string.pp));
                endTimeStr.append(" ");
            }
            endTimeStr.append(MeshDeviceUtils.formatClock12h(activity, mesh.getEndHour(), mesh.getEndMin()));
            tvCloseTime.setText(endTimeStr.toString());
        }

        delaySeekBar.setProgress(mesh.getDelay());
        colorTempSeekBar.setProgress(mesh.getColorTemp());
        // Reads the mesh's own mode, not the mode argument; in mode 2 a stored brightness of 0 is
        // shown as 1 and kept as 1.
        int displayBrightness = (mesh.getMode()==2 && mesh.getBrightness() == 0) ? 1 : mesh.getBrightness();
        mesh.setBrightness(displayBrightness);
        brightnessSeekBar.setProgress(mesh.getBrightness());
    }


    /**
     * Mode 2 limits brightness to 50 with a 50% end label, and mode 3 hides the delay row. Any
     * other mode leaves the layout as it was; the colour temperature row is never changed here.
     */
    private void applyModeLayout(int mode) {
        switch (mode) {
            case 1:
                tvDelayTime.setVisibility(View.VISIBLE);
                delaySeekBar.setVisibility(View.VISIBLE);
                tvBrightness.setVisibility(View.VISIBLE);
                brightnessSeekBar.setVisibility(View.VISIBLE);
                brightnessSeekBar.seekBar.setMax(100);
                brightnessSeekBar.startLabel.setText("1%");
                brightnessSeekBar.endLabel.setText("100%");
                break;
            case 2:
                tvDelayTime.setVisibility(View.VISIBLE);
                delaySeekBar.setVisibility(View.VISIBLE);
                tvBrightness.setVisibility(View.VISIBLE);
                brightnessSeekBar.setVisibility(View.VISIBLE);
                brightnessSeekBar.seekBar.setMax(50);
                brightnessSeekBar.startLabel.setText("1%");
                brightnessSeekBar.endLabel.setText("50%");
                break;
            case 3:
                tvDelayTime.setVisibility(View.GONE);
                delaySeekBar.setVisibility(View.GONE);
                tvBrightness.setVisibility(View.VISIBLE);
                brightnessSeekBar.setVisibility(View.VISIBLE);
                brightnessSeekBar.seekBar.setMax(100);
                brightnessSeekBar.startLabel.setText("1%");
                brightnessSeekBar.endLabel.setText("100%");
                break;
            default:
                break;
        }
    }

    /**
     * The three bars share one pattern. A preview sets dragging and notifies the listener. Label
     * updates forward the text and send throttled values while dragging. Release clears dragging,
     * stores the final value and sends it as a finished edit.
     */
    private void bindSeekBars() {
        delaySeekBar.setOnTouchListener(touchBlocker);
        delaySeekBar.setOnSeekBarChangeListener(new SeekBarRelativeLayout.ProgressTextListener() {
            @Override
            public void onLabelUpdated(SeekBar seekBar, String label, int progress) {

                if (modeListener != null) {
                    modeListener.onDragChanged(label);
                }

                if(dragging){
                    changedField = 101;
                    setProgressChanged(seekBar);
                }
            }

            @Override
            public void onLabelPreview(String label) {
                dragging = true;
                if (modeListener != null) {
                    modeListener.onDragStart(label);
                }
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar, int progress) {
                dragging = false;
                if (modeListener != null) {
                    modeListener.onDragEnd();
                }
                ensureMesh();
                int delayValue = seekBar.getProgress();
                // A released delay of 0 is stored as 1.
                delayValue = delayValue == 0 ? 1 : delayValue;
                mesh.setDelay(delayValue);
                setModeParm(true);
            }
        });

        brightnessSeekBar.setOnTouchListener(touchBlocker);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBarRelativeLayout.ProgressTextListener() {
            @Override
            public void onLabelUpdated(SeekBar seekBar, String label, int progress) {
                if (modeListener != null) {
                    modeListener.onDragChanged(label);
                }

                if(dragging) {
                    changedField = 102;
                    setProgressChanged(seekBar);
                }
            }

            @Override
            public void onLabelPreview(String label) {
                dragging = true;
                if (modeListener != null) {
                    modeListener.onDragStart(label);
                }
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar, int progress) {
                dragging = false;
                if (modeListener != null) {
                    modeListener.onDragEnd();
                }
                ensureMesh();
                // Brightness is stored as dragged; a 0 here is raised to 1 only in mode 2, by
                // setModeParm.
                mesh.setBrightness(seekBar.getProgress());
                setModeParm(true);
            }
        });

        colorTempSeekBar.setOnTouchListener(touchBlocker);
        colorTempSeekBar.setOnSeekBarChangeListener(new SeekBarRelativeLayout.ProgressTextListener() {
            @Override
            public void onLabelUpdated(SeekBar seekBar, String label, int progress) {
                if (modeListener != null) {
                    modeListener.onDragChanged(label);
                }

                if(dragging) {
                    changedField = 103;
                    setProgressChanged(seekBar);
                }
            }

            @Override
            public void onLabelPreview(String label) {
                dragging = true;
                if (modeListener != null) {
                    modeListener.onDragStart(label);
                }
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar, int progress) {
                dragging = false;
                if (modeListener != null) {
                    modeListener.onDragEnd();
                }
                ensureMesh();
                mesh.setColorTemp(seekBar.getProgress());
                setModeParm(true);
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        rlOpenLightBtn.setSelected(selected);
        rlCloseLightBtn.setSelected(selected);
    }

    /**
     * Receives the label text of the bar being dragged, so a caller can display it.
     */
    public interface ModeListener {
        void onDragStart(String value);

        void onDragChanged(String value);

        void onDragEnd();
    }

    /**
     * Lets a control edit values before setData has supplied a mesh.
     */
    private void ensureMesh() {
        if (mesh == null) mesh = new InductorLampMesh();
    }
}
