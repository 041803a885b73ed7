/*
 * A Dialog that plays an animation on an image while visible and ignores touches outside it. The
 * layout is set in onCreate, the animation starts on every onStart, and cancel() clears it.
 */
package cn.welnovel.lhzm.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.hle.mankasmart.R;

public class LoadingDialog extends Dialog {

    private ImageView loadingImage;
    private Context context;

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * The lookup depends on onCreate having set the layout, which holds because onStart runs after
     * it.
     */
    private void startAnimation() {
        loadingImage = (ImageView) findViewById(R.id.dk);
        loadingImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.n));
    }

    /**
     * Clears the animation on cancel(). loadingImage is null if the dialog was never shown.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (loadingImage != null) {
            loadingImage.clearAnimation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nl);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //开启动画
        startAnimation();
    }
}
