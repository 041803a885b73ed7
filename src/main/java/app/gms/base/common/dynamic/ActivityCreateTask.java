/*
 * Queued step that replays an activity-creation call onto the delegate once it exists. Its rank is
 * 0, the lowest, so unwindTo never removes it, because the smallest state it is called with is 1.
 */
package app.gms.base.common.dynamic;

import android.app.Activity;
import android.os.Bundle;

final class ActivityCreateTask implements LifecycleDelegate.PendingTask {
    private final Activity activity;
    private final Bundle bundle;
    private final Bundle savedBundle;
    private final LifecycleDelegate delegate;

    ActivityCreateTask(LifecycleDelegate delegate, Activity activity, Bundle bundle, Bundle savedBundle) {
        this.delegate = delegate;

        this.activity = activity;
        this.bundle = bundle;
        this.savedBundle = savedBundle;
    }

    @Override
    public final void run(LifecycleTarget delegate) {
        // Reads the owner's delegate field instead of the parameter. Both hold the same object
        // when runOrQueue or DelegateReadyCallback calls this.
        this.delegate.delegate.onCreateActivity(this.activity, this.bundle, this.savedBundle);
    }

    @Override
    public final int getState() {
        return 0;
    }
}
