/*
 * Shows a menu dialog with three option rows; callers can change the visibility of the second and
 * third rows. Any row tap cancels the dialog first and then calls the ActionListener method for
 * that row.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.hle.mankasmart.R;

public class OptionsDialog extends BaseDialog implements View.OnClickListener {

    private ActionListener callback;
    private LinearLayout firstOption;
    private LinearLayout secondOption;
    private LinearLayout thirdOption;

    public OptionsDialog(Context context, ActionListener callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Shows or hides the second and third rows together. A call made before initViews has found
     * the rows has no effect and is not remembered.
     */
    public void setOptionsVisible(boolean visible) {
        if (secondOption != null) {
            secondOption.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (thirdOption != null) {
            thirdOption.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Changes only the third row; a call before initViews likewise has no effect.
     */
    public void setThirdOptionVisible(boolean visible) {
        if (thirdOption != null) {
            thirdOption.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.hf);

        firstOption = findViewById(R.id.a45);
        secondOption = findViewById(R.id.a6r);
        thirdOption = findViewById(R.id.a6q);

        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        thirdOption.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancelling happens before the switch, so the dialog is already cancelled when any
        // callback runs.
        cancel();
        // Row a45 is the first option, a6r the second and a6q the third; the callback must be
        // non-null.
        switch (v.getId()) {
            case R.id.a45:
                callback.onFirstOption();
                break;
            case R.id.a6q:
                callback.onThirdOption();
                break;
            case R.id.a6r:
                callback.onSecondOption();
                break;
        }
    }

    public interface ActionListener {
        void onFirstOption();

        void onSecondOption();

        void onThirdOption();
    }
}
