/*
 * Edits and saves the automatic mode of a mesh lamp, which is either light-level driven (modeStyle
 * 1) or a fixed time window (modeStyle 0). modeInfo, read from the "mode_info" extra, holds the
 * draft, and the mode rows, the lux dialog and the two time pickers change it in place. Saving
 * sends a scene-nine command with every value, and three seconds later a scene-one command with 1.
 * The lamp's answer arrives as a GetInductorLampEvent on the main thread and is compared with
 * modeInfo. On a match the screen shows a success toast and closes one second later.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.command.SceneCommands;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.InductorLampMesh;
import cn.welnovel.lhzm.event.GetInductorLampEvent;
import cn.welnovel.lhzm.widget.dialog.NumberInputDialog;
import cn.welnovel.lhzm.widget.dialog.TimePickerDialog2;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Whenever modeInfo is null, the clicks, the dialogs and the save button leave both the draft and
 * the lamp unchanged.
 */
public class HighBayLightAutoModeActivity extends BaseActivity {

    @BindView(R.id.us)
    RelativeLayout illuminanceValueCheck;
    @BindView(R.id.ut)
    ImageView illuminanceValueCheckbox;
    @BindView(R.id.uv)
    RelativeLayout illuminanceValueTitle;
    @BindView(R.id.uu)
    LinearLayout illuminanceValueDesc;
    @BindView(R.id.a2_)
    TextView lightTitle;
    @BindView(R.id.a2a)
    TextView lightValue;
    @BindView(R.id.r2)
    RelativeLayout fixedTime;
    @BindView(R.id.r3)
    ImageView fixedTimeCheckbox;
    @BindView(R.id.a53)
    LinearLayout llModeTime;
    @BindView(R.id.ajo)
    RelativeLayout rlStartTime;
    @BindView(R.id.apn)
    TextView startTime;
    @BindView(R.id.ahe)
    RelativeLayout rlEndTime;
    @BindView(R.id.p8)
    TextView endTime;
    @BindView(R.id.b21)
    TextView tvRight;
    @BindView(R.id.a_p)
    ImageView moreRight;
    @BindView(R.id.a_q)
    ImageView moreRight2;
    @BindView(R.id.a_r)
    ImageView moreRight3;

    /**
     * Taken from the application in init; if it is missing there, init stops before setting the
     * title or filling any view.
     */
    public DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Comes from the "mode_info" extra and may be null, and then no choice is kept or saved.
     */
    private InductorLampMesh modeInfo;
    /**
     * Created on the main thread together with the activity, so both delayed posts below run on
     * the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Puts lux into the R.string.t3 format and renders the result as HTML. For example, 300 fills
     * the format's number slot before the markup becomes styled text.
     */
    private void showLuxValue(int lux) {
        String desc = String.format(getString(R.string.t3), lux);
        Spanned text = TextUtil.fromHtml(desc);
        lightValue.setText(text);
    }

    private void refreshModeViews() {
        // Style 0 shows the time rows and hides the lux title and description, and style 1 does
        // the opposite; the two checkbox drawables swap between the styles. Any other value leaves
        // every view as it was.
        switch (modeInfo.getModeStyle()) {
            case 0:
                illuminanceValueCheckbox.setImageResource(R.drawable.xc);
                fixedTimeCheckbox.setImageResource(R.drawable.a1t);
                illuminanceValueTitle.setVisibility(View.GONE);
                illuminanceValueDesc.setVisibility(View.GONE);
                llModeTime.setVisibility(View.VISIBLE);
                break;
            case 1:
                illuminanceValueCheckbox.setImageResource(R.drawable.a1t);
                fixedTimeCheckbox.setImageResource(R.drawable.xc);
                illuminanceValueTitle.setVisibility(View.VISIBLE);
                illuminanceValueDesc.setVisibility(View.VISIBLE);
                llModeTime.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getInductorLampEvent(GetInductorLampEvent getInductorLampEvent) {
        if (null != getInductorLampEvent && getInductorLampEvent.getInductorLampMesh() != null) {
            Logger.e("---HighBayLightAutoModeActivity = " + getInductorLampEvent.getInductorLampMesh(), new Object[0]);
            InductorLampMesh inductorLampMesh = getInductorLampEvent.getInductorLampMesh();
            // Only replies whose function is 0 are checked, and only while a draft exists; the
            // loading indicator is dismissed only in that case.
            if (inductorLampMesh.getFunction() == 0 && modeInfo != null) {
                dismissLoading();
                boolean luxMatches = false;
                boolean timeMatches = false;
                boolean lightMatches = false;
                // The lux is compared for every reply, but it counts only in light-level mode.
                luxMatches = inductorLampMesh.getLux() == modeInfo.getLux();
                if (inductorLampMesh.getStartHour() == modeInfo.getStartHour() && inductorLampMesh.getStartMin() == modeInfo.getStartMin()
                        && inductorLampMesh.getEndHour() == modeInfo.getEndHour() && inductorLampMesh.getEndMin() == modeInfo.getEndMin())
                    timeMatches = true;

                if (inductorLampMesh.getDelay() == modeInfo.getDelay() && inductorLampMesh.getBrightness() == modeInfo.getBrightness()
                        && inductorLampMesh.getColorTemp() == modeInfo.getColorTemp()) {
                    //亮度与色温相同成功
                    lightMatches = true;
                }
                // Light-level mode needs delay, brightness, colour temperature and lux all to
                // match. Time mode needs only the four start and end fields to match.
                if (modeInfo.getModeStyle() == 1) {
                    if (lightMatches && luxMatches) {
                        showToast(R.string.n7);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Finishes every instance of this class on the stack, not only
                                // this one, after a one-second delay so the toast can be seen.
                                ActivityStack.getInstance().finishActivitiesOfClass(HighBayLightAutoModeActivity.class);
                            }
                        }, 1000);
                    } else {
                        showToast(R.string.n8);
                    }
                } else {
                    if (timeMatches) {
                        showToast(R.string.n7);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivityStack.getInstance().finishActivitiesOfClass(HighBayLightAutoModeActivity.class);
                            }
                        }, 1000);
                    } else {
                        showToast(R.string.n8);
                    }
                }
            }
        }
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        // Without a device the screen keeps the layout's defaults, and the save button would
        // dereference the null device.
        if (deviceInfo == null) return;
        setTitle(R.string.sx);
        tvRight.setText(getString(R.string.ij));
        tvRight.setVisibility(View.VISIBLE);
        // With no draft, the lux text, time texts and mode rows stay as the layout defines them.
        if (modeInfo != null) {
            showLuxValue(modeInfo.getLux());
            showTimeRange(modeInfo.getStartHour(), modeInfo.getStartMin(), modeInfo.getEndHour(), modeInfo.getEndMin());
            refreshModeViews();
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Null when the extra is absent; a value of another class makes the cast throw.
        modeInfo = (InductorLampMesh) bundle.getSerializable("mode_info");
    }

    @OnClick({R.id.r2, R.id.us, R.id.uv, R.id.ajo, R.id.ahe, R.id.b21})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Picking a row changes only the draft and the views; nothing reaches the lamp until
            // the save button is pressed.
            case R.id.us:
                if (modeInfo == null) break;
                modeInfo.setModeStyle(1);
                refreshModeViews();
                break;
            case R.id.r2:
                if (modeInfo == null) break;
                modeInfo.setModeStyle(0);
                refreshModeViews();
                break;
            case R.id.uv:
                // The entered value is shown even when there is no draft to store it in.
                new NumberInputDialog(mContext, new NumberInputDialog.ValueListener() {
                    @Override
                    public void onValueConfirmed(int value) {
                        showLuxValue(value);
                        if (modeInfo != null)
                            modeInfo.setLux(value);
                    }
                }).show();
                break;
            case R.id.ajo:
                TimePickerDialog2 timePickerDialog = new TimePickerDialog2(mContext, new TimePickerDialog2.TimeListener() {
                    @Override
                    public void onTimeSet(int hour, int minute) {
                        if (modeInfo != null) {
                            modeInfo.setStartHour(hour);
                            modeInfo.setStartMin(minute);
                            showTimeRange(modeInfo.getStartHour(), modeInfo.getStartMin(), modeInfo.getEndHour(), modeInfo.getEndMin());
                        }
                    }
                });
                timePickerDialog.show();
                break;
            case R.id.ahe:
                // Reuses the variable declared in the start-time case; the switch cases share one
                // scope.
                timePickerDialog = new TimePickerDialog2(mContext, new TimePickerDialog2.TimeListener() {
                    @Override
                    public void onTimeSet(int hour, int minute) {
                        if (modeInfo != null) {
                            modeInfo.setEndHour(hour);
                            modeInfo.setEndMin(minute);
                            showTimeRange(modeInfo.getStartHour(), modeInfo.getStartMin(), modeInfo.getEndHour(), modeInfo.getEndMin());
                        }
                    }
                });
                timePickerDialog.show();
                break;
            case R.id.b21:
                // Returns before showLoading, so a missing draft shows no loading indicator and
                // sends nothing.
                if (modeInfo == null) return;
                showLoading();
                // The mesh address must parse as a decimal int, or Integer.parseInt throws. A lux
                // of 0 is sent as 1, while the draft itself keeps 0.
                SceneCommands.getInstance().sendSceneNine(Integer.parseInt(deviceInfo.getMeshAddress()),
                        modeInfo.getStartHour(), modeInfo.getStartMin(), modeInfo.getEndHour(), modeInfo.getEndMin()
                        , modeInfo.getDelay(), modeInfo.getBrightness(), modeInfo.getColorTemp(), modeInfo.getLux() == 0 ? 1 : modeInfo.getLux(),
                        modeInfo.getModeStyle(), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                // The scene-one command goes out three seconds after scene nine, through the
                // shared handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SceneCommands.getInstance().sendSceneOne(Integer.parseInt(deviceInfo.getMeshAddress()), 1, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                    }
                }, 3000);
                break;
        }
    }

    private void showTimeRange(int startHour, int startMin, int endHour, int endMin) {
        // If MeshDeviceUtils.anyNonZero rejects all four values, both time texts are left
        // unchanged.
        if (MeshDeviceUtils.anyNonZero(startHour, startMin, endHour, endMin)) {
            int startTotal = MeshDeviceUtils.toMinutes(startHour, startMin);
            startTime.setText(MeshDeviceUtils.formatClock12h(mContext, startHour, startMin));
            int endTotal = MeshDeviceUtils.toMinutes(endHour, endMin);
            StringBuffer sb = new StringBuffer();
            // If toMinutes gives 1320 for the start and 390 for the end, then 390 <= 1320 and the
            // end text gets the R.string.pp prefix and a space. Equal values also get the prefix.
            if (endTotal <= startTotal) {
                sb.append(mContext.getString(R.string.pp));
                sb.append(" ");
            }
            sb.append(MeshDeviceUtils.formatClock12h(mContext, endHour, endMin));
            endTime.setText(sb.toString());
        }
    }


    @Override
    protected int getViewId() {
        return R.layout.d4;
    }
}
