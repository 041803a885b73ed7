/*
 * Builds the app's dialogs and pickers as static helpers. Most of them inflate a layout into a
 * Dialog themed R.style.v8, wire its views to a ConfirmListener or TimeSelectListener, then show
 * the dialog and return it so the caller can dismiss it later. showActionDialog, showCloseDialog,
 * showDismissableDialog and createFailureDialog return without showing, so the caller must call
 * show(). The pickers come from the third-party pickerview and qqtheme picker libraries or from a
 * framework TimePicker, and styleTimePicker recolours that TimePicker's wheel dividers by
 * reflection. showTimePickerDialog keeps the chosen time in the static selectedHour and
 * selectedMinute fields, which every time picker dialog it opens shares.
 */
package cn.welnovel.lhzm.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.DateTimePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.SPUtils;
import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * Alert对话框工具类
 */
public class DialogUtils {
    /**
     * Always cancelable, so Back closes the AlertDialog without calling either listener method.
     * The Dialog that comes back is dropped.
     */
    public static void showAlertDialog(Context context, String content, String negativeButtonText, String positiveButtonText, ConfirmListener confirmListener) {
        showCancelableAlertDialog(context,content, negativeButtonText, positiveButtonText, confirmListener, true);

    }

    /**
     * Two-button dialog. The cancel view only dismisses. The confirm view calls onConfirm, skipped
     * when the listener is null, and then dismisses. An outside tap also dismisses without any
     * callback.
     */
    public static Dialog showMessageDialog(Context context, String sTitle, String sConfirmText, ConfirmListener confirmListener) {
        final Dialog dialog = new Dialog(context, R.style.v8);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.hb, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.awd);
        TextView tvCancel = (TextView) view.findViewById(R.id.avl);
        TextView tvConfirm = (TextView) view.findViewById(R.id.awc);

        // Concatenating with an empty string turns a null title or label into the text "null"
        // instead of passing null to setText.
        tvTitle.setText(sTitle + "");
        tvConfirm.setText(sConfirmText + "");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Returns the dialog unshown. The listener must be non-null, because the OK tap calls
     * onConfirm with no null check before dismissing.
     */
    public static Dialog showActionDialog(Context context, ConfirmListener confirmListener) {
        final Dialog dialog = new Dialog(context, R.style.v8);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.gz, null);
        TextView tvOK = (TextView) view.findViewById(R.id.fi);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onConfirm();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * The negative button maps to onCancel and the positive button to onConfirm; each is skipped
     * for a null listener. AlertDialog dismisses itself after either button. With cancelable
     * false, Back does not close it, so the user must press a button.
     */
    public static Dialog showCancelableAlertDialog(Context context, String content, String negativeButtonText, String positiveButtonText, final ConfirmListener confirmListener,boolean cancelable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                if (confirmListener != null) {
                    confirmListener.onCancel();
                }

            }
        }).setPositiveButton(positiveButtonText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }

                    }
                })
                .setMessage(content)
                .setCancelable(cancelable);

        final AlertDialog dialog = builder.create();
        // The buttons exist only after show() has built the dialog, so getButton and the black
        // recolouring of both buttons must come after this call.
        dialog.show();
        final Button btns = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btns.setTextColor(Color.BLACK);
        final Button btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn.setTextColor(Color.BLACK);
        return dialog;
    }

    /**
     * The content text goes onto the confirm view itself, which is the tappable confirm control.
     * Null or empty content leaves it blank, while a null title still becomes "null".
     */
    public static Dialog showContentDialog(Context context, String sTitle, String sContent, ConfirmListener confirmListener) {
        final Dialog dialog = new Dialog(context, R.style.v8);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.ha, null);
        TextView tvHeader = (TextView) view.findViewById(R.id.b1o);
        TextView tvTitle = (TextView) view.findViewById(R.id.awd);
        TextView tvCancel = (TextView) view.findViewById(R.id.avl);
        TextView tvConfirm = (TextView) view.findViewById(R.id.awc);

        tvTitle.setText(sTitle + "");
        tvConfirm.setText(TextUtil.isEmpty(sContent) ? "" : sContent);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
    /**
     * Single-action dialog from layout h9. The text goes into the title view, and the confirm view
     * calls onConfirm when a listener is given and then dismisses.
     */
    public static Dialog showTextDialog(Context context, String sText, ConfirmListener confirmListener) {
        final Dialog dialog = new Dialog(context, R.style.v8);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.h9, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.awd);
        TextView tvConfirm = (TextView) view.findViewById(R.id.awc);

        tvTitle.setText(TextUtil.isEmpty(sText) ? "" : sText);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Same flow as showTextDialog but with layout hc, so the confirm view keeps whatever label
     * that layout defines.
     */
    public static Dialog showSimpleDialog(Context context, String sText, ConfirmListener confirmListener) {
        final Dialog dialog = new Dialog(context, R.style.v8);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.hc, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.awd);
        TextView tvConfirm = (TextView) view.findViewById(R.id.awc);

        tvTitle.setText(TextUtil.isEmpty(sText) ? "" : sText);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Uses the same hc layout as showSimpleDialog but overwrites the confirm view's label with
     * sContent. A null or empty title or content shows as blank.
     */
    public static Dialog showConfirmDialog(Context context, String sTitle, String sContent, ConfirmListener confirmListener) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        final Dialog dialog = new Dialog(context, R.style.v8);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.hc, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.awd);
        TextView tvConfirm = (TextView) view.findViewById(R.id.awc);

        tvTitle.setText(TextUtil.isEmpty(sTitle) ? "" : sTitle);
        tvConfirm.setText(TextUtil.isEmpty(sContent) ? "" : sContent);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Bottom sheet with two choices reported through one listener: the camera view calls onConfirm
     * and the photo view calls onCancel. Each view dismisses only inside its null check, so with a
     * null listener both taps do nothing and only an outside tap closes the sheet.
     */
    public static Dialog showBottomDialog(Context context, ConfirmListener confirmListener) {
        final Dialog dialog = new Dialog(context, R.style.v8);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.gk, null);
        dialog.setContentView(view);
        TextView btnCamera = (TextView) view.findViewById(R.id.x5);
        TextView btnPhoto = (TextView) view.findViewById(R.id.we);

        btnCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                    dialog.dismiss();
                }
            }
        });

        // The photo button notifies the listener through onCancel, then dismisses.
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onCancel();
                    dialog.dismiss();
                }
            }
        });



        // The window settings are applied before show(). Zero decor padding plus MATCH_PARENT
        // width lets the sheet span the screen, WRAP_CONTENT keeps it as tall as its content, and
        // BOTTOM gravity with animation style v_ anchors it to the lower edge.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.v_);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }

    /**
     * String a3t passes through String.format with no arguments, so a %% in it becomes %, while a
     * conversion such as %s would throw. The formatted text is then handed to TextUtil.fromHtml
     * before it is displayed.
     */
    public static Dialog showInfoDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.v8);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.gs, null);
        TextView tvmContent = (TextView) view.findViewById(R.id.rm);
        tvmContent.setText(TextUtil.fromHtml(String.format(context.getResources().getString(R.string.a3t))));
        View btnOK = view.findViewById(R.id.hc);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * The type flags show year, month, day, hour and minute and hide seconds. The labels put -
     * after year and month and : after the hour, so the wheels read as year-month-day hour:minute.
     * The wheels are cyclic and wrap around, and the picker opens on the current time.
     */
    public static TimePickerView showDateTimePicker(final Context context, OnTimeSelectListener onTimeSelectListener) {
        TimePickerBuilder pvTime = new TimePickerBuilder(context, onTimeSelectListener);
        pvTime.setCancelText(context.getString(R.string.ii));
        pvTime.setTitleText(context.getString(R.string.il));
        pvTime.setCyclic(true);
        pvTime.setLabels("-", "-", "", ":", "", "");

        pvTime.setType(new boolean[]{true, true, true, true, true, false});
        TimePickerView mTime = pvTime.build();
        mTime.setDate(Calendar.getInstance());
        mTime.show();
        return mTime;
    }

    /**
     * Bottom sheet around a framework TimePicker from layout hl. The static selectedHour and
     * selectedMinute are seeded with the picker's starting value, so OK reports that time even if
     * the wheels never move. The change listener keeps them current, and OK passes them to the
     * listener before dismissing. Cancel only dismisses.
     */
    public static Dialog showTimePickerDialog(Context context, final TimeSelectListener listener) {
        final Dialog dialog = new Dialog(context, R.style.v8);
        dialog.setCanceledOnTouchOutside(true);
        View timePickerView = LayoutInflater.from(context).inflate(R.layout.hl, null);
        dialog.setContentView(timePickerView);

        TextView cancelButton = timePickerView.findViewById(R.id.avl);
        TextView okButton = timePickerView.findViewById(R.id.awc);
        TimePicker timePicker = timePickerView.findViewById(R.id.asi);
        selectedHour = timePicker.getCurrentHour();
        selectedMinute = timePicker.getCurrentMinute();
        // Restyles the hour, minute and AM/PM wheels before the dialog appears.
        styleTimePicker(context,timePicker);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimeSelected(selectedHour, selectedMinute);
                }
                dialog.dismiss();
            }
        });
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                selectedHour = hourOfDay;
                selectedMinute = minute;
            }
        });
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }

    /**
     * Shared by all dialogs from showTimePickerDialog: opening or scrolling a second one
     * overwrites the values that the first one's OK button would report.
     */
    public static int selectedHour;
    public static int selectedMinute;

    /**
     * The hour comes from TimePicker's hourOfDay or getCurrentHour, so it runs 0 to 23, and the
     * minute runs 0 to 59.
     */
    public interface TimeSelectListener {
        void onTimeSelected(int hour, int minute);
    }

    /**
     * onConfirm marks the affirmative choice. onCancel is used for the alert's negative button,
     * for the bottom sheet's photo option and for a cancelled showDismissableDialog.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Returned unshown. The close image is its only control and dismisses it, as does an outside
     * tap.
     */
    public static Dialog showCloseDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.v8);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.gv, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.jy);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Date-only variant of showDateTimePicker: the flags keep year, month and day, and the labels
     * put - between them.
     */
    public static TimePickerView showDatePicker(final Context context, OnTimeSelectListener onTimeSelectListener) {
        TimePickerBuilder dateTimePicker = new TimePickerBuilder(context,
                onTimeSelectListener);
        dateTimePicker.setCancelText(context.getString(R.string.ii));
        dateTimePicker.setTitleText(context.getString(R.string.il));
        dateTimePicker.setCyclic(true);
        dateTimePicker.setLabels("-", "-", "", "", "", "");
        dateTimePicker.setType(new boolean[]{true, true, true, false, false, false});
        TimePickerView sDateTimePicker = dateTimePicker.build();
        sDateTimePicker.setDate(Calendar.getInstance());
        sDateTimePicker.show();
        return sDateTimePicker;
    }

    /**
     * Builds a bottom-anchored qqtheme year-month-day picker and sets its units and colours. It
     * bounds the selectable range with setRangeStart and setRangeEnd and preselects today.
     * Calendar.MONTH counts from 0, so 1 is added: May is 4 and is passed as 5. Picks are
     * forwarded to onDateSelectListener, which must be non-null.
     */
    public static DateTimePicker showDateSelector(final Activity mActivity, final DatePicker.OnYearMonthDayPickListener onDateSelectListener) {
        // 时间选择器
        DatePicker selectDatePicker = new DatePicker(mActivity, 0);

        selectDatePicker.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        Calendar c = Calendar.getInstance();
        // 按系统语言设置年月日单位
        String language = SPUtils.getInstance("language").getString("system_language");
        // zh and ja get the same three unit labels, and en gets year, month and day. Any other
        // stored value leaves the picker's default labels.
        if (language.equals("zh"))
            selectDatePicker.setLabel("年", "月", "日");
        else if (language.equals("en"))
            selectDatePicker.setLabel("year", "month", "day");
        else if (language.equals("ja"))
            selectDatePicker.setLabel("年", "月", "日");
        selectDatePicker.setCancelTextSize(16);

        selectDatePicker.setTextSize(16);
        selectDatePicker.setTitleTextSize(16);

        selectDatePicker.setHalfScreen(false);
        selectDatePicker.setFillScreen(false);
        selectDatePicker.setCancelTextColor(mActivity.getResources().getColor(R.color.c1));
        selectDatePicker.setTopLineColor(mActivity.getResources().getColor(R.color.c1));
        selectDatePicker.setDividerColor(mActivity.getResources().getColor(R.color.c1));
        selectDatePicker.setSubmitTextColor(mActivity.getResources().getColor(R.color.c1));

        selectDatePicker.setLabelTextColor(mActivity.getResources().getColor(R.color.c1));
        selectDatePicker.setTitleTextColor(mActivity.getResources().getColor(R.color.c1));


        // 设置最小年月份
        selectDatePicker.setRangeStart(2017, 1, 1);
        // 设置最大年月份
        selectDatePicker.setRangeEnd(2050, 11, 11);
        // 设置选中年月份
        selectDatePicker.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        selectDatePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                onDateSelectListener.onDatePicked(year, month, day);
            }
        });
        selectDatePicker.show();
        return selectDatePicker;
    }

    /**
     * 更改TimePicker的样式
     */
    public static void styleTimePicker(Context context, TimePicker timePicker) {
        // getIdentifier looks up the framework's own hour, minute and amPm view ids at runtime and
        // returns 0 when a name is absent. The wheels are then found inside this TimePicker by
        // those ids.
        int hourId = Resources.getSystem().getIdentifier("hour", "id", "android");
        int minuteId = Resources.getSystem().getIdentifier("minute", "id", "android");
        int amPmId = Resources.getSystem().getIdentifier("amPm", "id", "android");
        NumberPicker hoursPicker = timePicker.findViewById(hourId);
        NumberPicker minutesPicker = timePicker.findViewById(minuteId);
        NumberPicker amPmPicker = timePicker.findViewById(amPmId);
        styleNumberPicker(context, hoursPicker);
        styleNumberPicker(context, minutesPicker);
        styleNumberPicker(context, amPmPicker);
    }

    /**
     * Uses reflection to set NumberPicker's private divider drawable to colour a8 and its divider
     * height to 3 pixels. The loop stops as soon as the height field has been set. Each earlier
     * iteration calls invalidate, so the picker redraws with the new divider.
     */
    private static void styleNumberPicker(Context context, NumberPicker picker) {
        /* Get all the fields from NumberPicker class */
        Field[] numberPickerFields = NumberPicker.class.getDeclaredFields();
        for (Field field : numberPickerFields) {
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.a8));
                try {
                    field.set(picker, colorDrawable);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            if (field.getName().equals("mSelectionDividerHeight")) {
                field.setAccessible(true);
                try {
                    // Field.set unboxes the Integer 3 into the int field.
                    field.set(picker, 3); // Height
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            picker.invalidate();
        }
    }

    /**
     * Confirm fires once on an OK tap. Closing by Back or an outside touch calls cancel.
     */
    public static Dialog showDismissableDialog(Context context, ConfirmListener confirmListener) {
        final Dialog dialog = new Dialog(context, R.style.v8);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.gz, null);
        TextView tvOK = (TextView) view.findViewById(R.id.fi);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                confirmListener.onConfirm();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // This calls dismiss on a dialog that is already being cancelled, so it has no
                // further effect.
                dialog.dismiss();
                confirmListener.onCancel();
            }
        });
        dialog.setContentView(view);
        return dialog;
    }

    /** The failure box (not shown yet: the caller shows it). */
    public static Dialog createFailureDialog(Context context, ConfirmListener confirmListener) {
        return showActionDialog(context, confirmListener);
    }
}
