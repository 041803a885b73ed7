package cn.welnovel.lhzm.widget.cameraplayview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Popup that positions itself relative to an anchor view; every placement is turned into offsets
 * for a drop-down shown at the anchor's bottom-left corner.
 */
public class RelativePopupWindow extends PopupWindow {
    private int offset;

    public RelativePopupWindow() {
        super();
    }

    public RelativePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @IntDef({VerticalPosition.CENTER, VerticalPosition.ABOVE, VerticalPosition.BELOW, VerticalPosition.ALIGN_TOP, VerticalPosition.ALIGN_BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerticalPosition {
        /**
         * Centers the RelativePopupView vertically on the anchor view.
         */
        int CENTER = 0;
        /**
         * Places the RelativePopupView above the anchor view, its bottom at the anchor view's top.
         */
        int ABOVE = 1;
        /**
         * Places the RelativePopupView below the anchor view, its top at the anchor view's bottom.
         */
        int BELOW = 2;
        /**
         * Aligns the RelativePopupView's top with the anchor view's top.
         */
        int ALIGN_TOP = 3;
        /**
         * Aligns the RelativePopupView's bottom with the anchor view's bottom.
         */
        int ALIGN_BOTTOM = 4;
    }

    @IntDef({HorizontalPosition.CENTER, HorizontalPosition.LEFT, HorizontalPosition.RIGHT,
            HorizontalPosition.ALIGN_LEFT, HorizontalPosition.ALIGN_RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HorizontalPosition {
        /**
         * Centers the RelativePopupView horizontally on the anchor view.
         */
        int CENTER = 0;
        /**
         * Places the RelativePopupView to the left of the anchor view, its right edge at the anchor view's left edge.
         */
        int LEFT = 1;
        /**
         * Places the RelativePopupView to the right of the anchor view, its left edge at the anchor view's right edge.
         */
        int RIGHT = 2;
        /**
         * Aligns the RelativePopupView's left edge with the anchor view's left edge.
         */
        int ALIGN_LEFT = 3;
        /**
         * Aligns the RelativePopupView's right edge with the anchor view's right edge.
         */
        int ALIGN_RIGHT = 4;
    }

    /**
     * Show the RelativePopupView relative to the anchor view.
     *
     * @param anchor Reference view to anchor to
     * @param vPos   Vertical position to place RelativePopupView at
     * @param hPos   Horizontal position to place RelativePopupView at
     * @param xOff   Extra x offset
     * @param yOff   Extra y offset
     */
    public void showOnAnchor(@NonNull View anchor, @VerticalPosition int vPos, @HorizontalPosition int hPos, int xOff,
                             int yOff) {
        View contentView = getContentView();
        // The content is measured with no constraints so its natural size is known before it is
        // shown; a popup that has never been shown would otherwise report zero.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int popupWidth = contentView.getMeasuredWidth();
        final int popupHeight = contentView.getMeasuredHeight();

        // Uses the anchor's measured size, so the anchor must already have been laid out or every
        // offset below is computed from zero.
        int anchorHeight = anchor.getMeasuredHeight();
        int anchorWidth = anchor.getMeasuredWidth();
        switch (vPos) {
            case VerticalPosition.CENTER:
                // The drop-down origin is the anchor's bottom, so centring moves up by half of
                // each height. Example: anchor 100, popup 40 gives yOff -= 70.
                yOff -= (anchorHeight / 2) + (popupHeight / 2);
                break;
            case VerticalPosition.ABOVE:
                // Moves up past the whole anchor and the whole popup so the popup's bottom meets
                // the anchor's top.
                yOff -= anchorHeight + popupHeight;
                break;
            case VerticalPosition.BELOW:
                // Default position.
                break;
            case VerticalPosition.ALIGN_BOTTOM:
                yOff -= popupHeight;
                break;
            case VerticalPosition.ALIGN_TOP:
                // Half of a positive offset is pushed back down. The offset is never assigned
                // here, so it stays 0 unless a subclass changes getOffset.
                yOff -= anchorHeight;
                if (getOffset() > 0) {
                    yOff += getOffset() / 2;
                }
                break;
            default:
                break;
        }

        switch (hPos) {
            case HorizontalPosition.CENTER:
                // Integer division floors each half separately. Example: anchor 101, popup 40
                // gives xOff += 50 - 20 = 30.
                xOff += (anchorWidth / 2) - (popupWidth / 2);
                break;
            case HorizontalPosition.RIGHT:
                xOff += anchorWidth;
                break;
            case HorizontalPosition.LEFT:
                // A negative offset places the popup's right edge on the anchor's left edge.
                xOff -= popupWidth;
                break;
            case HorizontalPosition.ALIGN_RIGHT:
                xOff += (anchorWidth - popupWidth);
                break;
            case HorizontalPosition.ALIGN_LEFT:
                // Default position.
                break;
            default:
                break;
        }
        com.orhanobut.logger.Logger.d("RelativePopupWindow--showOnAnchor x=" + xOff + ",y=" + yOff +
                ",anchorWidth=" + anchorWidth + ",anchorHeight=" + anchorHeight);
        // NO_GRAVITY keeps the offsets measured from the anchor's left edge, which is what the
        // horizontal cases assume.
        PopupWindowCompat.showAsDropDown(this, anchor, xOff, yOff, Gravity.NO_GRAVITY);
    }

    public int getOffset() {
        return offset;
    }
}
