package cn.welnovel.lhzm.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.hle.mankasmart.R;

/**
 * Asked when a device already has another cloud package: the new one either replaces it now
 * (type 1) or starts when it ends (type 2).
 */
public class PurchaseDialog extends Dialog implements View.OnClickListener {

    public static final int TYPE_NOW = 1;
    public static final int TYPE_AFTER_CURRENT = 2;

    public interface OnPayTypeListener {
        void onPayType(int type);
    }

    private OnPayTypeListener listener;

    public PurchaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_purchase);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        findViewById(R.id.tv_purchase_now).setOnClickListener(this);
        findViewById(R.id.tv_purchase_after).setOnClickListener(this);
        findViewById(R.id.tv_purchase_cancel).setOnClickListener(this);
    }

    public void setOnPayTypeListener(OnPayTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int type;
        if (v.getId() == R.id.tv_purchase_now) {
            type = TYPE_NOW;
        } else if (v.getId() == R.id.tv_purchase_after) {
            type = TYPE_AFTER_CURRENT;
        } else {
            return;
        }
        if (listener != null) {
            listener.onPayType(type);
        }
    }
}
