/*
 * Robolectric lifecycle plugin whose onSetupApplicationState runs before each test's application
 * is set up. It resets library singletons through reflection on their private static fields.
 * Objects that still hold work are first shut down through their own methods: the IoT controller
 * is disconnected and the command queue stopped. Only then are their fields nulled. Steps that
 * need the main looper are skipped until a first test has created it. A renamed or missing field
 * surfaces as an IllegalStateException during test setup.
 */
package host;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.manger.AppSettings;

import com.amazonaws.mobileconnectors.iot.LocalIotBroker;
import com.blankj.utilcode.util.SPUtils;
import com.library.location.LocationHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Each test starts with the libraries' process-wide state as a fresh process has it. Robolectric
 * empties the main looper between tests, which drops what an earlier test left posted there: the
 * default EventBus would then wait for its lost main-thread delivery and never deliver on the main
 * thread again (the application installs a new default bus), and ButterKnife's click listeners,
 * which ignore clicks until their posted re-enable runs, would ignore every later click. DBHelper
 * keeps the database session it took first: it takes the new application's; AppSettings the Bluetooth
 * adapter it looked up first: it looks up the new one. LocationHelper forgets the last fix, and SPUtils the preferences of the earlier application (a
 * language chosen there). The IoT link leaves
 * the broker and starts anew, and the broker forgets its devices: the controller caches the device of
 * each code, and the server replacement gives the same codes in each test. The mesh command queue stops with its frames unsent.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            set(EventBus.class, "defaultInstance", null);
            set(DBHelper.class, "instance", null);
            set(AppSettings.class, "adapter", null);
            set(LocationHelper.class, "instance", null);
            ((java.util.Map<?, ?>) get(SPUtils.class, "SP_UTILS_MAP")).clear();
            // The field is read directly so that disconnect runs only on an instance an earlier
            // test made. Nulling it afterwards leaves the field empty for the next test.
            if (get(IotControlSingleton.class, "instance") != null) IotControlSingleton.getInstance().disconnect();
            set(IotControlSingleton.class, "instance", null);
            set(IotControlSingleton.class, "delegate", null);
            // the devices of earlier tests leave the broker (which posts to the main looper, made by the first test)
            if (Looper.getMainLooper() != null) LocalIotBroker.clear();
            // The same order applies here: the queue is stopped before its field is nulled.
            if (get(CommandQueue.class, "instance") != null) CommandQueue.getInstance().stop(); // stops its sender
            set(CommandQueue.class, "instance", null);
            // the listener class holds a handler on the main looper, which the first test has yet to make
            if (Looper.getMainLooper() != null) {
                set(DebouncingOnClickListener.class, "enabled", true);
            }
        } catch (ReflectiveOperationException e) {
            // Reflective failures are checked exceptions that this overriding method cannot throw,
            // so they are wrapped.
            throw new IllegalStateException(e);
        }
    }

    /**
     * setAccessible reaches private fields, and the null receiver works only for static ones.
     * Naming an instance field makes Field.get throw a NullPointerException.
     */
    private static Object get(Class<?> type, String field) throws ReflectiveOperationException {
        Field staticField = type.getDeclaredField(field);
        staticField.setAccessible(true);
        return staticField.get(null);
    }

    /**
     * The value is written with a null receiver, so the field must be static. A static final field
     * makes Field.set fail with IllegalAccessException.
     */
    private static void set(Class<?> type, String field, Object value) throws ReflectiveOperationException {
        Field staticField = type.getDeclaredField(field);
        staticField.setAccessible(true);
        staticField.set(null, value);
    }
}
