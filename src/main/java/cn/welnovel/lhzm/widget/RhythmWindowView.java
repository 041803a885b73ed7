/*
 * A draggable floating panel that shows an expanded/collapsed state with a toggle image and a
 * status label. It inflates its layout into itself and places itself once, on the first global
 * layout pass. onMeasure caches its own size and the display size, and onTouchEvent uses them to
 * keep the panel on screen while it is dragged. Dragging works by rewriting the RelativeLayout
 * margins. A tap on the toggle flips the state through setViewStats, plays animateToggle and
 * reports the new state to the FloatWindowClickListener. A tap on the close image only reports
 * onCloseClick.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.hle.mankasmart.R;

public class RhythmWindowView extends RelativeLayout implements View.OnClickListener {
    private boolean layoutInitialized;   // 标志位，确保初始化只执行一次
    private ImageView ivToggle, ivClose;
    private TextView tvStatus;
    private boolean expanded = false;
    /**
     * Set while animateToggle's posted runnable has not yet run; onClick drops toggle taps while
     * it is true.
     */
    private boolean animating;
    /**
     * Created on the constructing thread's looper; animateToggle posts its reset here, so the
     * reset runs on that same thread.
     */
    private Handler handler = new Handler();
    private Context context;
    private float lastTouchX;    // 上次触摸点的X坐标
    private float lastTouchY;    // 上次触摸点的Y坐标
    private int screenWidth;     // 屏幕宽度
    private int screenHeight;    // 屏幕高度
    private int viewWidth;       // 悬浮窗宽度
    private int viewHeight;      // 悬浮窗高度
    private float downRawX;   //手指按下的原始X坐标。
    private float downRawY;   //手指按下的原始Y坐标。

    public RhythmWindowView(Context context) {
        super(context);
        init(context);
    }

    public RhythmWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public RhythmWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view. It then
     * routes both images to onClick. The global layout listener stays registered, but the
     * layoutInitialized flag limits the repositioning to the first pass.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.t3, this, true);
        ivToggle = layout.findViewById(R.id.a0c);
        ivClose = layout.findViewById(R.id.wq);
        tvStatus = layout.findViewById(R.id.b37);
        ivToggle.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (layoutInitialized) return; // 检查标志位，如果已初始化则返回
                layoutInitialized = true; // 设置标志位为true
                // The cast requires the parent to give this view RelativeLayout params, and the
                // new margins only apply once they are set back through setLayoutParams.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                // Starts the panel at half the screen width from the left and a third of the screen height from
                // the top, e.g. 1080 and 2340 give margins 540 and 780.
                layoutParams.leftMargin = ScreenUtils.getScreenWidth() / 2;
                layoutParams.topMargin = ScreenUtils.getScreenHeight() / 3;
                setLayoutParams(layoutParams);
            }
        });
    }
    /**
     * Returns 0 when the framework bool config_showNavigationBar has no identifier. Otherwise it
     * returns the framework navigation_bar_height dimension in pixels. Only whether the identifier
     * resolves is checked; the bool's value is never read.
     */
    public int getNavigationBarHeight() {
        boolean hasMenuKey = getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0;
        int resourceId = 0;

        if(!hasMenuKey) {
            return 0;
        }
        //如果存在虚拟按键
        int vh = 0;
        resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        vh = context.getResources().getDimensionPixelSize(resourceId);

        return vh;
    }
    //获取状态栏高度
    public int getStatusBarHeight() {
        // Looks up the framework status_bar_height dimension by name and returns it in pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a0c:
                // Ignoring taps mid-animation keeps expanded, the icon and the listener's last
                // reported state in step.
                if (animating) return;
                // setViewStats flips expanded before the next two steps, so animateToggle and the
                // listener both get the new value, e.g. false becomes true and onStateChanged
                // receives true.
                setViewStats(!expanded);
                animateToggle(expanded);

                if (clickListener !=null){
                    clickListener.onStateChanged(expanded);
                }
                break;
            case R.id.wq:
                if (clickListener !=null){
                    clickListener.onCloseClick();
                }
                break;
        }
    }

    /**
     * Runs on every measure pass and refreshes the cached view and display sizes that the drag
     * clamping reads.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取悬浮窗的宽度和高度
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // 获取屏幕的宽度和高度
        screenWidth = getScreenWidth(context);
        screenHeight = getScreenHeight(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handling still runs for pressed state, but its result is ignored. An enabled
        // view always consumes the stream, so it keeps getting MOVE and UP after DOWN.
        super.onTouchEvent(event);
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // lastTouch holds the previous event for per-move deltas; downRaw keeps the
                    // press origin for the total-travel check on ACTION_UP.
                    lastTouchX = event.getRawX();
                    lastTouchY = event.getRawY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    // Moves this view to the top of its parent's drawing order, so it is drawn
                    // over its siblings while dragged.
                    bringToFront();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Calculate the new position
                    int dx = (int) (event.getRawX() - lastTouchX);
                    int dy = (int) (event.getRawY() - lastTouchY);
                    int l = getLeft() + dx;
                    int r = getRight() + dx;
                    int t = getTop() + dy;
                    int b = getBottom() + dy;

                    // Constrain the window within the screen bounds
                    if (l < 0) {
                        l = 0;
                        r = l + viewWidth;
                    } else if (r > screenWidth) {
                        r = screenWidth;
                        l = r - viewWidth;
                    }
                    // The same clamp applies on the vertical axis against the cached screen
                    // height.
                    if (t < 0) {
                        t = 0;
                        b = t + viewHeight;
                    } else if (b > screenHeight) {
                        b = screenHeight;
                        t = b - viewHeight;
                    }

                    setPosition(l, t, r, b);

                    // Updated after each move, so the next delta is measured from this event, not
                    // from the press point.
                    lastTouchX = event.getRawX();
                    lastTouchY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    int totalDX = (int) (event.getRawX() - downRawX);
                    int totalDY = (int) (event.getRawY() - downRawY);
                    if (Math.abs(totalDX) < 10 && Math.abs(totalDY) < 10) {
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    break;
            }
            // Enabled views consume every event; a disabled view returns false, so the events go
            // to views below it.
            return true;
        }
        return false;
    }

    /**
     * Replaces the params with a fixed r-l by b-t box anchored to all four parent edges, so the
     * margins alone fix its place. The right and bottom margins are the parent size minus r and b,
     * e.g. a parent 1080 wide with r=780 gives a right margin of 300.
     */
    private void setPosition(int l, int t, int r, int b) {
        // Create new LayoutParams based on calculated position
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(r - l, b - t);
        params.addRule(ALIGN_PARENT_LEFT, TRUE);
        params.addRule(ALIGN_PARENT_TOP, TRUE);
        params.addRule(ALIGN_PARENT_RIGHT, TRUE);
        params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        View parent = (View) getParent();
        params.setMargins(l, t, parent.getWidth() - r, parent.getHeight() - b);
        setLayoutParams(params);
    }

    /**
     * May be null; both onClick branches check it before calling.
     */
    private FloatWindowClickListener clickListener;
    /**
     * 悬浮窗点击事件监听
     */
    public interface FloatWindowClickListener {
        void onStateChanged(boolean active);

        void onCloseClick();
    }

    public void setFloatWindowClickListener(FloatWindowClickListener listene) {
        clickListener = listene;
    }

    /**
     * Sets expanded and makes the toggle icon and status text match it. Calling it from outside
     * syncs the panel without firing the listener or the animation.
     */
    public void setViewStats(boolean active) {
        this.expanded = active;
        ivToggle.setImageResource(expanded ? R.mipmap.iv : R.mipmap.iw);
        tvStatus.setText(expanded ? R.string.ahl : R.string.ahm);
    }
    /**
     * Shows an intermediate image on the toggle and starts the loaded animation with a linear
     * interpolator. It then posts a runnable that clears the animation, sets the icon for the
     * given state and resets animating. The delay is 0, so the reset runs on the handler's next
     * turn.
     */
    private void animateToggle(boolean expanded) {
        animating = true;
        ivToggle.setImageResource(R.mipmap.c2);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.n);
        animation.setInterpolator(new LinearInterpolator());
        ivToggle.startAnimation(animation);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivToggle.clearAnimation();
                ivToggle.setImageResource(expanded ? R.mipmap.iv : R.mipmap.iw);
                animating = false;
            }
        }, 0);
    }
    // 获取屏幕高度的方法
    public int getScreenHeight(Context context) {
        // Queries the default display's metrics again on each call; onMeasure calls this on every
        // pass.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
    // 获取屏幕宽度的方法
    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
