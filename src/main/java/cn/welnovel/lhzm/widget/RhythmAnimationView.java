/*
 * Shows a control image over two rings and spins the rings while a rhythm is running. startRhythm
 * turns the outer ring clockwise, one turn per 5 s, and the inner ring counter-clockwise, one turn
 * per 3 s, and swaps the control icon. stopRhythm clears both animations and restores the icon.
 * Tapping the control while running stops the rings and calls onRhythmStop; while stopped it only
 * calls onRhythmStart, so rhythmState and the rings change only when startRhythm is called.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hle.mankasmart.R;

public class RhythmAnimationView extends RelativeLayout implements View.OnClickListener {
    private ImageView controlImage;
    private ImageView innerRing;
    private ImageView outerRing;
    /**
     * True from startRhythm until stopRhythm; onClick chooses between stopping and starting by
     * this flag.
     */
    public boolean rhythmState;
    private OnRhythmClickListener rhythmClickListener;

    public interface OnRhythmClickListener {
        void onRhythmStart();
        void onRhythmStop();
    }

    public RhythmAnimationView(Context context) {
        super(context);
        initView(context);
    }

    public RhythmAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initView(context);
    }

    public RhythmAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Attaches the layout to this view, so the images are looked up among its children.
        View view = LayoutInflater.from(context).inflate(R.layout.t2, this, true);
        controlImage = (ImageView) view.findViewById(R.id.a0c);
        innerRing = (ImageView) view.findViewById(R.id.ab8);
        outerRing = (ImageView) view.findViewById(R.id.ab7);

        controlImage.setOnClickListener(this);

    }

    private void initAttrs(Context context, AttributeSet attrs) {
    }

    public void startRhythm() {
        rhythmState = true;
        // Both rings must exist before either is animated.
        if (outerRing != null && innerRing != null) {
            rotateImage(outerRing, true);
            rotateImage(innerRing, false);
        }
        if (controlImage != null) {
            controlImage.setImageResource(R.mipmap.iv);
        }
    }

    public void stopRhythm() {
        rhythmState = false;
        if (outerRing != null) {
            outerRing.clearAnimation();
        }
        if (innerRing != null) {
            innerRing.clearAnimation();
        }
        if (controlImage != null) {
            controlImage.setImageResource(R.mipmap.iw);
        }
    }

    private void rotateImage(ImageView imageView, boolean clockwise) {
        // Clockwise runs 0→360° and counter-clockwise 360→0°, each one full turn per duration.
        float fromRotation = clockwise ? 0f : 360f;
        float toRotation = clockwise ? 360f : 0f;
        int duration = clockwise ? 5000 : 3000;
        RotateAnimation animation = new RotateAnimation(fromRotation, toRotation,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Linear timing keeps the speed constant, with no slow-down between repeats.
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(duration);
        // Repeats until stopRhythm calls clearAnimation.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        animation.setStartOffset(0);

        imageView.startAnimation(animation);
    }

    public boolean getRhythmState() {
        return rhythmState;
    }

    @Override
    public void onClick(View v) {
        // Only the control image has this listener, and the id check ignores clicks from any other
        // view.
        if (v.getId() == R.id.a0c) {
            if (rhythmState) {
                stopRhythm();
                if (rhythmClickListener != null) {
                    rhythmClickListener.onRhythmStop();
                }
            } else {
                if (rhythmClickListener != null) {
                    rhythmClickListener.onRhythmStart();
                }
            }
        }
    }

    public void setRhythmClickListener(OnRhythmClickListener listener) {
        this.rhythmClickListener = listener;
    }
}
