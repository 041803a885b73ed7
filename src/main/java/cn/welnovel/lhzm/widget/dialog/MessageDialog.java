/*
 * Shows a message with confirm and cancel buttons. Each button dismisses the dialog before calling
 * the matching MessageDialogListener method, so a listener must be supplied.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hle.mankasmart.R;
import com.library.util.TextUtil;

public class MessageDialog extends CommonDialog implements View.OnClickListener{
    private String message;
    private MessageDialogListener listener;
    private TextView messageText;

    public MessageDialog(Context context, String message, MessageDialogListener listener) {
        super(context);
        this.listener = listener;
        this.message = message;
        // With this setting, taps outside the window do not dismiss the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.gr);
        messageText = (TextView) findViewById(R.id.awd);
        TextView confirmButton = (TextView) findViewById(R.id.awc);
        TextView cancelButton = (TextView) findViewById(R.id.avl);

        // A null or empty message leaves whatever text layout gr defines.
        if (!TextUtil.isEmpty(message)){
            messageText.setText(message);
        }

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.avl) {
            cancel();
            listener.onCancel();
        } else if (id == R.id.awc) {
            cancel();
            listener.onConfirm();
        }
    }

    public interface MessageDialogListener {
        void onConfirm();
        void onCancel();
    }
}
