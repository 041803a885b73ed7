/*
 * Shows one lighting mode as a card with an on/off switch, a lux or start/end time row, and
 * brightness, colour temperature and delay seek bars. initView reads the mode style from an XML
 * attribute (default 1) and applies its labels and row visibility. setModeInformation fills the
 * views from an InductorLampMesh bean. Taps on the switch and on the time rows go to the
 * ModeOperateListener or open HighBayLightAutoModeActivity, and all three seek bars report through
 * one shared listener. setSwitchComplete ends the switch's loading state and expands or collapses
 * the detail area.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.bean.InductorLampMesh;
import cn.welnovel.lhzm.ui.activity.mesh.HighBayLightAutoModeActivity;
import cn.welnovel.lhzm.widget.dialog.TimePickerDialog2;

import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.List;

public class MeshModeView extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.a_5)
    TextView modeName;
    @BindView(R.id.a_0)
    TextView modeDescribe;
    @BindView(R.id.a_9)
    SettingDeviceButton modeSwitch;
    @BindView(R.id.ags)
    LinearLayout rlAutoModeItemBg;
    @BindView(R.id.a2_)
    TextView lightTitle;
    @BindView(R.id.a_p)
    ImageView moreRight;
    @BindView(R.id.a2a)
    TextView lightValue;
    @BindView(R.id.ai1)
    RelativeLayout rlLightValue;
    @BindView(R.id.a_q)
    ImageView moreRight2;
    @BindView(R.id.apn)
    TextView startTime;
    @BindView(R.id.a_r)
    ImageView moreRight3;
    @BindView(R.id.p8)
    TextView endTime;
    @BindView(R.id.a53)
    LinearLayout llModeTime;
    @BindView(R.id.a_1)
    LinearLayout modeDetail;
    @BindView(R.id.a_7)
    ImageView modeSplit;
    @BindView(R.id.ajo)
    RelativeLayout rlStartTime;
    @BindView(R.id.ahe)
    RelativeLayout rlEndTime;
    @BindView(R.id.ami)
    CustomSeekBarView seekBarBrightness;
    @BindView(R.id.amk)
    CustomSeekBarView seekBarTemperature;
    @BindView(R.id.amj)
    CustomSeekBarView seekBarDelay;
    @BindView(R.id.a_8)
    TextView modeStart;
    @BindView(R.id.a_4)
    TextView modeEnd;

    /**
     * Stays null until setModeInformation runs, and openModeDetail sends whatever it holds at the
     * moment of the tap.
     */
    private InductorLampMesh modeInfo;
    private ModeOperateListener operateListener;
    //模式风格
    private int modeStyle;

    /**
     * Goes through initView as the other constructors do, so the views are bound.
     */
    public MeshModeView(Context context) {
        this(context, null);
    }

    public MeshModeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MeshModeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Puts the current bean into a Bundle under "mode_info" and starts the detail activity with
     * it.
     */
    private void openModeDetail() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("mode_info", modeInfo);
        Intent intent = new Intent(getContext(), HighBayLightAutoModeActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a_9:
                //打开或关闭模式
                modeSwitch.startLoading();
                if (operateListener != null) {
                    operateListener.onModeSelected(modeStyle);
                }
                break;
            case R.id.ai1:
                openModeDetail();
                break;
            case R.id.ahe:
                // In style 1 the time rows open the detail screen instead of a time picker; the
                // end and start rows differ only in the isStartTime flag they pass.
                if (modeStyle == 1) {
                    openModeDetail();
                } else {
                    showTimePicker(false);
                }
                break;
            case R.id.ajo:
                if (modeStyle == 1) {
                    openModeDetail();
                } else {
                    showTimePicker(true);
                }
                break;
        }
    }

    private void showTimePicker(boolean isStartTime) {
        // Both times from the dialog are passed on as the first two arguments, together with which
        // row was tapped and this view's style field.
        TimePickerDialog2 dialog = new TimePickerDialog2(getContext(), new TimePickerDialog2.TimeListener() {
            @Override
            public void onTimeSet(int startTime, int endTime) {
                if (operateListener != null) {
                    operateListener.onTimeSet(startTime, endTime, isStartTime, modeStyle);
                }
            }
        });
        dialog.show();
    }

    public void setModeInformation(InductorLampMesh bean) {
        this.modeInfo = bean;
        int modeStyle = bean.getModeStyle();
        // Style 1 shows the lux row and hides the time row; format string t3 takes the lux value,
        // and the result is rendered as HTML.
        if (modeStyle == 1) {
            rlLightValue.setVisibility(View.VISIBLE);
            llModeTime.setVisibility(View.GONE);
            String roomText = String.format(getContext().getString(R.string.t3), bean.getLux());
            Spanned spanned = TextUtil.fromHtml(roomText);
            lightValue.setText(spanned);
        } else {
            rlLightValue.setVisibility(View.GONE);
            // The time row is shown only for a non-zero mode; for mode 0 its visibility stays as
            // setModeStyle or an earlier call left it.
            if (bean.getMode() != 0) {
                llModeTime.setVisibility(View.VISIBLE);
            }
            // When all four time values are zero, the start and end texts keep their previous
            // content.
            if (MeshDeviceUtils.anyNonZero(bean.getStartHour(), bean.getStartMin(), bean.getEndHour(), bean.getEndMin())) {
                int startMinutes = MeshDeviceUtils.toMinutes(bean.getStartHour(), bean.getStartMin());
                String textStart = MeshDeviceUtils.formatClock12h(getContext(), bean.getStartHour(), bean.getStartMin());
                startTime.setText(textStart);
                int endMinutes = MeshDeviceUtils.toMinutes(bean.getEndHour(), bean.getEndMin());
                StringBuffer clock = new StringBuffer();
                // 结束时间不晚于开始时间时加上次日前缀
                if (endMinutes <= startMinutes) {
                    clock.append(getContext().getString(R.string.pp));
                    clock.append(" ");
                }
                clock.append(MeshDeviceUtils.formatClock12h(getContext(), bean.getEndHour(), bean.getEndMin()));
                endTime.setText(clock.toString());
            }
        }
        seekBarDelay.setProgress(bean.getDelay());
        seekBarTemperature.setProgress(bean.getColorTemp());
        // This writes back into the caller's bean: mode 2 with brightness 0 becomes 1, while mode
        // 3 with brightness 0 stays 0.
        bean.setBrightness((bean.getMode() == 2 && bean.getBrightness() == 0) ? 1 : bean.getBrightness());
        seekBarBrightness.setProgress(bean.getBrightness());
    }

    public void setModeOperateListener(ModeOperateListener listener) {
        this.operateListener = listener;
    }

    /**
     * Any value other than 1–4 changes nothing; only style 3 caps the brightness bar, at 50.
     */
    public void setModeStyle(int modeType) {
        switch (modeType) {
            case 2:
                modeName.setText(getResources().getString(R.string.sy));
                rlLightValue.setVisibility(View.GONE);
                llModeTime.setVisibility(View.GONE);
                seekBarDelay.setVisibility(View.GONE);
                break;
            case 3:
                modeName.setText(getResources().getString(R.string.sz));
                seekBarBrightness.setMax(50);
                break;
            case 1:
                modeSplit.setVisibility(VISIBLE);
                modeDescribe.setVisibility(VISIBLE);
                modeName.setText(getResources().getString(R.string.sx));
                modeDescribe.setText(getResources().getString(R.string.t1));
                modeStart.setText(getResources().getString(R.string.t4));
                modeEnd.setText(getResources().getString(R.string.t5));
                break;
            case 4:
                modeName.setText(getResources().getString(R.string.t0));
                seekBarDelay.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * true shows the detail area with the lg background; false hides it and uses lf.
     */
    public void setSwitchComplete(boolean complete) {
        modeSwitch.setLoadingComplete(complete);
        modeDetail.setVisibility(complete ? VISIBLE : GONE);
        rlAutoModeItemBg.setBackground(complete ? getResources().getDrawable(R.drawable.lg) : getResources().getDrawable(R.drawable.lf));
    }

    public void setTemperatureStatus(boolean visible) {
        seekBarTemperature.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Passes the first two elements in order; a list with fewer than two entries makes get throw
     * IndexOutOfBoundsException.
     */
    public void setTemperatureValue(List<Integer> value) {
        seekBarTemperature.setKelvinRange(value.get(0), value.get(1));
    }

    private void initView(Context context, AttributeSet attrs) {
        // Reads attribute index 0 of the MeshModeView styleable and falls back to style 1 when it
        // is not set.
        modeStyle = context.obtainStyledAttributes(attrs, cn.welnovel.lhzm.R.styleable.MeshModeView).getInt(0, 1);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is attached to this view, and the binding must come before setModeStyle and
        // bindListeners, because both use the bound fields.
        View view = inflater.inflate(R.layout.ta, this, true);
        ButterKnife.bind(this, view);
        setModeStyle(modeStyle);
        bindListeners();
    }

    private void bindListeners() {
        seekBarBrightness.setValueChangeListener(seekBarListener);
        seekBarTemperature.setValueChangeListener(seekBarListener);
        seekBarDelay.setValueChangeListener(seekBarListener);
        modeSwitch.setOnClickListener(this);
        rlLightValue.setOnClickListener(this);
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
    }

    /**
     * Puts the switch into the same loading state as a tap does, but without notifying the
     * listener.
     */
    public void resetSwitch() {
        modeSwitch.startLoading();
    }

    /**
     * The three seek bars share this listener, so the receiver tells them apart by the SeekBar
     * argument; events are dropped while no operateListener is set.
     */
    private CustomSeekBarView.ValueChangeListener seekBarListener = new CustomSeekBarView.ValueChangeListener() {
        @Override
        public void onProgressChanged5(SeekBar seekBar, int progress, boolean fromUser) {
            if (operateListener != null) {
                operateListener.onProgressChanged(seekBar, progress);
            }
        }

        @Override
        public void onStartTracking(SeekBar seekBar, int progress) {
            if (operateListener != null) {
                operateListener.onStartTrackingTouch(seekBar, progress);
            }
        }

        @Override
        public void onStopTracking(SeekBar seekBar, int progress) {
            if (operateListener != null) {
                operateListener.onStopTrackingTouch(seekBar, progress);
            }
        }
    };

    /**
     * Receives all user actions from this card: switch taps, chosen times, and the three seek bar
     * events.
     */
    public interface ModeOperateListener {
        void onModeSelected(int type);

        void onTimeSet(int mode, int modeSetting, boolean start, int modeStyle);

        void onStopTrackingTouch(SeekBar seekBar, int progress);

        void onStartTrackingTouch(SeekBar seekBar, int progress);

        void onProgressChanged(SeekBar seekBar, int progress);
    }
}
