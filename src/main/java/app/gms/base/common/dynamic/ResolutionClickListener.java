/*
 * Click handler that starts a stored intent from a stored context whenever its view is clicked.
 */
package app.gms.base.common.dynamic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Starts the resolution intent of the error view's button.
 */
final class ResolutionClickListener implements View.OnClickListener {
    private final Context context;
    private final Intent intent;

    ResolutionClickListener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        // If no activity can handle the intent, the error is logged under the "LifecycleDelegate"
        // tag, so the click does not crash; any other exception from startActivity still
        // propagates.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("LifecycleDelegate", "Failed to start resolution intent", e);
        }
    }
}
