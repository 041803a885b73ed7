/*
 * Shows a title and two buttons whose texts come from the constructor. Each button cancels the
 * dialog and then calls the matching TwoButtonListener method. The constructor only stores the
 * strings; onCreate binds the views and applies them through the same setters callers can use
 * later.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hle.mankasmart.R;
import com.library.util.TextUtil;

public class TwoButtonDialog extends CommonDialog implements View.OnClickListener {

    private String titleText;
    private String positiveText;
    private String negativeText;
    private TextView title;
    private TwoButtonListener listener;
    private TextView confirmButton;
    private TextView cancelButton;

    public TwoButtonDialog(Context context, String title, String positiveText, String negativeText, TwoButtonListener listener) {
        super(context);
        this.listener = listener;
        this.titleText = title;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    /**
     * Like the other setters, this does nothing before onCreate has bound the views. A null or
     * empty string keeps the layout's current text.
     */
    public void setTitle(String title) {
        if (this.title != null && !TextUtil.isEmpty(title)){
            this.title.setText(title);
        }
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.gm);
        title = (TextView) findViewById(R.id.awd);
        confirmButton = (TextView) findViewById(R.id.kq);
        cancelButton = (TextView) findViewById(R.id.hg);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setTitle(titleText);
        // Applying the texts here covers values given to the constructor before the views existed.
        setButtonTexts(positiveText, negativeText);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.hg) {
            cancel();
            // The listener is called without a null check, so one must be supplied.
            listener.onCancel();
        } else if (id == R.id.kq) {
            cancel();
            listener.onConfirm();
        }
    }

    public void setButtonTexts(String positive, String negative) {
        if (this.confirmButton != null && !TextUtil.isEmpty(positive)){
            this.confirmButton.setText(positive);
        }
        if (this.cancelButton != null && !TextUtil.isEmpty(negative)){
            this.cancelButton.setText(negative);
        }
    }

    /**
     * This colors both buttons, while setConfirmTextColor changes the confirm button alone.
     */
    public void setTextColors(int color) {
        if (this.confirmButton != null){
            this.confirmButton.setTextColor(color);
        }
        if (this.cancelButton != null){
            this.cancelButton.setTextColor(color);
        }
    }

    public void setConfirmTextColor(int color) {
        if (this.confirmButton != null){
            this.confirmButton.setTextColor(color);
        }
    }

    public interface TwoButtonListener {
        void onConfirm();
        void onCancel();
    }
}
