package cn.welnovel.lhzm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base for full-width dialogs at the bottom of the screen with a transparent background. A
 * subclass builds its content in initViews() or onCreate().
 */
public abstract class BaseDialog extends Dialog {
    public Context baseContext;

    public BaseDialog(Context context) {
        super(context);
        this.baseContext = context;
    }

    protected void initViews() {
        onCreate();
    }

    protected void onCreate() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initViews();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
