/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator; not served by the registry). The app only
 * finds it in a layout and never gives it a navigator, so it is the frame that holds one.
 */
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike MagicIndicator, it has no setNavigator or page-scroll methods and is only a plain
 * FrameLayout.
 */
public class MagicIndicator extends FrameLayout {
    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
