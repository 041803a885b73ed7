/*
 * Splits clicks into single and double clicks using RxJava timers. A first click records its time
 * and starts a 250 ms timer on the Android main thread, which resets the count and calls
 * onSingleClick with the last clicked view. A second click within 200 ms of the first cancels that
 * timer and calls onDoubleClick. The count, the timestamps and the pending subscription are shared
 * between onClick and the timer callback.
 */
package cn.welnovel.lhzm.callback;

import android.view.View;

import java.util.concurrent.TimeUnit;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private View lastView;
    private int clickCount = 0;
    private long firstClickTime = 0;
    private long secondClickTime = 0;
    private rx.Subscription subscription;


    @Override
    public void onClick(View v) {
        // 更新当前点击的视图
        lastView = v;

        // A second click between 200 and 250 ms only resets the count: with clicks at 0 and 230 ms
        // no double click fires, and the timer still calls onSingleClick at 250 ms with the second
        // view.
        clickCount++;
        if (clickCount == 1) {
            // 第一次点击
            // 记录第一次点击的时间戳
            firstClickTime = System.currentTimeMillis();
            // 启动 250 ms 的延迟来处理单击事件
            scheduleSingleClick();
        } else if (clickCount == 2) {
            // 第二次点击
            // 记录第二次点击的时间戳
            secondClickTime = System.currentTimeMillis();
            // 检查时间间隔是否在双击的范围内（200 ms）
            if (secondClickTime - firstClickTime < 200L) {
                unsubscribe(subscription);
                // 调用双击事件处理方法
                onDoubleClick(v);
            }
            // 重置点击计数和时间戳
            clickCount = 0;
            firstClickTime = 0;
            secondClickTime = 0;
        }
    }

    // 处理单击事件
    private void scheduleSingleClick() {
        // The delayed task runs on the main thread scheduler. It resets the count so the next
        // click starts a new cycle.
        subscription = rx.Observable.timer(250L, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Long>() {
            @Override
            public void call(Long aLong) {
                clickCount = 0;
                if (lastView != null) {
                    onSingleClick(lastView);
                }
            }
        });
    }

    // 抽象方法，由具体的实现实现单击和双击事件的处理
    protected abstract void onSingleClick(View v);

    protected abstract void onDoubleClick(View v);

    public void unsubscribe(rx.Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
