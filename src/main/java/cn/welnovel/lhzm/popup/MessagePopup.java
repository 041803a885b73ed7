/*
 * A full-width PopupWindow at the bottom of the screen, showing a message with a confirm view and
 * a tappable button area that counts as cancel. While it shows, the activity window is dimmed to
 * alpha 0.7; both dismiss() and the window's own dismiss listener restore alpha 1. show() toggles,
 * so calling it while visible dismisses instead. After clearActivity(), dismiss() does nothing.
 */
package cn.welnovel.lhzm.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hle.mankasmart.R;

public class MessagePopup {

    private Activity activity;
    /**
     * Each MessagePopup owns its own window and view.
     */
    private PopupWindow popupWindow;
    private View contentView;
    private LinearLayout buttonLayout;
    private TextView messageView;
    private MessageActionListener listener;
    public MessagePopup(Activity activity) {
        this.activity = activity;
        // initPopup must run first because initViews reads the contentView it inflates.
        initPopup(activity);
        initViews();
    }

    private void initViews() {
        buttonLayout = (LinearLayout) contentView.findViewById(R.id.mj);
        messageView = (TextView) contentView.findViewById(R.id.avh);
        TextView btnConfirm = (TextView) contentView.findViewById(R.id.hf);

        // Both handlers call the listener before dismissing, so setListener must have been called
        // before the first tap.
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                dismiss();
            }
        });
    }

    public void dismiss() {
        // All three conditions must hold; once the activity is cleared, the popup is left as it
        // is.
        if (popupWindow != null && popupWindow.isShowing() && activity != null) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
            popupWindow.dismiss();
        }
    }

    private void initPopup(final Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.gu, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.vv);
        // This also covers closes that bypass dismiss(), such as outside touches or back presses.
        // It uses the activity parameter rather than the field, so alpha is restored even after
        // clearActivity().
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }

    public void setMessage(String message) {
        // An empty or null message is ignored and the previous text stays.
        if (TextUtils.isEmpty(message)) return;
        messageView.setText(message);
    }

    public void show(View view) {
        // Dims before showing; a second call while open closes the popup.
        if (!popupWindow.isShowing()) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.7f;
            activity.getWindow().setAttributes(params);
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

    public void clearActivity() {
        this.activity = null;
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    public interface MessageActionListener {
        void onConfirm();
        void onCancel();
    }
}
