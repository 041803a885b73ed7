/*
 * Shows a dialog that asks for a whole number from 1 to 200. Confirm trims the text and ignores an
 * empty entry; for out-of-range or unparsable input it shows a toast. Otherwise confirm passes the
 * number to ValueListener and closes; the other button just closes.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hle.mankasmart.R;
import com.library.util.TextUtil;

public class NumberInputDialog extends CommonDialog implements View.OnClickListener {

    /**
     * Kept to read the text resource for the toast.
     */
    private Context context;
    private ValueListener callback;
    private EditText input;

    public NumberInputDialog(Context context, ValueListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.hn);

        input = findViewById(R.id.pa);
        TextView yes = findViewById(R.id.kq);
        TextView no = findViewById(R.id.hg);

        yes.setOnClickListener(this);
        no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kq:
                String val = input.getText().toString().trim();
                // An empty entry leaves the dialog open with no message.
                if (TextUtil.isEmpty(val)) {
                    return;
                }
                int inputVal;
                try {
                    inputVal = Integer.parseInt(val);
                } catch (NumberFormatException e) {
                    // Too large or not a number: treat as out of range
                    inputVal = -1;
                }
                // Both bounds are inclusive: 1 and 200 pass, while 0, 201 and the -1 set for
                // unparsable input show the toast and keep the dialog open.
                if (inputVal < 1 || inputVal > 200) {
                    com.blankj.utilcode.util.ToastUtils.showShort(context.getResources().getString(R.string.tb));
                    return;
                }
                // The value is reported before the dialog cancels.
                callback.onValueConfirmed(inputVal);
                cancel();
                break;
            case R.id.hg:
                cancel();
                break;
        }
    }

    public interface ValueListener {
        void onValueConfirmed(int count);
    }
}
