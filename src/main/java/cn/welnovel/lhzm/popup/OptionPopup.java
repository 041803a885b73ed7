/*
 * A full-width bottom PopupWindow offering four options, reported to an OptionListener as codes 0
 * to 3. The activity is dimmed to alpha 0.7 while it shows. There is no constructor setup:
 * init(activity) must run first to inflate the view, build the window and bind clicks. init
 * returns this, so setListener and show can be chained onto it. show toggles visibility, and
 * dismiss restores full alpha before closing.
 */
package cn.welnovel.lhzm.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.hle.mankasmart.R;

public class OptionPopup {
    private Activity activity;
    private View contentView;
    private PopupWindow popupWindow;

    public interface OptionListener {
        void onOptionSelected(int id);
    }

    private OptionListener listener;

    /**
     * Each call inflates a new view and window and replaces the previous ones.
     */
    public OptionPopup init(final Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.hp, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.vv);
        // Restores alpha on any dismissal, including outside touches and back presses that skip
        // dismiss().
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        bindClicks();
        return this;
    }

    private void bindClicks() {
        contentView.findViewById(R.id.abm).setOnClickListener(clickListener);
        contentView.findViewById(R.id.q4).setOnClickListener(clickListener);
        contentView.findViewById(R.id.aox).setOnClickListener(clickListener);
        contentView.findViewById(R.id.lk).setOnClickListener(clickListener);
    }

    /**
     * Maps the four bound views to 0 to 3; all of them reassign the initial -1. Dismissal sits
     * inside the listener check, so with no listener a tap leaves the popup open.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = -1;
            switch (v.getId()) {
                case R.id.abm:
                    i = 0;
                    break;
                case R.id.q4:
                    i = 1;
                    break;
                case R.id.aox:
                    i = 2;
                    break;
                case R.id.lk:
                    i = 3;
                    break;
            }
            if (listener != null) {
                listener.onOptionSelected(i);
                dismiss();
            }
        }
    };

    /**
     * Relies on init having created popupWindow; a call while showing dismisses instead.
     */
    public void show(View view) {
        if (!popupWindow.isShowing()) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.7f;
            activity.getWindow().setAttributes(params);
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

    public void dismiss() {
        // The null check lets this be called even when init never ran.
        if (popupWindow != null && popupWindow.isShowing() && activity != null) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
            popupWindow.dismiss();
        }
    }

    public OptionPopup setListener(OptionListener listener) {
        this.listener = listener;
        return this;
    }

}
