/*
 * Shows a bottom-sheet time picker with hour (1 to 12), minute (0 to 59) and AM/PM wheels, and
 * reports the choice as a 24-hour hour plus a minute. The constructor inflates the views, then
 * seeds the wheels from the current clock through setHour and setMinute. setHour turns a 24-hour
 * input into a 12-hour wheel position and an AM/PM flag. Scrolling updates hour, minute and isAm
 * through onItemSelected, and confirming converts back to 0 to 23 before calling the listener. It
 * needs only a Context, never dims a window or hides the keyboard, and drops down beneath an
 * anchor view.
 */
package cn.welnovel.lhzm.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import com.hle.mankasmart.R;

import com.orhanobut.logger.Logger;

import cn.welnovel.lhzm.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CompatTwelveHourPickerPopup extends PopupWindow implements WheelView.OnItemSelectedListener<String>, View.OnClickListener {

    public interface CompatTwelveHourSelectListener {
        void onTimeSelected(int hour, int minute);
    }

    /**
     * hour holds the 12-hour value (1 to 12) while the picker is open. It becomes a 24-hour value
     * only inside the confirm handler.
     */
    private int hour = 1, minute = 0;
    private Context context;
    private View contentView;
    private boolean isAm;

    private WheelView<String> hourWheel,
            minuteWheel,
            amPmWheel;//上下午

    private TextView cancelButton, confirmButton;
    private CompatTwelveHourSelectListener listener;

    public CompatTwelveHourPickerPopup(Context context) {
        this.context = context;
        initViews();
        initCurrentTime();
    }

    private List<String> createMinuteItems() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            items.add(String.valueOf(i));
        }
        return items;
    }

    private List<String> createHourItems() {
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            items.add(String.valueOf(i));
        }
        return items;
    }

    /**
     * setAmPm and onItemSelected treat position 0 as AM and position 1 as PM. Without a context
     * the list is empty.
     */
    private List<String> createAmPmItems() {
        List<String> items = new ArrayList<>();
        if (context != null) {
            items.add(context.getString(R.string.pn));
            items.add(context.getString(R.string.po));
        }
        return items;
    }

    /**
     * Must run after initViews, because setHour and setMinute move wheels that initViews creates.
     */
    private void initCurrentTime() {
        int currentHour, currentMinute;
        Date currentDate = new Date();
        currentHour = DateUtils.getHour(currentDate);
        currentMinute = DateUtils.getMinute(currentDate);
        Logger.d("currentHour = " + currentHour
                + ", currentMinute = " + currentMinute);
        hour = currentHour;
        minute = currentMinute;
        setHour(hour);
        setMinute(minute);
    }

    // 设置初始时间
    public void setMinute(int minute) {
        this.minute = minute;
        // Negative minutes clamp to 0. Otherwise the minute doubles as the wheel position, since
        // the items run 0 to 59 in order.
        if (minute < 0) {
            this.minute = 0;
            minuteWheel.setSelectedPosition(this.minute, false);
        } else {
            minuteWheel.setSelectedPosition(minute, false);
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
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
                dismiss();
                // Converts back to 24-hour. In AM, 12 becomes 0 and other hours stay. In PM, hour
                // %= 12 gives 0 to 11 and 12 is then added, so 12 PM gives 12 and 3 PM gives 15.
                // setListener must have been called before confirm is tapped.
                if (isAm) {
                    if (hour == 12) {
                        hour = 0;
                    }
                } else {
                    hour %= 12;
                    if (hour != 12) {
                        hour = hour + 12;
                    }
                }
                listener.onTimeSelected(hour, minute);
                break;
        }
    }

    // 设置初始时间
    public void setHour(int hour) {
        this.hour = hour;
        // Maps 24-hour to 12-hour: 0 becomes 12 AM, 1 to 11 stay AM, 12 is PM, and 15 becomes 3
        // PM. The wheel position is hour minus 1, so 3 selects position 2.
        if (this.hour == 0) {
            this.hour = 12;
            setAmPm(true);
        } else if (this.hour < 12) {
            setAmPm(true);
        } else if (this.hour == 12) {
            setAmPm(false);
        } else {
            this.hour %= 12;
            setAmPm(false);
        }
        hourWheel.setSelectedPosition(this.hour - 1, false);
    }

    // 设置上下午
    public void setAmPm(boolean isAm) {
        this.isAm = isAm;
        amPmWheel.setSelectedPosition(!isAm ? 1 : 0, false);
    }

    // 显示
    public void toggle(View view) {
        if (!isShowing()) {
            // On Android N and later, the height is set to the gap between the anchor's visible
            // bottom and the screen bottom. For example, a 2000-pixel screen with the anchor
            // ending at 600 gives 1400. Older versions keep WRAP_CONTENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect visibleFrame = new Rect();
                view.getGlobalVisibleRect(visibleFrame);
                setHeight(view.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
            }
            PopupWindowCompat.showAsDropDown(this, view, 0, 0, Gravity.BOTTOM);
        } else {
            dismiss();
        }
    }

    @SuppressLint("InflateParams")
    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.rc, null);
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.vv);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.a8)));
        cancelButton = (TextView) contentView.findViewById(R.id.hf);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) contentView.findViewById(R.id.kp);
        confirmButton.setOnClickListener(this);
        hourWheel = (WheelView<String>) contentView.findViewById(R.id.uc);
        hourWheel.setOnItemSelectedListener(this);
        // Each wheel gets this popup as its selection listener before its items are set.
        hourWheel.setData(createHourItems());
        minuteWheel = (WheelView<String>) contentView.findViewById(R.id.a9w);
        minuteWheel.setOnItemSelectedListener(this);
        minuteWheel.setData(createMinuteItems());
        amPmWheel = (WheelView<String>) contentView.findViewById(R.id.asj);
        amPmWheel.setOnItemSelectedListener(this);
        amPmWheel.setData(createAmPmItems());
    }

    public void setListener(CompatTwelveHourSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(WheelView<String> wheelView, String data, int position) {
        // Hour and minute are parsed from the label text, so the stored values equal what is
        // displayed. The AM/PM wheel uses its position instead, because its labels are string
        // resources.
        final int id = wheelView.getId();
        switch (id) {
            case R.id.uc:
                /**h*/
                hour = Integer.valueOf(data);
                break;
            case R.id.a9w:  /**m*/
                minute = Integer.valueOf(data);
                break;
            case R.id.asj:  /**AM/PM*/
                isAm = (position == 0);
                Logger.d("position = " + position);
                break;
        }
    }
}
