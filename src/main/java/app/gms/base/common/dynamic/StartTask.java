/*
 * Queued step that forwards onStart. At rank 4, stop() without a delegate unwinds it along with
 * any resume steps after it.
 */
package app.gms.base.common.dynamic;

final class StartTask implements LifecycleDelegate.PendingTask {
    private final LifecycleDelegate delegate;


    StartTask(LifecycleDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void run(LifecycleTarget delegate) {
        this.delegate.delegate.onStart();
    }

    @Override
    public final int getState() {
        return 4;
    }
}
