/*
 * Shows a dialog with three choices under a message that is built from a string resource through
 * TextUtil.fromHtml. Each of the three buttons cancels the dialog and then calls the matching
 * ActionListener method.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hle.mankasmart.R;
import com.library.util.TextUtil;

public class MessageDialog2 extends BaseDialog implements View.OnClickListener {

    ActionListener callback;

    public MessageDialog2(Context context, ActionListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.hj);

        TextView msgText = findViewById(R.id.ox);
        // String.format with no arguments only processes the format escapes in the resource; a
        // placeholder such as %s in the string would throw.
        msgText.setText(TextUtil.fromHtml(String.format(getContext().getString(R.string.o))));


        findViewById(R.id.a8k).setOnClickListener(this);
        findViewById(R.id.am0).setOnClickListener(this);
        findViewById(R.id.afx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Button a8k maps to the second option, am0 to the first and afx to the third. The dialog
        // is cancelled before the callback runs, and the callback must be non-null.
        switch (v.getId()) {
            case R.id.a8k:
                cancel();
                callback.onSecondOption();
                break;
            case R.id.afx:
                cancel();
                callback.onThirdOption();
                break;
            case R.id.am0:
                cancel();
                callback.onFirstOption();
                break;
        }
    }

    public interface ActionListener {
        void onFirstOption();

        void onSecondOption();

        void onThirdOption();
    }
}
