/*
 * Stand-in for material-calendarview's MaterialCalendarView (com.prolificinteractive.materialcalendarview).
 * The served 1.4.3 needs the pre-AndroidX support libraries, whose resources Debian's aapt refuses beside
 * AndroidX's (README). Only what the app calls: a month at a time (weeks from Sunday), arrows to the months
 * before and after up to the maximum date, days changed by decorators, the picked day circled in the
 * selection colour and told to the listener.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MaterialCalendarView extends LinearLayout {
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final ImageView leftArrow;
    private final ImageView rightArrow;
    private final TextView title;
    private final LinearLayout weekDays;
    private final LinearLayout grid;
    private int tileHeight;
    private int selectionColor = 0xFF9E9E9E;
    private int dateTextAppearance;
    private CharSequence[] titleMonths;
    private CalendarDay selectedDate;
    private CalendarDay maximumDate;
    private Calendar shown = Calendar.getInstance();
    private OnDateSelectedListener listener;
    private State state = new State(null, CalendarMode.MONTHS);

    /**
     * There is only a Context constructor, so this view cannot be inflated from layout XML with
     * attributes as the library's can. Months change only through the arrows, not by swiping as in
     * the library's pager.
     */
    public MaterialCalendarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        tileHeight = dp(44);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        leftArrow = new ImageView(context);
        leftArrow.setOnClickListener(v -> moveMonth(-1));
        rightArrow = new ImageView(context);
        rightArrow.setOnClickListener(v -> moveMonth(1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(leftArrow, new LayoutParams(dp(44), dp(44)));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(rightArrow, new LayoutParams(dp(44), dp(44)));
        addView(header);
        weekDays = new LinearLayout(context);
        String[] names = new java.text.DateFormatSymbols().getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setText(names[i]);
            weekDays.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekDays);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        shown.set(Calendar.DAY_OF_MONTH, 1);
        render();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setTileHeightDp(int tileHeightDp) {
        tileHeight = dp(tileHeightDp);
        render();
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        render();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        this.decorators.addAll(Arrays.asList(decorators));
        render();
    }

    /** Runs the decorators again, after what they read has changed. */
    public void invalidateDecorators() {
        render();
    }

    public void setSelectedDate(Calendar calendar) {
        selectedDate = calendar == null ? null : CalendarDay.from(calendar);
        if (selectedDate != null) {
            shown.clear();
            shown.set(selectedDate.getYear(), selectedDate.getMonth(), 1);
        }
        render();
    }

    public void setLeftArrowMask(Drawable icon) {
        leftArrow.setImageDrawable(icon);
    }

    public void setRightArrowMask(Drawable icon) {
        rightArrow.setImageDrawable(icon);
    }

    public void setWeekDayLabels(int arrayRes) {
        CharSequence[] labels = getResources().getTextArray(arrayRes);
        for (int i = 0; i < weekDays.getChildCount() && i < labels.length; i++) {
            ((TextView) weekDays.getChildAt(i)).setText(labels[i]);
        }
    }

    public void setWeekDayTextAppearance(int resourceId) {
        for (int i = 0; i < weekDays.getChildCount(); i++) {
            ((TextView) weekDays.getChildAt(i)).setTextAppearance(resourceId);
        }
    }

    public void setDateTextAppearance(int resourceId) {
        dateTextAppearance = resourceId;
        render();
    }

    public void setHeaderTextAppearance(int resourceId) {
        title.setTextAppearance(resourceId);
    }

    public void setTitleMonths(int arrayRes) {
        titleMonths = getResources().getTextArray(arrayRes);
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public State state() {
        return state;
    }

    private void moveMonth(int step) {
        Calendar next = (Calendar) shown.clone();
        next.add(Calendar.MONTH, step);
        if (maximumDate != null && next.getTime().after(maximumDate.getDate())) {
            return;
        }
        shown = next;
        render();
    }

    private void render() {
        int year = shown.get(Calendar.YEAR);
        int month = shown.get(Calendar.MONTH);
        String monthName = titleMonths != null && month < titleMonths.length ? titleMonths[month].toString()
                : new java.text.DateFormatSymbols().getMonths()[month];
        title.setText(monthName + " " + year);
        rightArrow.setEnabled(maximumDate == null || maximumDate.getYear() * 12 + maximumDate.getMonth() > year * 12 + month);
        grid.removeAllViews();
        int lead = shown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < 42; cell++) {
            if (cell % 7 == 0) {
                if (cell >= lead + days) {
                    break;
                }
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            int day = cell - lead + 1;
            TextView tile = new TextView(getContext());
            tile.setGravity(Gravity.CENTER);
            if (day >= 1 && day <= days) {
                bindDay(tile, new CalendarDay(year, month, day));
            }
            row.addView(tile, new LayoutParams(0, tileHeight, 1));
        }
    }

    private void bindDay(TextView tile, CalendarDay day) {
        if (dateTextAppearance != 0) {
            tile.setTextAppearance(dateTextAppearance);
        }
        DayViewFacade facade = new DayViewFacade();
        facade.daysDisabled = maximumDate != null && day.getDate().after(maximumDate.getDate());
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                decorator.decorate(facade);
            }
        }
        SpannableString text = new SpannableString(String.valueOf(day.getDay()));
        for (Object span : facade.spans) {
            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tile.setText(text);
        if (facade.daysDisabled) {
            tile.setAlpha(0.3f);
            return;
        }
        if (day.equals(selectedDate)) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(selectionColor);
            circle.setSize(tileHeight, tileHeight);
            tile.setBackground(circle);
            tile.setTextColor(0xFFFFFFFF);
        }
        tile.setOnClickListener(v -> {
            selectedDate = day;
            render();
            if (listener != null) {
                listener.onDateSelected(this, day, true);
            }
        });
    }

    /** The calendar's range and display mode, changed through edit().commit(). */
    public class State {
        final CalendarDay maximumDate;
        final CalendarMode calendarMode;

        State(CalendarDay maximumDate, CalendarMode calendarMode) {
            this.maximumDate = maximumDate;
            this.calendarMode = calendarMode;
        }

        public StateBuilder edit() {
            return new StateBuilder(this);
        }
    }

    public class StateBuilder {
        private CalendarDay maximumDate;
        private CalendarMode calendarMode;

        StateBuilder(State state) {
            maximumDate = state.maximumDate;
            calendarMode = state.calendarMode;
        }

        /**
         * A null date throws here in Calendar.setTime, while the library takes null to clear the
         * maximum.
         */
        public StateBuilder setMaximumDate(Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            maximumDate = CalendarDay.from(calendar);
            return this;
        }

        /** Only months are shown, the one mode the app asks for. */
        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            calendarMode = mode;
            return this;
        }

        public void commit() {
            state = new State(maximumDate, calendarMode);
            MaterialCalendarView.this.maximumDate = maximumDate;
            render();
        }
    }
}
