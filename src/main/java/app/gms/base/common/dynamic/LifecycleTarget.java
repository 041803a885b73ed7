/*
 * Lists the lifecycle calls a host passes on to a target: creation with the activity and its
 * attributes, creation of the view, start, resume, pause, stop, teardown, low memory and state
 * saving. Only onCreateView returns a value, which is the view to show.
 */
package app.gms.base.common.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The object whose lifecycle a LifecycleDelegate forwards once it is ready.
 */
public interface LifecycleTarget {
    void onCreateActivity(Activity activity, Bundle attributes, Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onLowMemory();

    void onSaveInstanceState(Bundle outState);
}
