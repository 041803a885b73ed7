/*
 * Lists FamilyRoomInfo entries with layout m8, writing each item's name into text view ay9;
 * BaseQuickAdapter inflates and recycles the rows and calls convert once per bound row.
 */
package cn.welnovel.lhzm.adapter.share;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.db.FamilyRoomInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class FamilyRoomAdapter extends BaseQuickAdapter<FamilyRoomInfo, BaseViewHolder> {
    public FamilyRoomAdapter(@Nullable List<FamilyRoomInfo> data) {
        super(R.layout.m8, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyRoomInfo item) {
        helper.setText(R.id.ay9, item.getName());
    }
}
