/*
 * Lets the user choose an hour and a minute on two WheelViews and passes them to a
 * TimeSelectListener on confirm. setupWheels fills the wheels and attaches listeners that keep the
 * hour and minute fields in step with them. Confirm reads those fields, and setSelectedTime
 * presets both the wheels and the fields.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.welnovel.lhzm.widget.WheelView;

import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class TimePickerDialog extends BaseDialog implements View.OnClickListener {
    private TimeSelectListener listener; // 时间选择监听器
    /**
     * This starts at 0 by Java default. It changes only when the hour wheel reports a selection or
     * setSelectedTime is called.
     */
    private int hour;
    private int minute;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    public TimePickerDialog(Context context, TimeSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.avl) {
            this.cancel();
        } else if (id == R.id.awc) {
            // The listener is notified before the dialog is cancelled and must not be null.
            listener.onTimeSelected(hour,minute);
            this.cancel();
        }
    }

    public interface TimeSelectListener {
        void onTimeSelected(int hour, int minute);
    }

    /**
     * Labels are zero-padded so each position equals its value (position 7 shows "07"). This is
     * why setSelectedTime can pass hour and minute straight in as positions.
     */
    public void setupWheels(WheelView hourWheel, WheelView minuteWheel) {
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            String hourString = String.format("%02d", i);
            hours.add(hourString);
        }
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(String.format("%02d", i));
        }

        hourWheel.setData(hours);
        minuteWheel.setData(minutes);

        // The minute wheel opens on 30, and the field is set directly to match.
        minuteWheel.setSelectedItemPosition(30);
        minute = 30;

        hourWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object data, int position) {
                // Parsing the padded label gives the number, so "09" becomes 9. An empty label
                // leaves the field unchanged.
                if (!TextUtil.isEmpty(data.toString())){
                    hour = Integer.parseInt(data.toString());
                }
            }
        });

        minuteWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object data, int position) {
                if (!TextUtil.isEmpty(data.toString())){
                    minute = Integer.parseInt(data.toString());
                }
            }
        });
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.gt);
        hourWheel = (WheelView) findViewById(R.id.uc);
        minuteWheel = (WheelView) findViewById(R.id.a9w);
        setupWheels(hourWheel, minuteWheel);
        TextView confirmButton = (TextView) findViewById(R.id.awc);
        TextView cancelButton = (TextView) findViewById(R.id.avl);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Positions are used directly as values. hour must be 0-23 and minute 0-59. A call before show
     * creates the dialog first, so the preset is kept.
     */
    public void setSelectedTime(int hour, int minute) {
        create();
        if (hourWheel != null){
            hourWheel.setSelectedItemPosition(hour);
            this.hour = hour;
        }
        if (minuteWheel != null){
            minuteWheel.setSelectedItemPosition(minute);
            this.minute = minute;
        }
    }
}
