/*
 * A scrolling panel that shows either a single-choice list of DropdownItem rows or a month
 * calendar, and reports choices through DropdownListener. setItems rebuilds the rows, reusing
 * child views, and picks current; a click replaces current, redraws every row through
 * refreshItems, then calls the listener. setupCalendar adds a MaterialCalendarView with two
 * decorators and keeps the highlight one, which setCalendarDate and setMarkedDates update later
 * and skip while it is still null.
 */
package cn.welnovel.lhzm.widget.dropdownview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.welnovel.lhzm.util.DateUtils;

import com.hle.mankasmart.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

public class DropdownListView extends ScrollView {
    private LinearLayout container;
    /**
     * Selected item, compared by reference rather than equals both when rows are redrawn and when
     * a click checks for a change.
     */
    private DropdownItem current;
    private Context context;
    private HighlightDecorator decorator;
    public DropdownItem getCurrent(){
        return current;
    }

    public DropdownListView(Context context) {
        super(context);
        init(context);
    }

    public DropdownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        View.inflate(context, R.layout.ht, this);
        container = findViewById(R.id.a2k);
    }

    public DropdownListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * onBeforeChange runs before every selection callback, even when the same row is clicked
     * again, while onSelected fires only when current actually changes.
     */
    public interface DropdownListener {
        void onSelected(DropdownListView dropdownListView);
        void onBeforeChange();
        void onDateSelected(DropdownListView dropdownListView, String displayDate, String date);
    }

    public void refreshItems(){
        int cnt = container.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View child = container.getChildAt(i);
            if(child instanceof DropdownListItemView){
                DropdownListItemView v = (DropdownListItemView)child;
                DropdownItem item = (DropdownItem) v.getTag();
                if(item == null){
                    // A row with no tag ends the whole pass, leaving every later row as it was.
                    return;
                }
                boolean isCurrent=item == current;
                String subtitle = item.getSubtitle();
                v.bind(TextUtils.isEmpty(subtitle)?item.label:
                                item.label+subtitle,
                        isCurrent);
            }
        }
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DropdownListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Selects the first item whose value equals currentValue, else the first item; an empty list
     * leaves current null. Each item's value must be non-null.
     */
    public void setItems(List<? extends DropdownItem> items, final DropdownListener listener, String currentValue){
        current = null;
        // Existing children are collected so they can be reused for the new items.
        Queue<View> separatorViews = new LinkedList<>();
        Queue<DropdownListItemView> buttons = new LinkedList<>();
        // Any child that is not a DropdownListItemView, including a calendar added by
        // setupCalendar, goes to the separator queue and may be re-added as a separator.
        int cnt = container.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View child = container.getChildAt(i);
            if(child instanceof DropdownListItemView){
                buttons.add((DropdownListItemView) child);
            }
            else {
                separatorViews.add(child);
            }
        }
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (DropdownItem item : items) {
            View sep = separatorViews.poll();
            if (sep == null) {
                sep = inflater.inflate(R.layout.hu, container, false);
            }
            container.addView(sep);
            DropdownListItemView button = buttons.poll();
            if (button == null) {
                button = (DropdownListItemView) inflater.inflate(R.layout.hv, container, false);
            }
            button.setTag(item);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DropdownItem item=(DropdownItem)v.getTag();
                    if(item==null){
                        return;
                    }
                    DropdownItem prev = current;
                    current = item;
                    refreshItems();
                    listener.onBeforeChange();
                    if(prev!=current){
                        listener.onSelected(DropdownListView.this);
                    }
                }
            });
            container.addView(button);
            // The current==null check keeps the first match when several items share the value.
            if(item.value.equals(currentValue)&&
                    current==null) {
                current = item;
            }
        }
        if(current==null&&items.size()>0){
            current = items.get(0);
        }
        refreshItems();
    }

    /**
     * Adds calendarView to the panel and configures it; defaultDate is in yyyyMMdd form and
     * becomes the initially selected day. Each call adds the view and two more decorators.
     */
    public void setupCalendar(final MaterialCalendarView calendarView, final DropdownListener listener, List<String> markedDates, String defaultDate) {
        container.addView(calendarView);

        Calendar min = Calendar.getInstance();
        // Day of month minus 3 relies on lenient rollover: on 2 March the day becomes -1, which
        // resolves to 27 February in a 28-day February.
        min.set(min.get(Calendar.YEAR), min.get(Calendar.MONTH), min.get(Calendar.DAY_OF_MONTH) - 3);

        Calendar max = Calendar.getInstance();
        max.setTime(DateUtils.parseDate(defaultDate, "yyyyMMdd"));

        Calendar end = Calendar.getInstance();
        // set(year, month, day) keeps the current time of day, so end is now rather than midnight;
        // it bounds highlighting and is the disable cutoff.
        end.set(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        decorator = new HighlightDecorator(min, end, markedDates);
        calendarView.addDecorators(new DisableAfterDecorator(end), decorator);

        calendarView.setSelectedDate(max);

        calendarView.setLeftArrowMask(ContextCompat.getDrawable(context, R.drawable.f3));
        calendarView.setRightArrowMask(ContextCompat.getDrawable(context, R.drawable.f4));

        calendarView.setWeekDayLabels(R.array.c);
        calendarView.setWeekDayTextAppearance(R.style.gm);
        calendarView.setDateTextAppearance(R.style.gl);
        calendarView.setHeaderTextAppearance(R.style.gk);

        calendarView.setTitleMonths(R.array.b);

        // Last day of the current month.
        Calendar maxCal = Calendar.getInstance();
        // Next month's index with day 0 rolls back to this month's last day, e.g. April gives 30
        // April; in December, index 12 still resolves to 31 December.
        maxCal.set(maxCal.get(Calendar.YEAR), maxCal.get(Calendar.MONTH) + 1, 0);

        MaterialCalendarView.StateBuilder calendar =
                calendarView.state().edit();

        calendar.setMaximumDate(maxCal.getTime());
        calendar.setCalendarDisplayMode(CalendarMode.MONTHS);
        calendar.commit();

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                listener.onBeforeChange();

                String displayDate;
                if (DateUtils.isDayFirst()) {
                    displayDate = String.format(Locale.CHINA, "%02d/%02d/%d",date.getYear(), date.getMonth() + 1, date.getDay());
                } else {
                    displayDate = String.format(Locale.CHINA, "%02d/%02d/%d", date.getMonth() + 1, date.getDay(), date.getYear());
                }

                // getMonth is treated as zero-based, hence the +1; year Y, month index 2 and day 5
                // give Y0305, the yyyyMMdd form that setCalendarDate parses.
                String dayCmd = String.format(Locale.CHINA, "%d%02d%02d", date.getYear(),date.getMonth() + 1, date.getDay());
                listener.onDateSelected(DropdownListView.this, displayDate, dayCmd);
            }
        });
    }

    /**
     * Moves the highlight range start to the parsed yyyyMMdd date; before setupCalendar it does
     * nothing.
     */
    public void setCalendarDate(String date) {
        Calendar max = Calendar.getInstance();
        Date d = DateUtils.parseDate(date, "yyyyMMdd");
        max.setTime(d);
        if (null != decorator) {
            decorator.setStart(max);
        }

    }

    public void setMarkedDates(List<String> markedDates) {
        if (null != decorator) {
            decorator.setHighlightDays(markedDates);
        }
    }

    /**
     * Swaps the marked list, then invalidateDecorators makes the calendar run its decorators over
     * its days again.
     */
    public void refreshCalendar(MaterialCalendarView calendarView, List<String> markedDates) {
        setMarkedDates(markedDates);

        calendarView.invalidateDecorators();
    }
}
