/*
 * Wrap a stream with compose() to choose where its work runs and where its results arrive.
 */
package cn.welnovel.lhzm.base.rx;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Thread hops shared by the streams: work on the io scheduler, results on the main thread or on a
 * given scheduler.
 */
public class RxSchedulers {

    public static <T> Observable.Transformer<T, T> ioToMain() {
        // subscribeOn moves the upstream work onto the io pool. observeOn then delivers onNext,
        // onError and onCompleted on the Android main thread.
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable.Transformer<T, T> applyScheduler(Scheduler scheduler) {
        // Only the delivery thread changes; the subscription runs wherever it would have run
        // anyway.
        return observable -> observable.observeOn(scheduler);
    }
}
