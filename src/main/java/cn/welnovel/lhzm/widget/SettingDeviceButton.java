/*
 * Inflates a button that shows an icon, or a spinning image in its place while loading.
 * startLoading swaps in the spinner, starts the animation and posts a reset that restores the icon
 * after 8000 ms; setLoadingComplete stores a flag, picks one of two icon images from it and ends
 * loading at once, and getButtonState returns that flag.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hle.mankasmart.R;
import com.library.util.DensityUtils;

public class SettingDeviceButton extends RelativeLayout {

    private ImageView icon;
    private RelativeLayout loadingLayout;
    private ImageView spinnerIcon;
    /**
     * Bound to the constructing thread's looper; it carries the delayed reset of the loading
     * state.
     */
    private Handler handler = new Handler();
    private boolean loadingComplete;

    public SettingDeviceButton(Context context) {
        super(context);
        initView(context);
    }

    public SettingDeviceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, cn.welnovel.lhzm.R.styleable.SettingDeviceButton);
        a.getInt(1, DensityUtils.dpToPx(getContext(), 47));
        a.getInt(0, DensityUtils.dpToPx(getContext(), 28));

        initView(context);
    }

    public SettingDeviceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void startLoading() {
        applyLoadingState(true);
    }




    /**
     * 根据 isLoading 的值来更新 icon 和 loading 的显示状态
     *
     * @param isLoading 控制icon和loading的显示状态
     */
    private void applyLoadingState(boolean isLoading) {
        // An animation still attached marks loading as already running; a true call at that point
        // takes the else branch and ends loading instead of restarting it.
        if (isLoading && spinnerIcon.getAnimation() == null) { // 判断loading组件的动画是否为空
            icon.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.n);
            spinnerIcon.startAnimation(anim);
            // This reset is not removed when loading ends early, so it still fires 8000 ms after
            // the start that posted it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    icon.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    if (spinnerIcon.getAnimation() != null) { // 判断loading组件是否有动画
                        spinnerIcon.clearAnimation();
                    }
                }
            }, 8000);
        } else {
            icon.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            if (spinnerIcon.getAnimation() != null) { // 判断loading组件是否有动画
                spinnerIcon.clearAnimation();
            }

        }
    }

    public void setLoadingComplete(boolean loadingComplete) {
        this.loadingComplete = loadingComplete;
        icon.setImageResource(loadingComplete ? R.mipmap.jb : R.mipmap.ja);
        applyLoadingState(false);
    }



    public boolean getButtonState() {
        return loadingComplete;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.td, this, true);
        icon = (ImageView) view.findViewById(R.id.a0s);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.ai3);
        spinnerIcon = (ImageView) view.findViewById(R.id.ys);
    }
}
