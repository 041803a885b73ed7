package cn.welnovel.lhzm.base.rx;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Transformers that run a stream's work on the I/O threads and deliver its results on another
 * scheduler (the main thread for most callers).
 */
public class RxSchedulers {

    public static <T> Observable.Transformer<T, T> ioToMain() {
        return applyScheduler(AndroidSchedulers.mainThread());
    }

    public static <T> Observable.Transformer<T, T> applyScheduler(final Scheduler observeOn) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(observeOn);
            }
        };
    }
}
