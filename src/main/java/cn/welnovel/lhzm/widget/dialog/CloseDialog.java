/*
 * Shows a dialog built from layout gn with one TextView, ur, whose tap calls cancel(); onCreate
 * registers this class as its click handler, and onClick ignores any other view id.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hle.mankasmart.R;

public class CloseDialog extends CommonDialog implements View.OnClickListener{

    public CloseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.gn);
        TextView closeButton = (TextView) findViewById(R.id.ur);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ur) {
            cancel();
        } 
    }
}
