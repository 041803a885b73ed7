/*
 * Connects six check boxes in the time filter layout to fields of a TimeFilterActivity and sends a
 * click on any of them to its one onCheckBoxClicked handler. The constructor looks up each view by
 * id and fails if a view is missing or is of the wrong type. It then stores the view in the
 * activity field and keeps its own reference so unbind can later detach the listener. unbind can
 * run once; it clears the activity fields first, then the listeners and the held views.
 */
package cn.welnovel.lhzm.ui.activity.user.album;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class TimeFilterActivity_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; null afterwards marks the binding as cleared.
     */
    private TimeFilterActivity target;
    /**
     * Each viewCb field keeps the view whose click listener was set, so unbind can still remove
     * the listener after the matching activity field is nulled.
     */
    private View viewCbAll;
    private View viewCbOneHour;
    private View viewCbHalfDay;
    private View viewCbOneDay;
    private View viewCbHalfWeek;
    private View viewCbCustomTime;

    @UiThread
    public TimeFilterActivity_ViewBinding(final TimeFilterActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.hs, "field 'mCbAll' and method 'onCheckBoxClicked'");
        target.mCbAll = Utils.castView(view, R.id.hs, "field 'mCbAll'", CheckBox.class);
        viewCbAll = view;
        // The debouncing listener ignores a click that follows too closely on a previous one, so a
        // quick double tap does not reach the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six boxes share this handler; it receives the clicked view, so it can tell
                // the boxes apart by id.
                target.onCheckBoxClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.i9, "field 'mCbOneHour' and method 'onCheckBoxClicked'");
        target.mCbOneHour = Utils.castView(view, R.id.i9, "field 'mCbOneHour'", CheckBox.class);
        viewCbOneHour = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckBoxClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.hw, "field 'mCbHalfDay' and method 'onCheckBoxClicked'");
        target.mCbHalfDay = Utils.castView(view, R.id.hw, "field 'mCbHalfDay'", CheckBox.class);
        viewCbHalfDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckBoxClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.i8, "field 'mCbOneDay' and method 'onCheckBoxClicked'");
        target.mCbOneDay = Utils.castView(view, R.id.i8, "field 'mCbOneDay'", CheckBox.class);
        viewCbOneDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckBoxClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.hx, "field 'mCbHalfWeek' and method 'onCheckBoxClicked'");
        target.mCbHalfWeek = Utils.castView(view, R.id.hx, "field 'mCbHalfWeek'", CheckBox.class);
        viewCbHalfWeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckBoxClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.hu, "field 'mCbCustomTime' and method 'onCheckBoxClicked'");
        target.mCbCustomTime = Utils.castView(view, R.id.hu, "field 'mCbCustomTime'", CheckBox.class);
        viewCbCustomTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckBoxClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeFilterActivity target = this.target;
        // A second call throws rather than doing nothing, because target is nulled just below on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCbAll = null;
        target.mCbOneHour = null;
        target.mCbHalfDay = null;
        target.mCbOneDay = null;
        target.mCbHalfWeek = null;
        target.mCbCustomTime = null;

        // The anonymous listeners hold the activity passed to the constructor, so they are removed
        // as well as the fields being cleared.
        viewCbAll.setOnClickListener(null);
        viewCbAll = null;
        viewCbOneHour.setOnClickListener(null);
        viewCbOneHour = null;
        viewCbHalfDay.setOnClickListener(null);
        viewCbHalfDay = null;
        viewCbOneDay.setOnClickListener(null);
        viewCbOneDay = null;
        viewCbHalfWeek.setOnClickListener(null);
        viewCbHalfWeek = null;
        viewCbCustomTime.setOnClickListener(null);
        viewCbCustomTime = null;
    }
}
