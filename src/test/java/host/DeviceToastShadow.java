/*
 * Toast shadow whose makeText turns a null text into an empty string before Robolectric's makeText
 * sees it. Any non-null text passes through unchanged.
 */
package host;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's Toast as a device has it for a toast made without text: a device keeps the null text
 * (the app sets it afterwards, as ErrorToastUtils does), while Robolectric's makeText reads it.
 */
@Implements(Toast.class)
public class DeviceToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
