/*
 * Takes the delegate once initialization finishes and stores it on the owner. It then replays
 * every queued lifecycle step in insertion order, and finally clears both the queue and the saved
 * state.
 */
package app.gms.base.common.dynamic;

import java.util.Iterator;

final class DelegateReadyCallback implements LifecycleCallback {
    private final LifecycleDelegate owner;


    DelegateReadyCallback(LifecycleDelegate owner) {
        this.owner = owner;
    }


    @Override
    public final void onReady(LifecycleTarget delegate) {
        owner.delegate = delegate;
        Iterator iterator = owner.pendingTasks.iterator();
        while (iterator.hasNext()) {
            ((LifecycleDelegate.PendingTask) iterator.next()).run(owner.delegate);
        }
        owner.pendingTasks.clear();
        // The saved bundle is dropped because saveState now asks the delegate directly.
        owner.savedState = null;
    }
}
