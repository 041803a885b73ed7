/*
 * Shows a full-width, top-anchored dialog whose content block is placed according to a
 * ColorfulPageStyle. Tapping the cancel icon, the block itself or the background, or cancelling
 * with the back key or an outside touch, closes it and reports Callback2.onDismiss. initViews runs
 * from BaseDialog2.setupWindow during onCreate. It inflates the layout, positions the block
 * through updateLayoutParams and attaches the listeners.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.welnovel.lhzm.bean.ColorfulPageStyle;

import com.hle.mankasmart.R;
import com.library.util.DensityUtils;

public class ColorStyleDialog extends BaseDialog2 implements View.OnClickListener, DialogInterface.OnCancelListener {
    private RelativeLayout container;
    /**
     * Nullable; it is checked before each call.
     */
    private Callback2 callback;
    private ColorfulPageStyle pageStyle;

    public ColorStyleDialog(Context context, ColorfulPageStyle pageStyle, Callback2 callback) {
        super(context);
        this.callback = callback;
        this.pageStyle = pageStyle;
    }

    /**
     * Places the container to match the style. Dynamic CCT puts it 315dp down and 30dp from the
     * left; dynamic white centres it horizontally 270dp down; the three dynamic RGB styles centre
     * it 315dp down. Any other style, or a null style or container, leaves the layout untouched.
     */
    private void updateLayoutParams() {
        if (container == null || pageStyle == null) {
            return;
        }
        // The cast assumes the container's parent is a RelativeLayout. The params are changed in
        // place and then set back, so the new layout takes effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        switch (pageStyle) {
            case DYNAMIC_CCT:
                layoutParams.topMargin = DensityUtils.dp2px(context, 315f);
                layoutParams.leftMargin = DensityUtils.dp2px(context, 30f);
                break;
            case DYNAMIC_WHITE:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.topMargin = DensityUtils.dp2px(context, 270f);
                break;
            case DYNAMIC_RGB_CCT:
            case DYNAMIC_RGB_WHITE:
            case DYNAMIC_RGB:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.topMargin = DensityUtils.dp2px(context, 315f);
                break;
            default:
                break;

        }
        container.setLayoutParams(layoutParams);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.h2);

        ImageView styleCancel = findViewById(R.id.ug);
        container = findViewById(R.id.agl);
        RelativeLayout bg = findViewById(R.id.ah4);
        updateLayoutParams();
        styleCancel.setOnClickListener(this);
        container.setOnClickListener(this);
        bg.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ug:
            case R.id.agl:
            case R.id.ah4:
                // dismiss() does not fire onCancel, so a click here reaches onDismiss once.
                dismiss();
                if (callback != null) {
                    callback.onDismiss();
                }
                break;
            default:
                break;
        }
    }

    public interface Callback2 {
        void onDismiss();
    }
}
