/*
 * Shows a dialog whose body comes from an HTML string resource, with a confirm TextView and a
 * close ImageView. Each control dismisses the dialog and then notifies the optional
 * SpannedDialogListener. setTexts lets callers replace the title and body once the views exist.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hle.mankasmart.R;
import com.library.util.TextUtil;

public class SpannedTextDialog extends CommonDialog implements View.OnClickListener {

    private TextView contentText;
    private TextView titleText;
    private SpannedDialogListener listener;

    public SpannedTextDialog(Context context, SpannedDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.hg) {
            cancel();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == R.id.ag2) {
            cancel();
            if (listener != null){
                listener.onConfirm();
            }
        }
    }

    /**
     * This setter has effect only after onCreate has bound the views. A null or empty argument
     * keeps that view's current text, so the HTML body set in onCreate stays unless content is
     * given.
     */
    public void setTexts(String title, String content) {
        if (titleText != null && !TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
        if (contentText != null && !TextUtils.isEmpty(content)){
            contentText.setText(content);
        }
    }

    @Override
    protected void onCreate() {
        // With this setting, taps outside the window do not dismiss the dialog.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.go);
        contentText = (TextView) findViewById(R.id.b04);
        TextView confirmButton = (TextView) findViewById(R.id.ag2);
        ImageView closeButton = (ImageView) findViewById(R.id.hg);
        titleText = (TextView) findViewById(R.id.b1f);

        Spanned htmlText = TextUtil.fromHtml(String.format(getContext().getResources().getString(R.string.a59)));
        contentText.setText(htmlText);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public interface SpannedDialogListener {
        void onConfirm();

        void onCancel();
    }
}
