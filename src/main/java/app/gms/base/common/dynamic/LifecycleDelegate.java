/*
 * Stands in for a lifecycle target that may not exist yet. When the delegate is set, each
 * lifecycle call goes straight to it. Otherwise create, view, start and resume calls are queued as
 * PendingTasks, and initialize is asked for the delegate. Teardown calls made before then pop
 * queued steps through unwindTo instead of forwarding, so the queue holds only steps not yet
 * undone. When DelegateReadyCallback delivers the delegate, the queue is replayed and cleared.
 */
package app.gms.base.common.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.internal.ConnectionErrorMessages;

import java.util.LinkedList;

@KeepForSdk
public abstract class LifecycleDelegate<T extends LifecycleTarget> {

    /**
     * One callback is passed to every initialize call; it sets delegate and drains pendingTasks.
     */
    private final LifecycleCallback<T> lifecycleCallback = new DelegateReadyCallback(this);

    @KeepForSdk
    public LifecycleDelegate() {

    }

    /**
     * Adds to parent a vertical layout with a message for the current Play services availability
     * code. A button titled with the error title is added only when that code has a resolution
     * intent, and the button launches that intent.
     */
    @KeepForSdk
    public static void createErrorView(FrameLayout parent) {
        GoogleApiAvailability gooleApiAvailabilityUtil = GoogleApiAvailability.getInstance();
        Context context = parent.getContext();
        int playServicesExists = gooleApiAvailabilityUtil.isGooglePlayServicesAvailable(context);
        String errText = ConnectionErrorMessages.getErrorMessage(context, playServicesExists);
        String disTitle = ConnectionErrorMessages.getErrorTitle(context, playServicesExists);
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        parent.addView(linearLayout);

        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(errText);
        linearLayout.addView(textView);
        // A null intent means the status has no resolution, so no button is shown.
        Intent value = gooleApiAvailabilityUtil.getErrorResolutionIntent(context, playServicesExists, null);
        if (value != null) {
            Button resBtn = new Button(context);
            resBtn.setId(android.R.id.button1);
            resBtn.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            resBtn.setText(disTitle);
            linearLayout.addView(resBtn);
            resBtn.setOnClickListener(new ResolutionClickListener(context, value));
        }

    }

    @KeepForSdk
    public T getDelegate() {
        return delegate;
    }

    /**
     * Null until DelegateReadyCallback sets it. Each lifecycle method checks it to choose between
     * forwarding and queuing.
     */
    T delegate;
    /**
     * Created lazily by runOrQueue on the first call made without a delegate.
     */
    LinkedList<PendingTask> pendingTasks;
    /**
     * Merged copy of each non-null savedInstanceState passed while waiting. saveState hands it out
     * until the delegate exists.
     */
    Bundle savedState;

    /**
     * getState ranks a queued step: 0 activity create, 1 create, 2 create view, 4 start, 5 resume.
     * Teardown calls unwind from the matching rank.
     */
    interface PendingTask {
        int getState();

        void run(LifecycleTarget delegate);
    }

    /**
     * Without a delegate, the queue [create(1), createView(2), start(4)] becomes [create(1)]:
     * start goes, then createView, and the walk stops at rank 1.
     */
    @KeepForSdk
    public void destroyView() {
        if (delegate != null) {
            delegate.onDestroyView();
        } else unwindTo(2);
    }

    /**
     * Low memory is only forwarded; nothing is queued or unwound for it.
     */
    @KeepForSdk
    public void lowMemory() {
        if (delegate != null) {
            delegate.onLowMemory();
        }
    }

    /**
     * Without a delegate, unwinding from 5 pops only resume steps at the queue's tail.
     */
    @KeepForSdk
    public void pause() {
        if (delegate != null) {
            delegate.onPause();
        } else unwindTo(5);
    }

    @KeepForSdk
    public void resume() {
        runOrQueue(null, new ResumeTask(this));
    }

    @KeepForSdk
    public void start() {
        runOrQueue(null, new StartTask(this));
    }

    /**
     * Without a delegate, unwinding from 4 pops start and resume steps at the tail.
     */
    @KeepForSdk
    public void stop() {
        if (delegate != null) {
            delegate.onStop();
        } else unwindTo(4);
    }


    // Drops queued tasks whose state is at or past the given one
    private final void unwindTo(int state) {
        // The walk works from the tail and stops at the first lower rank. With [create(1),
        // start(4), resume(5)] and state 4, resume and start go and create stays.
        while (!pendingTasks.isEmpty() && pendingTasks.getLast().getState() >= state) {
            pendingTasks.removeLast();
        }
    }

    // Runs the task at once if the delegate exists, otherwise queues it and asks for initialization
    private final void runOrQueue(Bundle savedInstanceState, PendingTask pendingTask) {
        if (delegate != null) {
            pendingTask.run(delegate);
            return;
        }

        if (pendingTasks == null) {
            pendingTasks = new LinkedList<>();
        }
        pendingTasks.add(pendingTask);

        // The first bundle is cloned; later ones are merged with putAll, so a repeated key keeps
        // the newest value.
        if (savedInstanceState != null) {
            if (savedState == null) {
                savedState = (Bundle) savedInstanceState.clone();
            } else {
                savedState.putAll(savedInstanceState);
            }
        }
        // Runs on every queued call, not only the first, so initialize may be asked several times
        // before the delegate arrives.
        initialize(lifecycleCallback);
    }

    /**
     * Subclasses obtain the delegate and pass it to lifecycleCallback.onReady. This can be called
     * repeatedly before that happens.
     */
    @KeepForSdk
    protected abstract void initialize(LifecycleCallback<T> lifecycleCallback);

    @KeepForSdk
    public void createActivity(Activity activity, Bundle attributes, Bundle savedInstanceState) {
        runOrQueue(savedInstanceState,
                new ActivityCreateTask(this, activity, attributes, savedInstanceState));
    }

    @KeepForSdk
    public void create(Bundle savedInstanceState) {
        runOrQueue(savedInstanceState, new CreateTask(this, savedInstanceState));
    }

    @KeepForSdk
    public View createView(
            LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle savedInstanceState) {

        // The container is made up front so a view can be returned immediately even when the
        // content arrives later.
        final FrameLayout frameLayout = new FrameLayout(layoutInflater.getContext());
        runOrQueue(savedInstanceState,
                new CreateViewTask(
                        this,
                        frameLayout,
                        layoutInflater,
                        viewGroup,
                        savedInstanceState));
        // A null delegate here means the task was queued, so the placeholder shows the error view
        // until CreateViewTask clears it.
        if (this.delegate == null) {
            showError(frameLayout);
        }
        return frameLayout;
    }

    /**
     * Subclasses can override this to show another placeholder; the default is createErrorView.
     */
    @KeepForSdk
    protected void showError(FrameLayout frameLayout) {
        createErrorView(frameLayout);
    }

    /**
     * Without a delegate, unwinding from 1 drops every queued step except a trailing
     * activity-create run.
     */
    @KeepForSdk
    public void destroy() {
        if (delegate != null) {
            delegate.onDestroy();
        } else unwindTo(1);
    }

    /**
     * Before the delegate exists, copies the merged saved state out so it survives another save
     * and restore.
     */
    @KeepForSdk
    public void saveState(Bundle outState) {
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        } else if (savedState != null) {
            outState.putAll(savedState);
        }
    }
}
