package cn.welnovel.lhzm;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import cn.welnovel.lhzm.db.DBHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test starts the app as a new process would. Robolectric runs many tests in one process and
 * drops the main looper's queued messages after each; a message dropped that way leaves EventBus's
 * main-thread poster busy for good (no post from another thread reaches the main thread again)
 * and ButterKnife's tap debounce shut (no tap gets through again); DBHelper would keep the session of
 * the first test's database. So before each test the default EventBus goes (MyApplication installs a
 * new one), DBHelper takes the new application's session, and taps are let through.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
        if (Looper.getMainLooper() != null) { // else no test has run yet, and the debounce needs the main looper
            ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        }
    }
}
