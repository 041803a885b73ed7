/*
 * Builds four equally weighted TextView buttons in a row, each tagged with its index 0..3, and
 * maps index i to switch mode FIRST_STYLE + i. switchStyle and styleOn are the only state, and
 * every change to either calls refresh. refresh rebuilds each button's background: filled for the
 * selected mode and outlined otherwise, blue while the effect is on and grey while it is off. A
 * tap always selects and notifies; selectStyle notifies only on request.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hle.mankasmart.R;

/**
 * The four styles of a light strip's dynamic effect (switch modes 7 .. 10), one button each; the
 * fourth, "follow", is shown only for strips that can follow another light.
 */
public class SwitchDynamicStyleView extends LinearLayout implements View.OnClickListener {

    /** Told which style button was pressed (each does nothing unless overridden). */
    public interface ModuleClickListener {
        default void onFirstModuleClick() {
        }

        default void onSecondModuleClick() {
        }

        default void onThirdModuleClick() {
        }

        default void onFourthModuleClick() {
        }
    }

    /**
     * Index 0..3 maps to modes 7..10; for example, mode 9 is the third button.
     */
    public static final int FIRST_STYLE = 7;

    private final TextView[] modules = new TextView[4];
    private ModuleClickListener listener;
    private int switchStyle = FIRST_STYLE;
    private boolean styleOn = true;

    public SwitchDynamicStyleView(Context context) {
        this(context, null);
    }

    public SwitchDynamicStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int[] names = {R.string.dynamic_style_1, R.string.dynamic_style_2, R.string.dynamic_style_3, R.string.dynamic_style_4};
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < modules.length; i++) {
            TextView module = new TextView(context);
            module.setText(names[i]);
            module.setGravity(Gravity.CENTER);
            module.setPadding(padding, padding, padding, padding);
            // The index is stored as the tag so onClick can recover which button was pressed.
            module.setTag(i);
            module.setOnClickListener(this);
            // Zero width with weight 1 shares the row equally among visible buttons. With the
            // fourth GONE, three buttons split it.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(padding / 2, 0, padding / 2, 0);
            addView(module, lp);
            modules[i] = module;
        }
        // Hidden until setFollowLight(true).
        modules[3].setVisibility(GONE);
        refresh();
    }

    public void setModuleClickListener(ModuleClickListener listener) {
        this.listener = listener;
    }

    /** The selected switch mode (7 .. 10). */
    public int getSwitchStyle() {
        return switchStyle;
    }

    /** Selects a style (7 .. 10); notify also tells the listener. */
    public void selectStyle(int style, boolean notify) {
        // An out-of-range mode is ignored: no state change, no redraw, no callback.
        if (style < FIRST_STYLE || style > FIRST_STYLE + 3) {
            return;
        }
        switchStyle = style;
        refresh();
        if (notify) {
            // For example, style 9 gives index 2, which calls onThirdModuleClick.
            notifyModule(style - FIRST_STYLE);
        }
    }

    /** The effect is running (the selected style is drawn highlighted) or not. */
    public void setStyleOn(boolean on) {
        styleOn = on;
        refresh();
    }

    /** The strip can follow another light: the fourth style is offered. */
    public void setFollowLight(boolean followLight) {
        modules[3].setVisibility(followLight ? VISIBLE : GONE);
        // Hiding the fourth button while it is selected falls back to mode 7, without calling the
        // listener.
        if (!followLight && switchStyle == FIRST_STYLE + 3) {
            switchStyle = FIRST_STYLE;
        }
        refresh();
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // A tap on the button already selected still notifies.
        switchStyle = FIRST_STYLE + index;
        refresh();
        notifyModule(index);
    }

    private void notifyModule(int index) {
        if (listener == null) {
            return;
        }
        switch (index) {
            case 0:
                listener.onFirstModuleClick();
                break;
            case 1:
                listener.onSecondModuleClick();
                break;
            case 2:
                listener.onThirdModuleClick();
                break;
            // Covers index 3, the fourth button.
            default:
                listener.onFourthModuleClick();
                break;
        }
    }

    private void refresh() {
        // A 16dp corner radius; the outline width radius / 16 comes to 1dp.
        float radius = 16 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < modules.length; i++) {
            boolean selected = FIRST_STYLE + i == switchStyle;
            // A new drawable is made per button on each refresh, so the buttons never share one
            // background whose colour would change on all of them.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(radius);
            int accent = styleOn ? Color.parseColor("#2A6FDB") : Color.parseColor("#9E9E9E");
            if (selected) {
                background.setColor(accent);
                modules[i].setTextColor(Color.WHITE);
            } else {
                background.setColor(Color.TRANSPARENT);
                background.setStroke((int) (radius / 16), accent);
                modules[i].setTextColor(accent);
            }
            modules[i].setBackground(background);
        }
    }
}
