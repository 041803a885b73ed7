/*
 * A modal Dialog showing a message with confirm and cancel buttons. The three texts are stored by
 * the constructor and applied in onCreate once the layout exists. Touches outside do not close it.
 * Each button tap calls the matching ContentDialogListener method, if one is set, and then
 * cancel().
 */
package cn.welnovel.lhzm.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.coder.ffmpeg.R;

public class ContentDialog extends Dialog implements View.OnClickListener {
    private String contentText;
    private String confirmText;
    private String cancelText;
    private ContentDialogListener listener;

    public ContentDialog(@NonNull Context context, int themeResId, String content, String confirm, String cancel) {
        super(context, themeResId);
        contentText = content;
        confirmText = confirm;
        cancelText = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.hle.mankasmart.R.layout.nk);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    private void bindViews() {
        // The message view is resolved through the imported R class, while both buttons use the
        // fully qualified R class.
        TextView contentView = (TextView) findViewById(R.id.content);
        // Concatenating with an empty string means a null field is shown as the text "null".
        contentView.setText("" + contentText);
        TextView confirmView = (TextView) findViewById(com.hle.mankasmart.R.id.ko);
        confirmView.setText("" + confirmText);
        TextView cancelView = (TextView) findViewById(com.hle.mankasmart.R.id.hc);
        cancelView.setText("" + cancelText);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before cancel(), so its callback sees the dialog still showing.
        switch (v.getId()) {
            case com.hle.mankasmart.R.id.hc:
                if (listener != null) {
                    listener.cancel();
                }
                cancel();
                break;
            case com.hle.mankasmart.R.id.ko:
                if (listener != null) {
                    listener.onConfirm();
                }
                cancel();
                break;
        }
    }

    public interface ContentDialogListener {
        void onConfirm();
        void cancel();
    }

    /**
     * Read only when a button is tapped, so it may be set before or after the dialog is shown.
     */
    public void setListener(ContentDialogListener listener) {
        this.listener = listener;
    }
}
