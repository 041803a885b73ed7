/*
 * Holds every text, colour and flag in fields and copies them onto the views in apply, which each
 * setter calls. Until onCreate has found the views, apply does nothing, and onCreate then applies
 * everything stored. Clicking either button dismisses the box first and then calls the matching
 * listeners. The input field, button visibility and whether back cancels the box are all derived
 * in apply from the stored fields.
 */
package cn.welnovel.lhzm.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hle.mankasmart.R;

/**
 * The app's confirm box: a title, a message (or an input field), and confirm and cancel buttons.
 * With no buttons wanted it serves as a waiting box with a tip text. Setters may be called before
 * or after show().
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    /** Gets the text typed in the input field. */
    public interface OnInputConfirmListener {
        /**
         * onInputConfirm forwards to onConfirm, so an implementer may override either one;
         * overriding neither means the text is ignored.
         */
        default void onInputConfirm(String text) {
            onConfirm(text);
        }

        default void onConfirm(String text) {
        }
    }

    private final Context context;
    private TextView tvTitle;
    private TextView tvMessage;
    private EditText etInput;
    private TextView tvCancel;
    private TextView tvConfirm;

    private CharSequence title;
    private CharSequence message;
    private CharSequence confirmText;
    private CharSequence cancelText;
    private Integer confirmTextColor;
    private Integer cancelTextColor;
    private String inputText;
    /**
     * -1 means no input type was set; any other value also shows the input field.
     */
    private int inputType = -1;
    private boolean showCancel = true;
    private boolean showConfirm = true;
    /**
     * When false, it hides the cancel button whatever showCancel says and makes the box not
     * cancelable.
     */
    private boolean cancelEnabled = true;

    private OnConfirmListener onConfirmListener;
    private OnCancelListener onCancelListener;
    private OnInputConfirmListener onInputConfirmListener;

    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        if (getWindow() != null) {
            // Clears the window's default background, so only the layout's own drawing shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        tvTitle = findViewById(R.id.tv_confirm_title);
        tvMessage = findViewById(R.id.tv_confirm_message);
        etInput = findViewById(R.id.et_confirm_input);
        tvCancel = findViewById(R.id.tv_confirm_cancel);
        tvConfirm = findViewById(R.id.tv_confirm_ok);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        apply();
    }

    private void apply() {
        // tvTitle is set only in onCreate, so null means the views do not exist yet; the fields
        // keep the values until then.
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title);
        // Null or empty text hides the title, and below it the message, so a box with neither
        // shows only its buttons.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        // The field shows when an input listener, an input text (even "") or an input type other
        // than -1 is set.
        boolean input = onInputConfirmListener != null || inputText != null || inputType != -1;
        etInput.setVisibility(input ? View.VISIBLE : View.GONE);
        if (input) {
            if (inputType != -1) {
                etInput.setInputType(inputType);
            }
            // The text is written only when the field holds different text, and the cursor is then
            // put at its end.
            if (inputText != null && !inputText.contentEquals(etInput.getText())) {
                etInput.setText(inputText);
                etInput.setSelection(etInput.getText().length());
            }
        }
        // Null keeps the layout's own button texts and colours.
        if (confirmText != null) {
            tvConfirm.setText(confirmText);
        }
        if (cancelText != null) {
            tvCancel.setText(cancelText);
        }
        if (confirmTextColor != null) {
            tvConfirm.setTextColor(confirmTextColor);
        }
        if (cancelTextColor != null) {
            tvCancel.setTextColor(cancelTextColor);
        }
        tvCancel.setVisibility(showCancel && cancelEnabled ? View.VISIBLE : View.GONE);
        tvConfirm.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        // setCancelable follows cancelEnabled, so the back key closes the box only when cancelling
        // is allowed.
        setCancelable(cancelEnabled);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm_ok) {
            // The box is dismissed before the listeners run. The input listener gets the trimmed
            // text, and when both listeners are set both are called, the input one first.
            dismiss();
            if (onInputConfirmListener != null) {
                onInputConfirmListener.onInputConfirm(etInput.getText().toString().trim());
            }
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
        } else if (v.getId() == R.id.tv_confirm_cancel) {
            dismiss();
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
        }
    }

    private String text(int resId) {
        return context.getString(resId);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    public void setOnInputConfirmListener(OnInputConfirmListener listener) {
        this.onInputConfirmListener = listener;
        apply();
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        apply();
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(text(titleId));
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setTitleText(int resId) {
        setTitle(text(resId));
    }

    public void setTitleRes(int resId) {
        setTitle(text(resId));
    }

    public void setDialogTitle(int resId) {
        setTitle(text(resId));
    }

    public void setDialogMessage(String message) {
        setMessage(message);
    }

    public void setListener(OnConfirmListener listener) {
        setOnConfirmListener(listener);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        apply();
    }

    public void setMessage(int resId) {
        setMessage(text(resId));
    }

    public void setMessageText(String message) {
        setMessage(message);
    }

    public void setContent(String content) {
        setMessage(content);
    }

    public void setContent(int resId) {
        setMessage(text(resId));
    }

    public void setContentText(String content) {
        setMessage(content);
    }

    public void setContentText(int resId) {
        setMessage(text(resId));
    }

    public void setContentRes(int resId) {
        setMessage(text(resId));
    }

    /** A waiting box: the tip is the message and there are no buttons. */
    public void setTipText(int resId) {
        setTipText(text(resId));
    }

    /**
     * Both buttons are hidden; a later setConfirmText shows the confirm button again, and
     * setShowCancel(true) the cancel one.
     */
    public void setTipText(String tip) {
        this.message = tip;
        this.showCancel = false;
        this.showConfirm = false;
        apply();
    }

    public void setConfirmText(String text) {
        this.confirmText = text;
        this.showConfirm = true;
        apply();
    }

    public void setCancelText(String text) {
        this.cancelText = text;
        apply();
    }

    /** A colour value, or the id of a colour resource. */
    public void setConfirmTextColor(int color) {
        this.confirmTextColor = colorValue(color);
        apply();
    }

    /** A colour value, or the id of a colour resource. */
    public void setCancelTextColor(int color) {
        this.cancelTextColor = colorValue(color);
        apply();
    }

    private int colorValue(int color) {
        // Resource ids of the app's own package have 0x7f as their top byte, so such a value is
        // read as a colour resource; anything else is taken as the colour itself.
        return (color >>> 24) == 0x7f ? context.getResources().getColor(color) : color;
    }

    public void setInputText(String text) {
        // null becomes "", which still shows the input field, empty.
        this.inputText = text == null ? "" : text;
        apply();
    }

    /** An android.text.InputType value for the input field. */
    public void setInputType(int inputType) {
        this.inputType = inputType;
        apply();
    }

    public void setShowCancel(boolean show) {
        this.showCancel = show;
        apply();
    }

    public void setCancelVisible(boolean visible) {
        setShowCancel(visible);
    }

    /** false: no cancel button, and the box can only be closed by its confirm button (or by the code). */
    public void setCancelEnabled(boolean enabled) {
        this.cancelEnabled = enabled;
        apply();
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }
}
