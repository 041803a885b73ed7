/*
 * Builds full-width dialogs pinned to the top of the screen. onCreate calls setupWindow, which
 * first removes the title bar and then lets the subclass build its content through initViews. It
 * then sizes the window to the screen width and the content height, with a transparent background.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.hle.mankasmart.R;

public abstract class BaseDialog2 extends Dialog {
    public Context context;

    public BaseDialog2(Context context) {
        super(context);
        this.context = context;
    }


    protected abstract void initViews();

    protected void setupWindow() {
        Window window = getWindow();
        // requestFeature must run before any content is set, so it comes before initViews, where
        // subclasses call setContentView; reversing the order makes Android throw.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initViews();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.a;
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
    }

}
