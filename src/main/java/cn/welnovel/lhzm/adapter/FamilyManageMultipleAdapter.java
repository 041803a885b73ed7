/*
 * Renders a mixed list of title rows and room rows for managing a family, choosing each item's
 * layout by its type. Title rows show the item's title when it is non-empty, and room rows show
 * the name of the attached room record.
 */
package cn.welnovel.lhzm.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.FamilyManageMultipleItem;
import cn.welnovel.lhzm.db.FamilyRoomInfo;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class FamilyManageMultipleAdapter extends BaseMultiItemQuickAdapter<FamilyManageMultipleItem, BaseViewHolder> {
    public FamilyManageMultipleAdapter(@Nullable List<FamilyManageMultipleItem> data) {
        super(data);
        // item type 1: title row, item type 2: room row
        addItemType(1, R.layout.nh);
        addItemType(2, R.layout.m8);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyManageMultipleItem item) {
        // Only types 1 and 2 are handled; any other type binds nothing, and a new type also needs
        // its own addItemType call.
        switch (item.getItemType()) {
            case 1:
                if (!TextUtils.isEmpty(item.getItemTitle()))
                    helper.setText(R.id.b4e, item.getItemTitle());
                break;
            case 2:
                FamilyRoomInfo familyRoomInfo = item.getFamilyRoomInfo();
                // A room row with no room record is left unbound, so its text keeps any earlier
                // value.
                if (familyRoomInfo == null) return;

                helper.setText(R.id.ay9, familyRoomInfo.getName());
                break;
        }
    }
}
