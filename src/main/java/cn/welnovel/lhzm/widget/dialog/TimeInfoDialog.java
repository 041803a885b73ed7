/*
 * Shows a notice with a formatted time inserted into string aco. Its OK button closes the dialog
 * and exits the app through ActivityStack, and outside taps are disabled.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hle.mankasmart.R;
import com.library.util.ActivityStack;
import com.library.util.DateUtils;
import com.library.util.TextUtil;

public class TimeInfoDialog extends CommonDialog implements View.OnClickListener{

    public TimeInfoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.gp);
        TextView okButton = (TextView) findViewById(R.id.ko);
        TextView msgText = (TextView) findViewById(R.id.awd);

        String language = getContext().getResources().getConfiguration().locale.getLanguage();
        // The time is formatted in Chinese style when the locale language is zh. DateUtils
        // receives the current time, the offset 2 and that flag.
        boolean isZhCn = !TextUtil.isEmpty(language) && language.equals("zh");
        String timeStr = DateUtils.formatTimeWithOffsetHours(System.currentTimeMillis(), 2, null, isZhCn);

        String message = String.format(getContext().getString(R.string.aco), timeStr);
        // The HTML is parsed and then flattened with toString, so tags are removed and no styling
        // remains.
        msgText.setText(TextUtil.fromHtml(message).toString());

        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ko) {
            cancel();
            ActivityStack.getInstance().exitApp(getContext());
        } 
    }
}
