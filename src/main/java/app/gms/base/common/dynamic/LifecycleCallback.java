/*
 * Callback through which a subclass's initialize hands back the ready delegate.
 */
package app.gms.base.common.dynamic;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface LifecycleCallback<T extends LifecycleTarget> {
    @KeepForSdk
    void onReady(T delegate);
}
