/*
 * Queued step that builds the delegate's view inside the FrameLayout that createView has already
 * returned. Callers holding that layout then see the real content replace the placeholder.
 */
package app.gms.base.common.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class CreateViewTask implements LifecycleDelegate.PendingTask {
    private final LifecycleDelegate delegate;
    private final FrameLayout layout;
    private final LayoutInflater inflater;
    private final ViewGroup group;
    private final Bundle bundle;

    CreateViewTask(LifecycleDelegate delegate, FrameLayout layout,
                   LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        this.delegate = delegate;
        this.layout = layout;
        this.inflater = inflater;
        this.group = group;
        this.bundle = bundle;
    }

    @Override
    public final void run(LifecycleTarget delegate) {
        // Clearing first removes the error view that createView added while the delegate was
        // missing.
        this.layout.removeAllViews();
        this.layout.addView(this.delegate.delegate.onCreateView(inflater, group, bundle));
    }

    @Override
    public final int getState() {
        // Rank 2: destroyView() without a delegate unwinds from here.
        return 2;
    }
}
