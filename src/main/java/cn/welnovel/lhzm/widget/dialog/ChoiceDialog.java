/*
 * Shows a dialog that always ends in a single confirmation. Tapping the close text or the
 * background, or cancelling with the back key or an outside touch, closes it and calls
 * Callback2.onConfirm. initViews inflates the layout and sets up both views and the cancel
 * listener on this object.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hle.mankasmart.R;

public class ChoiceDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnCancelListener {

    /**
     * May be null; both paths check it before calling.
     */
    private Callback2 callback;

    public ChoiceDialog(Context context, Callback2 callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.h3);

        TextView closeButton = findViewById(R.id.gb);
        LinearLayout bg = findViewById(R.id.ah4);
        closeButton.setOnClickListener(this);
        bg.setOnClickListener(this);
        // Outside touches cancel the dialog, which goes through onCancel, so they also reach
        // onConfirm.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onConfirm();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.gb:
            case R.id.ah4:
                // dismiss() does not trigger onCancel, so onConfirm is called once for one
                // click.
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
            default:
                break;
        }

    }

    public interface Callback2{
        void onConfirm();

    }
}
