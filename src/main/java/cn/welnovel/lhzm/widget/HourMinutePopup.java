/*
 * Shows a bottom-sheet picker with an hour wheel (0 to 23) and a minute wheel (0 to 59), each
 * followed by a one-item unit-label wheel, with a blank spacer wheel in front. It reports the
 * chosen pair to a HourMinuteListener. The constructor looks up and wires the views in initViews,
 * then setupWheels fills the adapters and starts both wheels at the current clock time. Scrolling
 * updates selectedHour and selectedMinute through the two listener fields, and confirm rereads
 * both wheels. toggle dims the host activity and hides the soft keyboard before showing, and
 * dismiss restores full opacity.
 */
package cn.welnovel.lhzm.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.hle.mankasmart.R;

import com.contrarywind.listener.OnItemSelectedListener;
import com.orhanobut.logger.Logger;

import cn.welnovel.lhzm.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HourMinutePopup extends PopupWindow implements View.OnClickListener {

    public interface HourMinuteListener {
        void onTimeSelected(int hour, int minute);
    }

    private int selectedHour = 1;
    private int selectedMinute = 0;
    private Activity activity;
    private View contentView;
    private HourMinuteListener hourMinuteListener;

    private com.contrarywind.view.WheelView spacerWheel,
            hourWheel,
            hourUnitWheel,
            minuteWheel,
            minuteUnitWheel;

    private TextView cancelButton, confirmButton;

    public HourMinutePopup(Activity context) {
        this.activity = context;
        initViews();
        // 初始化滚轮view文本
        setupWheels();
    }

    /**
     * Holds a single blank item; setupWheels makes the spacer wheel non-cyclic.
     */
    private List<String> createSpacerItems() {
        List<String> items = new ArrayList<>();
        items.add(" ");
        return items;
    }

    private List<String> createHourUnitItems() {
        List<String> items = new ArrayList<>();
        items.add(activity.getString(R.string.ak_));
        return items;
    }

    /**
     * Items run 0 to 23 in order, so a wheel index equals the hour it shows. setHour, setupWheels
     * and the confirm handler all rely on that.
     */
    private List<Integer> createHourItems() {
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            items.add(i);
        }
        return items;
    }

    private List<String> createMinuteUnitItems() {
        List<String> items = new ArrayList<>();
        items.add(activity.getString(R.string.ak9));
        return items;
    }

    private List<Integer> createMinuteItems() {
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            items.add(i);
        }
        return items;
    }

    /**
     * Must run after initViews, because it fills wheels that initViews looks up. Each unit wheel
     * holds one label, pinned at item 0 and non-cyclic.
     */
    private void setupWheels() {
        int currentHour, currentMinute;
        Date currentDate = new Date();
        currentHour = DateUtils.getHour(currentDate);
        currentMinute = DateUtils.getMinute(currentDate);

        Logger.d("currentHour = " + currentHour
                + ", currentMinute = " + currentMinute);
        selectedHour = currentHour;
        selectedMinute = currentMinute;

        spacerWheel.setAdapter(new ArrayWheelAdapter<>(createSpacerItems()));
        spacerWheel.setCyclic(false);

        hourWheel.setAdapter(new ArrayWheelAdapter<>(createHourItems()));
        hourWheel.setCurrentItem(selectedHour);
        hourUnitWheel.setAdapter(new ArrayWheelAdapter<>(createHourUnitItems()));
        hourUnitWheel.setCurrentItem(0);
        hourUnitWheel.setCyclic(false);

        minuteWheel.setAdapter(new ArrayWheelAdapter<>(createMinuteItems()));
        minuteWheel.setCurrentItem(selectedMinute);
        minuteUnitWheel.setAdapter(new ArrayWheelAdapter<>(createMinuteUnitItems()));
        minuteUnitWheel.setCurrentItem(0);
        minuteUnitWheel.setCyclic(false);

        hourWheel.setIsOptions(true);
        hourUnitWheel.setIsOptions(true);
        minuteWheel.setIsOptions(true);
        minuteUnitWheel.setIsOptions(true);
    }

    /**
     * Only a showing popup is closed and restored to alpha 1, so a second call does nothing.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.hf:
                dismiss();
                break;
            case R.id.kp:// 确定
                // Reads the wheels directly, so the values on screen are used even if no selection
                // callback has updated the fields.
                selectedHour = hourWheel.getCurrentItem();
                selectedMinute = minuteWheel.getCurrentItem();

                Logger.d("hourSelected--hour = " + selectedHour
                        + ", minute = " + selectedMinute);

                // A choice of 0 hours and 0 minutes is refused: a toast shows, the popup stays
                // open, and the listener never receives 0:0. setListener must have been called
                // before any other choice is confirmed.
                if (selectedHour == 0 && selectedMinute == 0) {
                    Toast.makeText(activity, activity.getString(R.string.akl), Toast.LENGTH_LONG).show();
                } else {
                    dismiss();
                    hourMinuteListener.onTimeSelected(selectedHour, selectedMinute);
                }

                break;
        }
    }

    // 设置初始时间
    public void setHour(int hour) {
        // The hour is used directly as the wheel index, since the items start at 0.
        selectedHour = hour;
        hourWheel.setCurrentItem(hour);
    }

    // 设置初始时间
    public void setMinute(int minute) {
        selectedMinute = minute;
        // Negative minutes clamp to 0 before the wheel moves.
        if (minute < 0) {
            selectedMinute = 0;
            minuteWheel.setCurrentItem(selectedMinute);
        } else {
            minuteWheel.setCurrentItem(minute);
        }

    }


    public void toggle(View view) {
        if (!isShowing()) {
            // Hides the soft keyboard and dims the activity to 0.7 alpha before showing the sheet
            // at the bottom. A call while the sheet is open closes it instead.
            hideKeyboard(view);
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.alpha = .7f;
            activity.getWindow().setAttributes(lp);
            showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Detaches both wheel callbacks and drops the listener objects. After this, scrolling no
     * longer updates selectedHour or selectedMinute, though confirm still reads the wheels.
     */
    public void release() {
        if (hourWheel != null) {
            hourWheel.setOnItemSelectedListener(null);
        }
        hourListener = null;
        if (minuteWheel != null) {
            minuteWheel.setOnItemSelectedListener(null);
        }
        minuteListener = null;
    }

    @SuppressLint("InflateParams")
    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.fz, null);
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.vv);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.a8)));
        cancelButton = (TextView) contentView.findViewById(R.id.hf);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) contentView.findViewById(R.id.kp);
        confirmButton.setOnClickListener(this);
        spacerWheel = (com.contrarywind.view.WheelView) contentView.findViewById(R.id.u0);
        hourWheel = (com.contrarywind.view.WheelView) contentView.findViewById(R.id.uc);
        // hourListener and minuteListener are field initializers, which run before the constructor
        // body. They are therefore already non-null here, even though they are declared further
        // down.
        hourWheel.setOnItemSelectedListener(hourListener);
        hourUnitWheel = (com.contrarywind.view.WheelView) contentView.findViewById(R.id.ud);
        minuteWheel = (com.contrarywind.view.WheelView) contentView.findViewById(R.id.a9w);
        minuteWheel.setOnItemSelectedListener(minuteListener);
        minuteUnitWheel = (com.contrarywind.view.WheelView) contentView.findViewById(R.id.a9x);
    }

    /**
     * Keeps selectedHour in step with the hour wheel. The index is the hour because the items
     * start at 0.
     */
    private OnItemSelectedListener hourListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            selectedHour = index;
        }
    };

    private OnItemSelectedListener minuteListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            selectedMinute = index;
        }
    };

    public void setListener(HourMinuteListener listener) {
        hourMinuteListener = listener;
    }

}
