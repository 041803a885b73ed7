/*
 * Holds four ints for the start and end of the window, shows them through
 * MeshDeviceUtils.formatHoursMinutes, and lets either time be replaced through a TimePickerDialog2
 * before the save button returns all four. Bundle.getInt reads a missing extra as 0, so when the
 * caller passes nothing, both times start at hour 0, minute 0.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.widget.dialog.TimePickerDialog2;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;

/**
 * Picks the daily window in which the mesh network may upgrade: the start and end times come in
 * and go back (RESULT_OK) as "upgrade_time_start_hour", "_start_minute", "_end_hour", "_end_minute".
 */
public class NetworkUpgradeSeletTimeActivity extends BaseActivity {

    /**
     * The caller sees these values only when save is pressed; leaving any other way returns no
     * result.
     */
    private int startHour, startMinute, endHour, endMinute;
    private TextView tvStartTime, tvEndTime;

    @Override
    protected int getViewId() {
        return R.layout.activity_network_upgrade_select_time;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        startHour = bundle.getInt("upgrade_time_start_hour");
        startMinute = bundle.getInt("upgrade_time_start_minute");
        endHour = bundle.getInt("upgrade_time_end_hour");
        endMinute = bundle.getInt("upgrade_time_end_minute");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.a4p);
        tvStartTime = findViewById(R.id.tv_upgrade_start_time);
        tvEndTime = findViewById(R.id.tv_upgrade_end_time);
        showTimes();
        // A pick overwrites only the start pair, then redraws both labels.
        tvStartTime.setOnClickListener(v -> new TimePickerDialog2(this, (hour, minute) -> {
            startHour = hour;
            startMinute = minute;
            showTimes();
        }).show());
        // Same for the end pair; the start and end times are stored independently of each other.
        tvEndTime.setOnClickListener(v -> new TimePickerDialog2(this, (hour, minute) -> {
            endHour = hour;
            endMinute = minute;
            showTimes();
        }).show());
        findViewById(R.id.tv_upgrade_time_save).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("upgrade_time_start_hour", startHour);
            intent.putExtra("upgrade_time_start_minute", startMinute);
            intent.putExtra("upgrade_time_end_hour", endHour);
            intent.putExtra("upgrade_time_end_minute", endMinute);
            // All four values go back even if only one was changed, so the caller can replace its
            // window as a whole.
            finishResult(intent);
        });
    }

    /**
     * Called after every change so that both labels always match the four fields.
     */
    private void showTimes() {
        tvStartTime.setText(MeshDeviceUtils.formatHoursMinutes(startHour, startMinute));
        tvEndTime.setText(MeshDeviceUtils.formatHoursMinutes(endHour, endMinute));
    }
}
