/*
 * Shows a confirm/cancel dialog whose body is a TextView that can hold clickable spans. Each
 * button cancels the dialog and then calls the matching LinkDialogListener method, which must be
 * non-null.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.hle.mankasmart.R;

public class LinkTextDialog extends CommonDialog implements View.OnClickListener{

    private TextView linkText;
    private TextView confirmButton;
    private TextView cancelButton;
    private LinkDialogListener listener;

    public LinkTextDialog(Context context, LinkDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.hg){
            cancel();
            listener.onCancel();
        }else if (id == R.id.kq){
            cancel();
            listener.onConfirm();
        }
    }

    /**
     * This setter has effect only after onCreate has bound the views, and a null argument is
     * ignored. LinkMovementMethod is what makes ClickableSpans in the text respond to taps.
     */
    public void setLinkText(SpannableStringBuilder linkText) {
        if (this.linkText != null && linkText != null){
            this.linkText.setText(linkText);
            this.linkText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.gq);
        TextView title = (TextView) findViewById(R.id.awd);
        linkText = (TextView) findViewById(R.id.b2r);
        confirmButton = (TextView) findViewById(R.id.kq);
        cancelButton = (TextView) findViewById(R.id.hg);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public interface LinkDialogListener{
        void onConfirm();
        void onCancel();
    }
}
