/*
 * Binds payment method rows by mapping each Platform's payMark code to an icon and a label, then
 * shows a checked or unchecked mark from isChecked.
 */
package cn.welnovel.lhzm.adapter;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.PayPlatformList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.List;

/**
 * @desc   支付方式列表
 */
public class PayPlatformAdapter extends BaseQuickAdapter<PayPlatformList.Platform, BaseViewHolder> {

    public PayPlatformAdapter(@Nullable List<PayPlatformList.Platform>data) {
        super(R.layout.mo, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, PayPlatformList.Platform item) {

        final int open = item.getPayIsOpen();
        final String with = item.getPayMark();

        // A closed platform or an empty mark returns before anything is set, including the check
        // mark, so the row keeps whatever it already showed.
        if (open == 0 || TextUtil.isEmpty(with)) {
            return;
        }

        // Only marks "2" to "6" are mapped. Any other mark sets no icon or label but still reaches
        // the check mark line.
        switch (with) {
            case "2":
                helper.setImageResource(R.id.z4, R.mipmap.cz);
                helper.setText(R.id.b10, R.string.abx);
                break;
            case "3":
                helper.setImageResource(R.id.z4, R.mipmap.d3);
                helper.setText(R.id.b10, R.string.abw);
                break;
            case "4":
                helper.setImageResource(R.id.z4, R.mipmap.d2);
                helper.setText(R.id.b10, R.string.abv);
                break;
            case "5":
                helper.setImageResource(R.id.z4, R.mipmap.d0);
                // The PayPal and Stripe labels are literal strings, not resources.
                helper.setText(R.id.b10,"PayPal");
                break;
            case "6":
                helper.setImageResource(R.id.z4, R.mipmap.d1);
                helper.setText(R.id.b10,"Stripe");
                break;
        }
        helper.setImageResource(R.id.wl, item.isChecked() ? R.mipmap.he : R.mipmap.j4);
    }
}
