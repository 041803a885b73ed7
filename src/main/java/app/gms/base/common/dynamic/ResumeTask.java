/*
 * Queued step that forwards onResume. Rank 5 is the highest, so pause() without a delegate unwinds
 * only resume steps at the tail.
 */
package app.gms.base.common.dynamic;

final class ResumeTask implements LifecycleDelegate.PendingTask {
    private final LifecycleDelegate delegate;


    ResumeTask(LifecycleDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void run(LifecycleTarget delegate) {
        this.delegate.delegate.onResume();
    }

    @Override
    public final int getState() {
        return 5;
    }
}
