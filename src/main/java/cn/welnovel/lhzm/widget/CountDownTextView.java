/*
 * A text view that counts down in whole seconds from totalSeconds, one step every intervalMillis,
 * by reposting one Runnable on a Handler. startCountDown shows the label with the remaining count,
 * disables the view and posts the first tick. Each tick decrements and reposts until zero, when
 * the view is re-enabled. resetCountDown ends a count early and restores the text captured at
 * construction. The listener hears start when a count begins and stop when it ends by either
 * route.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.hle.mankasmart.R;

public class CountDownTextView extends AppCompatTextView {

    /**
     * 总计时秒数
     */
    private long totalSeconds = 60L;

    /**
     * 剩余秒数
     */
    private long remainingSeconds;

    /**
     * 时间间隔
     */
    private long intervalMillis = 1000L;


    /**
     * 默认的文本
     */
    private String defaultText;


    private Handler handler;


    private Runnable tickRunnable;

    private CountDownListener countDownListener;

    /**
     * 是否在计时
     */
    public boolean isCounting() {
        // Counting is judged only by a non-zero remainder; both a tick reaching zero and
        // resetCountDown leave it at 0.
        return remainingSeconds != 0L;
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // Starting again while counting restarts from the full count, and the earlier posted tick
        // is removed first, so only one tick runs at a time.
        handler.removeCallbacks(tickRunnable);
        remainingSeconds = totalSeconds;
        setText(getResources().getString(R.string.hi) + "(" + remainingSeconds + "s)");
        setEnabled(false);
        handler.postDelayed(tickRunnable, intervalMillis);
        if (countDownListener != null) countDownListener.start();

    }

    /**
     * 重置倒计时
     */
    public void resetCountDown() {
        remainingSeconds = 0L;
        setEnabled(true);
        setText(defaultText);
        // Dropping the pending tick matters here: a tick arriving after this would decrement 0 to
        // -1, miss the zero check and keep reposting.
        handler.removeCallbacks(tickRunnable);
        if (countDownListener != null) countDownListener.stop();

    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public CountDownTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    private void tick() {
        // With totalSeconds 60, the first tick after one interval shows 59; the 60th tick reaches
        // 0, shows the plain string without a count and posts nothing further.
        remainingSeconds--;
        if (remainingSeconds == 0L) {
            setEnabled(true);
            setText(getResources().getString(R.string.hi));
            if (countDownListener != null) countDownListener.stop();
        } else {
            setText(getResources().getString(R.string.hi) + "(" + remainingSeconds + "s)");
            handler.postDelayed(tickRunnable, intervalMillis);
        }

    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Captures the XML text at construction; the empty-string append turns the CharSequence
        // into a String, which resetCountDown puts back.
        defaultText = getText() + "";
        // A no-argument Handler binds to the constructing thread's looper, so ticks run on the
        // thread that built the view.
        handler = new Handler();
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                tick();
            }
        };
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public static interface CountDownListener {
        /**
         * 开始
         */
        void start();

        /**
         * 停止
         */
        void stop();
    }
}
