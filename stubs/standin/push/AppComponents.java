/*
 * Stand-in plumbing shared by the push SDK stand-ins (JPush, HMS, MiPush, vivo, HeyTap, Firebase):
 * finds the app's receivers and services that extend an SDK base class in the app's manifest, as each
 * SDK finds its own, and makes an instance of each for a delivery.
 */
package standin.push;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class AppComponents {

    private AppComponents() {
    }

    /** One new instance of every manifest receiver of the app that extends base. */
    public static <T> List<T> receivers(Context context, Class<T> base) {
        return find(context, base, PackageManager.GET_RECEIVERS);
    }

    /** One new instance of every manifest service of the app that extends base. */
    public static <T> List<T> services(Context context, Class<T> base) {
        return find(context, base, PackageManager.GET_SERVICES);
    }

    private static <T> List<T> find(Context context, Class<T> base, int kind) {
        List<T> found = new ArrayList<>();
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), kind);
        } catch (PackageManager.NameNotFoundException e) {
            return found;
        }
        ComponentInfo[] declared = kind == PackageManager.GET_RECEIVERS ? info.receivers : info.services;
        if (declared == null) {
            return found;
        }
        for (ComponentInfo component : declared) {
            try {
                Class<?> type = Class.forName(component.name, true, base.getClassLoader());
                if (base.isAssignableFrom(type)) {
                    // Android keeps one instance of a running service and calls its onCreate, but
                    // here each call makes a fresh instance and neither calls onCreate nor
                    // attaches a context.
                    found.add(base.cast(type.getDeclaredConstructor().newInstance()));
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // a component that cannot be made gets nothing, as on a device
            }
        }
        return found;
    }
}
