package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The four switching styles of a dynamic (multi-colour) effect, one numbered button each: styles 7 to 10. The
 * fourth style (following another light) shows only when the light supports it; while the styles
 * are off (setStyleOn(false)) none is shown selected.
 */
public class SwitchDynamicStyleView extends LinearLayout {

    public interface ModuleClickListener {
        void onFirstModuleClick();

        void onSecondModuleClick();

        void onThirdModuleClick();

        void onFourthModuleClick();
    }

    private static final int FIRST_STYLE = 7;

    private final TextView[] buttons = new TextView[4];
    private ModuleClickListener listener;
    private int style = FIRST_STYLE;
    private boolean styleOn = true;

    public SwitchDynamicStyleView(Context context) {
        this(context, null);
    }

    public SwitchDynamicStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(String.valueOf(i + 1));
            button.setOnClickListener(v -> selectStyle(FIRST_STYLE + index, true));
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            buttons[i] = button;
        }
        setFollowLight(false);
        showSelection();
    }

    public void setModuleClickListener(ModuleClickListener listener) {
        this.listener = listener;
    }

    public int getSwitchStyle() {
        return style;
    }

    /** Selects style 7..10; with notify the listener hears of it as a button press. */
    public void selectStyle(int style, boolean notify) {
        if (style < FIRST_STYLE || style >= FIRST_STYLE + buttons.length) return;
        this.style = style;
        showSelection();
        if (!notify || listener == null) return;
        switch (style - FIRST_STYLE) {
            case 0:
                listener.onFirstModuleClick();
                break;
            case 1:
                listener.onSecondModuleClick();
                break;
            case 2:
                listener.onThirdModuleClick();
                break;
            default:
                listener.onFourthModuleClick();
                break;
        }
    }

    public void setStyleOn(boolean styleOn) {
        this.styleOn = styleOn;
        showSelection();
    }

    /** Whether the light can follow another light, which the fourth style needs. */
    public void setFollowLight(boolean followLight) {
        buttons[3].setVisibility(followLight ? VISIBLE : GONE);
    }

    private void showSelection() {
        for (int i = 0; i < buttons.length; i++) {
            boolean selected = styleOn && style == FIRST_STYLE + i;
            buttons[i].setSelected(selected);
            buttons[i].setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            buttons[i].setBackgroundColor(selected ? 0xFF3F7FE0 : 0xFFE6E6E6);
        }
    }
}
