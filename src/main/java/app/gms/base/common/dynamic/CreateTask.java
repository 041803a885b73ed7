/*
 * Queued step that replays create(Bundle) onto the delegate once it is ready.
 */
package app.gms.base.common.dynamic;

import android.os.Bundle;

final class CreateTask implements LifecycleDelegate.PendingTask {
    private final LifecycleDelegate delegate;
    private final Bundle bundle;


    CreateTask(LifecycleDelegate delegate, Bundle bundle) {
        this.delegate = delegate;
        this.bundle = bundle;
    }

    @Override
    public final void run(LifecycleTarget delegate) {
        this.delegate.delegate.onCreate(this.bundle);
    }

    @Override
    public final int getState() {
        // Rank 1: destroy() without a delegate calls unwindTo(1), which drops this step and every
        // step queued after it.
        return 1;
    }
}
