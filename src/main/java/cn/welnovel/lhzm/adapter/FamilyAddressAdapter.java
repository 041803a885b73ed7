/*
 * Shows each family address entry as a one-line row, putting the entry's address string into the
 * single text view of its layout.
 */
package cn.welnovel.lhzm.adapter;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.FamilyAddressInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class FamilyAddressAdapter extends BaseQuickAdapter<FamilyAddressInfo, BaseViewHolder> {
    public FamilyAddressAdapter(@Nullable List<FamilyAddressInfo> data) {
        super(R.layout.m7, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyAddressInfo item) {
        helper.setText(R.id.auz, item.getAddress());
    }
}
