/*
 * Popup that shows a recording timer in a TimeView and advances it once per second. recordedTime
 * is the shared running total. setRecordedTime seeds it; startRecord or changeShow start the
 * ElapsedTimer from it and subscribe an RxJava interval on the main thread; each tick copies the
 * TimeView's time back into it. When the total reaches the limit in checkLimit, ticking stops and
 * the TimerCallback is notified, while dismiss stops ticking and clears the callback. showOnAnchor
 * only shows the stored total, whereas changeShow shows the popup and starts ticking.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hle.mankasmart.R;

import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class TimerPopWindow extends RelativePopupWindow {
    private TimeView timeView;
    private Context context;
    private TimerCallback callback;
    /**
     * Its start point is moved back by recordedTime, so the count resumes from the stored total.
     */
    private ElapsedTimer timer;
    /**
     * This is the current one-second tick. It is replaced whenever ticking starts again and
     * unsubscribed by checkLimit and dismiss.
     */
    private Subscription subscription;

    public void setRecordedTime(long recordedTime) {
        this.recordedTime = recordedTime;
    }

    /**
     * This is the total in milliseconds shown by the view; it is set by setRecordedTime and
     * updated on every tick.
     */
    private long recordedTime;

    public void setCallback(TimerCallback callback) {
        this.callback = callback;
    }

    public TimerPopWindow(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        timer = new ElapsedTimer();
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = null;
        if (inflater != null) {
            contentView = inflater.inflate(R.layout.r2, null);
            timeView = (TimeView) contentView.findViewById(R.id.ast);
        }

        setContentView(contentView);
    }

    public void startRecord() {
        if (getContentView() != null) {
            // For example, with recordedTime 60000 the first tick, about one second later, shows
            // 00:01:01 and stores 61000.
            timer.start(recordedTime);
            // Starts a one-second tick, replacing any earlier subscription after unsubscribing
            // it.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = rx.Observable.interval(1L, TimeUnit.SECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<Long>() {
                        @Override
                        public void call(Long integer) {
                            // Reading the value back from the view makes recordedTime equal what
                            // is shown before the limit check.
                            timeView.setTime(timer.getElapsed());
                            recordedTime = timeView.getTime();
                            checkLimit();
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            com.orhanobut.logger.Logger.e(throwable, "TimerPopWindow--subscriptionTime throwable = ");
                        }
                    });
        } else {
            com.orhanobut.logger.Logger.e("TimerPopWindow-- startRecord getContentView == null");
        }
    }

    private void checkLimit() {
        // Two hours in milliseconds
        if (recordedTime >= 7200000L) {
            timer.resetIfIdle();
            // The interval stops here, so onTick fires once, on the first tick at or past the
            // limit.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            if (callback != null) {
                callback.onTick();
            }
        }
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, @VerticalPosition int vPos, @HorizontalPosition int hPos, int xOff, int yOff) {
        if (getContentView() != null) {
            super.showOnAnchor(anchor, vPos, hPos, xOff, yOff);
            // This shows the stored total without starting a tick; startRecord advances it.
            timeView.setTime(recordedTime);
        } else {
            com.orhanobut.logger.Logger.e("TimerPopWindow-- showOnAnchor getContentView == null");
        }
    }

    @Override
    public void dismiss() {
        if (getContentView() != null) {
            super.dismiss();
            // The callback is dropped on dismiss, so setCallback must be called again before the
            // next recording to receive onTick.
            setCallback(null);
            timer.resetIfIdle();
            // Stopping the tick keeps further updates from reaching the view while it is hidden.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        } else {
            com.orhanobut.logger.Logger.e("TimerPopWindow-- dismiss getContentView == null");
        }
    }

    public interface TimerCallback {
        void onTick();
    }

    /**
     * This shows the popup on the anchor and then starts ticking, like startRecord. It calls the
     * base showOnAnchor, so the view is not first set to recordedTime and the first update comes
     * with the first tick.
     */
    public void changeShow(@NonNull View anchor, @VerticalPosition int vPos, @HorizontalPosition int hPos, int xOff, int yOff) {
        if (getContentView() != null) {
            super.showOnAnchor(anchor, vPos, hPos, xOff, yOff);
            // Counting resumes from recordedTime, so setRecordedTime should come before this call
            // when continuing a recording.
            timer.start(recordedTime);
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = rx.Observable.interval(1L, TimeUnit.SECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<Long>() {
                        @Override
                        public void call(Long integer) {
                            timeView.setTime(timer.getElapsed());
                            recordedTime = timeView.getTime();
                            checkLimit();
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            com.orhanobut.logger.Logger.e(throwable, "TimerPopWindow--subscriptionTime throwable = ");
                        }
                    });
        } else {
            com.orhanobut.logger.Logger.e("TimerPopWindow-- changeShow getContentView == null");
        }
    }
}
