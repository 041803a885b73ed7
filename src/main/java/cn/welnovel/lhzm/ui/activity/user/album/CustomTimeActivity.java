/*
 * Lets the user pick a start and an end moment and returns them to the caller as a result. It
 * reads an optional title, initial bounds in milliseconds and a from flag from the launch bundle.
 * A from value of 2 selects a date-and-time picker, and any other value a date-only one. Each
 * picker writes into startTime or endTime and the matching label, and the confirm button checks
 * both bounds before finishing with them.
 */
package cn.welnovel.lhzm.ui.activity.user.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.util.DialogUtils;
import cn.welnovel.lhzm.util.FileUtil;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.PermissionUtils;
import com.library.util.StatusBarUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CustomTimeActivity extends BaseActivity {
    @BindView(R.id.b35)
    TextView mTvStartTime;
    @BindView(R.id.ay0)
    TextView mTvEndTime;

    private String title;
    private long startTime;
    private long endTime;
    /**
     * Taken from the from extra, defaulting to 1; only the value 2 changes behavior, by choosing
     * the date-time picker.
     */
    private int source;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Created on first use and then reused, one picker per bound.
     */
    private TimePickerView startPicker;
    private TimePickerView endPicker;

    @Override
    protected void onGetBundle(Bundle bundle) {
        title = bundle.getString("title");
        startTime = bundle.getLong("start_time");
        endTime = bundle.getLong("end_time");
        source = bundle.getInt("from", 1);
    }

    @Override
    protected int getViewId() {
        return R.layout.ba;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.gb);
        // When the bundle supplies a title, it replaces the default title set just above.
        if (!PermissionUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        // Initial bounds are displayed only when both are non-zero; a single given bound is not
        // displayed but stays in its field.
        if (startTime != 0 && endTime != 0) {
            mTvStartTime.setText(FileUtil.formatDate(mContext, startTime));
            mTvEndTime.setText(FileUtil.formatDate(mContext, endTime));
        }
    }

    @OnClick({R.id.b21, R.id.a5z, R.id.a43})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.b21:
                // Both bounds must be positive and start may not be after end. For example, start
                // 2000 and end 1000 stops at the third check with a toast, while equal bounds
                // pass.
                if (startTime <= 0) {
                    showToast(getString(R.string.vp));
                    return;
                }
                if (endTime <= 0) {
                    showToast(getString(R.string.vq));
                    return;
                }
                if (startTime > endTime) {
                    showToast(getString(R.string.h8));
                    return;
                }
                Intent intent = new Intent();
                // The result carries the fixed value 5 under time, together with both bounds.
                intent.putExtra("time", 5);
                intent.putExtra("start_time", startTime);
                intent.putExtra("end_time", endTime);
                finishResult(intent);
                break;
            case R.id.a5z:
                if (source == 2) {
                    showTimePicker(startPicker, mTvStartTime);
                } else {
                    showDatePicker(startPicker, mTvStartTime);
                }

                break;
            case R.id.a43:
                if (source == 2) {
                    showTimePicker(endPicker, mTvEndTime);
                } else {
                    showDatePicker(endPicker, mTvEndTime);
                }
                break;
        }
    }

    /**
     * picker is a copy of the field, so a newly built picker is stored back into startPicker or
     * endPicker by comparing tv with mTvStartTime. The listener uses the same comparison to decide
     * which bound it sets, and a cached picker is simply shown again.
     */
    private void showDatePicker(TimePickerView picker, TextView tv) {
        if (picker == null) {
            picker = DialogUtils.showDatePicker(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    if (tv == mTvStartTime) {
                        startTime = calendar.getTimeInMillis();
                    } else {
                        endTime = calendar.getTimeInMillis();
                    }
                    tv.setText(FileUtil.formatDate(mContext, calendar.getTimeInMillis()));
                }
            });
            if (tv == mTvStartTime) {
                startPicker = picker;
            } else {
                endPicker = picker;
            }
        } else {
            picker.show();
        }
    }

    /**
     * Uses the same caching as showDatePicker, but with a date-and-time picker and a label
     * formatted with both date and time.
     */
    private void showTimePicker(TimePickerView picker, TextView tv) {
        if (picker == null) {
            picker = DialogUtils.showDateTimePicker(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    if (tv == mTvStartTime) {
                        startTime = calendar.getTimeInMillis();
                    } else {
                        endTime = calendar.getTimeInMillis();
                    }
                    tv.setText(FileUtil.formatDateTime(mContext, calendar.getTimeInMillis()));
                }
            });
            if (tv == mTvStartTime) {
                startPicker = picker;
            } else {
                endPicker = picker;
            }
        } else {
            picker.show();
        }
    }
}
