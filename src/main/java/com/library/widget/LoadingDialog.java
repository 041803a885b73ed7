/*
 * Keeps image, message and rotation in fields and pushes them to the views through apply(), which
 * onCreate, show and every setter call. The views exist only after onCreate, so earlier setters
 * just store values. The spin starts only while the dialog is showing, which is why show runs
 * apply again.
 */
package com.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.R;

/**
 * Loading box: a spinning image and an optional message. The image and message can be swapped,
 * for example for a done or failed icon that does not spin.
 */
public class LoadingDialog extends Dialog {
    private ImageView ivImage;
    private TextView tvMessage;
    private boolean rotate = true;
    private Drawable image;
    private CharSequence message;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // Transparent window background, so only the layout's own box is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ivImage = (ImageView) findViewById(R.id.iv_loading);
        tvMessage = (TextView) findViewById(R.id.tv_loading);
        apply();
    }

    @Override
    public void show() {
        super.show();
        // apply() starts the spin only when isShowing() is true, which holds only after
        // super.show(); during onCreate it is still false.
        apply();
    }

    public void setImage(Drawable drawable) {
        image = drawable;
        apply();
    }

    public void setMessage(CharSequence text) {
        message = text;
        apply();
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
        apply();
    }

    public void stopRotate() {
        setRotate(false);
    }

    /**
     * Back to the spinning default image with no message.
     */
    public void reset() {
        image = null;
        message = null;
        rotate = true;
        apply();
    }

    private void apply() {
        // Before onCreate the views do not exist, so a setter only stores its value for onCreate
        // to apply.
        if (ivImage == null) {
            return;
        }
        if (image != null) {
            ivImage.setImageDrawable(image);
        } else {
            // With no image set, the default resource is shown again, so reset() restores it too.
            ivImage.setImageResource(R.mipmap.cf);
        }
        tvMessage.setText(message);
        // A null or empty message hides the text view with GONE, so it takes no space.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (rotate && isShowing()) {
            // One full turn about the image centre every 1000 ms at constant speed, repeating
            // until cleared. Each apply starts a fresh animation.
            RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setDuration(1000);
            spin.setRepeatCount(Animation.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
            ivImage.startAnimation(spin);
        } else {
            // Stops any spin when rotation is off or the dialog is not showing.
            ivImage.clearAnimation();
        }
    }
}
