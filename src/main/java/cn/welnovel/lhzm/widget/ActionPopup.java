/*
 * Builds a bottom-anchored popup sheet with three tappable rows. It dims the host activity's
 * window while the sheet is shown and restores full opacity when it closes. The constructor
 * inflates the layout and creates the window in initPopup, then wires the rows in initViews. show
 * toggles visibility, and each row tap may notify the ActionListener before the popup dismisses.
 * The window and its content view are static, so every instance shares them, and constructing
 * another ActionPopup replaces what earlier instances show and dismiss.
 */
package cn.welnovel.lhzm.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.hle.mankasmart.R;

public class ActionPopup {

    private static PopupWindow popupWindow;
    private static View contentView;

    private Activity activity;
    private RelativeLayout optionOneLayout;
    private RelativeLayout optionTwoLayout;
    private RelativeLayout cancelLayout;
    private ActionListener listener;

    public interface ActionListener {
        void onFirstAction();
        void onSecondAction();
    }

    public ActionPopup(Activity activity) {
        this.activity = activity;
        initPopup(activity);
        initViews();
    }

    private void initPopup(final Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ActionPopup.contentView = inflater.inflate(R.layout.h5, null);
        ActionPopup.popupWindow = new PopupWindow(ActionPopup.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ActionPopup.popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        ActionPopup.popupWindow.setBackgroundDrawable(dw);
        ActionPopup.popupWindow.setAnimationStyle(R.style.vv);
        // Restores full window opacity however the popup closes, including closes that do not go
        // through dismissPopup, which resets alpha itself.
        ActionPopup.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow()
                        .getAttributes();
                lp.alpha = 1;
                context.getWindow().setAttributes(lp);
            }
        });
    }

    private void initViews() {
        optionOneLayout = ActionPopup.contentView.findViewById(R.id.agv);
        optionTwoLayout = ActionPopup.contentView.findViewById(R.id.ajr);
        cancelLayout = ActionPopup.contentView.findViewById(R.id.ajd);
        
        // The first row only closes the popup. The second row reports onSecondAction and the
        // cancel row reports onFirstAction, each before closing. With no listener set, the
        // callback is skipped and the popup still closes.
        optionOneLayout.setOnClickListener(v -> dismissPopup());
        optionTwoLayout.setOnClickListener(v -> {
            if (listener != null){
                listener.onSecondAction();
            }
            dismissPopup();
        });
        cancelLayout.setOnClickListener(v -> {
            if (listener != null){
                listener.onFirstAction();
            }
            dismissPopup();
        });
    }

    public void show(View view) {
        // Calling show while the popup is visible closes it instead, so repeated taps on the
        // anchor toggle it. An alpha of 0.7 dims the activity behind the sheet.
        if (!ActionPopup.popupWindow.isShowing()) {
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.alpha = .7f;
            activity.getWindow().setAttributes(lp);
            ActionPopup.popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismissPopup();
        }
    }

    public void dismissPopup() {
        // Needs a showing window and a live activity. After release has cleared the activity, this
        // returns without closing anything.
        if (popupWindow != null && popupWindow.isShowing() && activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.alpha = 1;
            activity.getWindow().setAttributes(lp);
            popupWindow.dismiss();
        }
    }

    /**
     * Drops the activity reference. After this, dismissPopup does nothing, and show must not be
     * called because it reads the activity's window.
     */
    public void release() {
        activity = null;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
