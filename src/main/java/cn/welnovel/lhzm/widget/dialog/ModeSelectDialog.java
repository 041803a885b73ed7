/*
 * Lets the user pick one of five options identified by the values 232 to 236 and confirm the
 * choice. onClick maps each option view to its value, selectOption recolors the old and new choice
 * and stores selectedValue, and getOptionView performs the reverse lookup. Confirm closes the
 * dialog and passes selectedValue to the listener; cancel closes it with no callback.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hle.mankasmart.R;

public class ModeSelectDialog extends BaseDialog implements View.OnClickListener {

    private TextView option236, option235, option234, option233, option232;
    private TextView cancelButton, okButton;

    /**
     * Holds the highlighted value. It is 0 until onCreate makes the first selection, and
     * getOptionView maps 0 to no view.
     */
    private int selectedValue;
    private int initialValue;
    private ModeSelectListener listener; // 模式选择监听器

    public ModeSelectDialog(Context context, int initialValue, ModeSelectListener listener) {
        super(context);
        this.initialValue = initialValue;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.el:
                selectOption(236);
                break;
            case R.id.ao_:
                selectOption(235);
                break;
            case R.id.a9t:
                selectOption(234);
                break;
            case R.id.aez:
                selectOption(233);
                break;
            case R.id.a9o:
                selectOption(232);
                break;
            case R.id.hc:
                cancel();
                break;
            case R.id.akw:
                cancel();
                listener.onOptionConfirmed(selectedValue);
                break;
            default:
                break;
        }
    }

    public interface ModeSelectListener {
        void onOptionConfirmed(int value);
    }

    private TextView getOptionView(int optionValue) {
        switch (optionValue) {
            case 236:
                return option236;
            case 235:
                return option235;
            case 234:
                return option234;
            case 233:
                return option233;
            case 232:
                return option232;
            default:
                return null;
        }
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.h1);
        option236 = (TextView) findViewById(R.id.el);
        option235 = (TextView) findViewById(R.id.ao_);
        option234 = (TextView) findViewById(R.id.a9t);
        option233 = (TextView) findViewById(R.id.aez);
        option232 = (TextView) findViewById(R.id.a9o);
        cancelButton = (TextView) findViewById(R.id.hc);
        okButton = (TextView) findViewById(R.id.akw);

        // An initial value of 0 falls back to 236, so an option is highlighted when the dialog
        // opens.
        if (initialValue == 0) {
            initialValue = 236;
        }
        selectOption(initialValue);

        option236.setOnClickListener(this);
        option235.setOnClickListener(this);
        option234.setOnClickListener(this);
        option233.setOnClickListener(this);
        option232.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * optionValue must be 232 to 236, because getOptionView returns null for other values and the
     * new view is recolored without a check. The previous view is reset to gj before the new one
     * gets af. On the first call selectedValue is 0, so there is nothing to reset.
     */
    private void selectOption(int optionValue) {
        TextView previousOption = getOptionView(selectedValue);
        if (previousOption != null) {
            previousOption.setTextColor(baseContext.getResources().getColor(R.color.gj));
        }

        TextView selected = getOptionView(optionValue);
        selected.setTextColor(baseContext.getResources().getColor(R.color.af));

        selectedValue = optionValue;
    }
}
