package cn.welnovel.lhzm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base for centred dialogs with a transparent background, 85% of the screen wide. A subclass
 * builds its content in onCreate() or initViews().
 */
public abstract class CommonDialog extends Dialog {
    public Context context;

    public CommonDialog(Context context) {
        super(context);
        this.context = context;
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
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
