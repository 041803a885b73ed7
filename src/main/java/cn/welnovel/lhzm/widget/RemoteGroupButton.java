/*
 * Wraps an inflated layout holding a positive and a negative text button, a content view, and
 * expanded and collapsed views with an arrow. Taps report which button was used, long presses call
 * a separate listener, and a shared touch listener swaps each button between a pressed and a
 * released look, hiding the content view while pressed. setLoadingComplete marks the chosen side
 * as selected and collapses the expanded view. setExpanded can show that view and schedule a
 * collapse after 5 seconds through the handler.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hle.mankasmart.R;
import com.library.util.DensityUtils;

public class RemoteGroupButton extends RelativeLayout {
    private View contentLayout;
    private View expandedLayout;
    private View collapsedLayout;
    private ImageView arrowImage;
    /**
     * Bound to the looper of the thread that builds the view, where hideRunnable later runs.
     */
    private Handler handler = new Handler();
    /**
     * Kept so a pending collapse can be removed before a new one is posted.
     */
    private Runnable hideRunnable;
    private TextView positiveButton;
    private TextView negativeButton;

    private OnButtonClickListener buttonClickListener;
    private OnButtonLongClickListener buttonLongClickListener;
    /**
     * Returns false so the buttons' own click and long-click handling still runs after the look
     * changes.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setViewDownState(v);
                    break;
                case MotionEvent.ACTION_UP:
                    setViewUpState(v);
                    break;
            }
            return false;
        }
    };

    public RemoteGroupButton(Context context) {
        super(context);
        initView(context);
    }

    public RemoteGroupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, cn.welnovel.lhzm.R.styleable.SettingDeviceButton);
        a.getInt(1, DensityUtils.toPx(getContext(), 39));
        a.getInt(0, DensityUtils.toPx(getContext(), 98));
        initView(context);
    }

    public RemoteGroupButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    public void setButtonClickListener(OnButtonClickListener listener) {
        buttonClickListener = listener;
    }

    public void setButtonLongClickListener(OnButtonLongClickListener listener) {
        buttonLongClickListener = listener;
    }

    private void initView(Context context) {
        // Inflates into this layout, so every looked-up view is a child of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.tb, this);
        positiveButton = (TextView) view.findViewById(R.id.tj);
        negativeButton = (TextView) view.findViewById(R.id.te);
        contentLayout = view.findViewById(R.id.si);
        expandedLayout = view.findViewById(R.id.ai3);
        collapsedLayout = view.findViewById(R.id.a37);
        arrowImage = (ImageView) view.findViewById(R.id.ys);
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick(true);
                }
            }
        });
        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick(false);
                }
            }
        });

        positiveButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (buttonLongClickListener != null) {
                    buttonLongClickListener.onButtonLongClick();
                    // A long press fires while the finger is still down, so the released look is
                    // restored at once. This happens only when a long-click listener is set.
                    setViewUpState(v);
                }
                // Returning true consumes the long press, so the tap listener does not also fire
                // on release.
                return true;
            }
        });
        negativeButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (buttonLongClickListener != null) {
                    buttonLongClickListener.onButtonLongClick();
                    setViewUpState(v);
                }
                return true;
            }
        });

        positiveButton.setOnTouchListener(touchListener);
        negativeButton.setOnTouchListener(touchListener);

    }

    /**
     * isBlowOff true selects the positive button (du background, white text) and clears the
     * negative one; false does the reverse, with dx. Both buttons are shown and the content view
     * is hidden.
     */
    public void setLoadingComplete(boolean isBlowOff) {
        contentLayout.setVisibility(GONE);
        positiveButton.setBackgroundResource(isBlowOff ? R.mipmap.du : 0);
        negativeButton.setBackgroundResource(isBlowOff ? 0 : R.mipmap.dx);
        positiveButton.setTextColor(isBlowOff ? Color.parseColor("#ffffff") : Color.parseColor("#666666"));
        negativeButton.setTextColor(isBlowOff ? Color.parseColor("#666666") : Color.parseColor("#ffffff"));
        positiveButton.setVisibility(VISIBLE);
        negativeButton.setVisibility(VISIBLE);
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        // Removing the pending collapse first leaves at most one scheduled at a time.
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }

        // Expands only while the arrow is not animating. Otherwise, or when expanded is false, it
        // collapses at once.
        if (expanded && arrowImage.getAnimation() == null) {
            expandedLayout.setVisibility(VISIBLE);
            collapsedLayout.setVisibility(GONE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.n);
            arrowImage.startAnimation(animation);
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    collapse();
                }
            };
            // Collapses automatically 5000 ms after expanding.
            handler.postDelayed(hideRunnable, 5000);
        } else {
            collapse();
        }
    }

    /**
     * Shows the collapsed view and stops the arrow animation.
     */
    private void collapse() {
        expandedLayout.setVisibility(GONE);
        collapsedLayout.setVisibility(VISIBLE);
        if (arrowImage.getAnimation() != null) {
            arrowImage.clearAnimation();
        }

    }

    private void setViewDownState(View view) {
        contentLayout.setVisibility(GONE);
        TextView textView = (TextView) view;
        textView.setTextColor(getResources().getColor(R.color.oc));
        // The pressed background is swapped: the positive button (tj) gets dx, the negative one
        // gets du.
        view.setBackgroundResource(view.getId() == R.id.tj ? R.mipmap.dx : R.mipmap.du);
    }

    private void setViewUpState(View view) {
        contentLayout.setVisibility(VISIBLE);
        TextView textView = (TextView) view;
        textView.setTextColor(getResources().getColor(R.color.gl));
        view.setBackgroundResource(R.mipmap.dv);
        // Released backgrounds: dv for the positive button, ds for the negative one.
        view.setBackgroundResource(view.getId() == R.id.tj ? R.mipmap.dv : R.mipmap.ds);
    }

    public interface OnButtonClickListener {
        /**
         * true for the positive button, false for the negative one.
         */
        void onButtonClick(boolean isBlowOff);
    }

    public interface OnButtonLongClickListener {
        void onButtonLongClick();
    }
}
