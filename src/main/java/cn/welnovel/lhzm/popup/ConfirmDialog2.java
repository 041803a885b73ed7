/*
 * A bottom-anchored AlertDialog whose inflated view holds up to three text buttons. A tap on any
 * of them closes the dialog and reports a code to the ConfirmListener: 0 for btnOne, 1 for btnTwo
 * and -1 for btnCenter. The view is inflated and bound in the constructor but attached only in
 * show(), so setContent and setListener can be called first and chained.
 */
package cn.welnovel.lhzm.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hle.mankasmart.R;
import com.library.util.PermissionUtils;

public class ConfirmDialog2 implements View.OnClickListener {

    private Context context;
    private AlertDialog dialog;
    private TextView btnOne;
    private TextView btnTwo;
    private TextView btnCenter;
    private View divider;
    private ConfirmListener listener;
    View contentView;

    public interface ConfirmListener {
        void onButtonClick(int id);
    }

    public ConfirmDialog2(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.tc, null);
        bindViews(contentView);
        dialog = new AlertDialog.Builder(context).create();
        // Window gravity and animation are set on the created dialog before it is ever shown.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.a);
    }

    private void bindViews(View view) {
        btnOne = (TextView) view.findViewById(R.id.b4i);
        btnTwo = (TextView) view.findViewById(R.id.avf);
        btnCenter = (TextView) view.findViewById(R.id.avl);
        view.findViewById(R.id.b63);
        divider = view.findViewById(R.id.b62);

        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnCenter.setOnClickListener(this);
    }

    /**
     * AlertDialog builds its own layout when first shown, so the custom view is set after show()
     * to replace it.
     */
    public void show() {
        dialog.show();
        dialog.setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before dispatching, so the dialog closes even with no listener; an unmatched
        // id triggers no callback.
        dismiss();
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.b4i:
                listener.onButtonClick(0);
                break;
            case R.id.avf:
                listener.onButtonClick(1);
                break;
            case R.id.avl:
                listener.onButtonClick(-1);
                break;
        }
    }

    public ConfirmDialog2 setContent(String one, String two) {
        btnOne.setText(one);
        // An empty second label hides btnTwo and its divider, leaving one button; otherwise both
        // become visible again, so a reused dialog can switch between one and two buttons.
        if (PermissionUtils.isEmpty(two)) {
            btnTwo.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            btnTwo.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            btnTwo.setText(two);
        }
        return this;
    }

    /**
     * The isShowing check lets onClick call this on every tap without dismissing an already closed
     * dialog.
     */
    public void dismiss() {
        if (dialog.isShowing())
            dialog.dismiss();
    }

    public ConfirmDialog2 setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }
}
