/*
 * Dropdown offering two sharpness choices from the r3 layout. A tap dismisses the popup and
 * reports index 0 or 1 to the SharpnessListener. showAtAnchor places it below an anchor with its
 * left edge aligned and a width chosen by the caller.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.welnovel.lhzm.base.MyApplication;

import com.hle.mankasmart.R;
import com.library.util.DensityUtils;

public class SharpnessPopWindow extends RelativePopupWindow implements View.OnClickListener {

    private SharpnessListener listener;

    public SharpnessPopWindow(Context context) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // The content view is set only when inflation runs; otherwise getContentView() stays null
        // and showing or dismissing only logs.
        if (inflater != null) {
            view = inflater.inflate(R.layout.r3, null);
            TextView hdText = (TextView) view.findViewById(R.id.s5);
            TextView sdText = (TextView) view.findViewById(R.id.ts);
            hdText.setOnClickListener(this);
            sdText.setOnClickListener(this);
            setContentView(view);
        }
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, @VerticalPosition int vertPos, @HorizontalPosition int horizPos, int x, int y) {
        if (getContentView() != null) {
            super.showOnAnchor(anchor, vertPos, horizPos, x, y);
        } else {
            com.orhanobut.logger.Logger.e("SharpnessPopWindow-- showOnAnchor getContentView == null");
        }
    }

    @Override
    public void dismiss() {
        if (getContentView() != null) {
            super.dismiss();
        } else {
            com.orhanobut.logger.Logger.e("SharpnessPopWindow-- dismiss getContentView == null");
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps do nothing, not even dismiss. When a listener is set, the
        // popup is dismissed before the callback runs.
        switch (view.getId()) {
            case R.id.s5:
                if (null != listener) {
                    dismiss();
                    listener.onSharpnessSelected(0);
                }
                break;
            case R.id.ts:
                if (null != listener) {
                    dismiss();
                    listener.onSharpnessSelected(1);
                }
                break;
        }
    }

    /**
     * x is used in pixels, while y goes through DensityUtils.dpToPx and is treated as dp; for
     * example, y = 4 at density 2 becomes 8 px. The width replaces the WRAP_CONTENT set in the
     * constructor.
     */
    public void showAtAnchor(int x, int y, int width, View anchor) {
        setWidth(width);
        showOnAnchor(anchor, RelativePopupWindow.VerticalPosition.BELOW,
                RelativePopupWindow.HorizontalPosition.ALIGN_LEFT, x, DensityUtils.dpToPx(MyApplication.getInstance(), y));
    }

    public void setListener(SharpnessListener listener) {
        this.listener = listener;
    }

    public interface SharpnessListener {
        void onSharpnessSelected(int index);
    }
}
