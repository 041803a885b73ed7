/*
 * Shows a time selection dialog. Confirm passes the picker's current hour and minute to
 * TimeListener and closes; cancel just closes. DialogUtils.styleTimePicker styles the picker while
 * the views are set up.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.hle.mankasmart.R;

import cn.welnovel.lhzm.util.DialogUtils;

public class TimePickerDialog2 extends BaseDialog implements View.OnClickListener {

    private TimeListener callback;
    private TimePicker timePicker;

    public TimePickerDialog2(Context context, TimeListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.hl);

        TextView confirmBtn = findViewById(R.id.awc);
        TextView cancelBtn = findViewById(R.id.avl);
        timePicker = findViewById(R.id.asi);
        DialogUtils.styleTimePicker(getContext(), timePicker);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // The time-changed listener is empty, so the time is read only when confirm is tapped.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {


            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.awc:
                // getCurrentHour gives the hour in 0–23 form whatever the display mode, so 3 PM
                // arrives as 15.
                callback.onTimeSet(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                cancel();
                break;
            case R.id.avl:
                cancel();
                break;
        }
    }


    public interface TimeListener {
        void onTimeSet(int hrs, int min);
    }
}
