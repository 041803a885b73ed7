/*
 * Binds the room list, with an edit mode switched from outside that reveals an edit icon and
 * enables swipe menus on each row. The default room is handled apart so it can never be swiped.
 * Three child views report clicks through the base adapter's child-click callback.
 */
package cn.welnovel.lhzm.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.widget.SwipeMenuLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class FamilyRoomAdapter extends BaseQuickAdapter<FamilyRoomInfo, BaseViewHolder> {

    private boolean editMode = false;

    public FamilyRoomAdapter(@Nullable List<FamilyRoomInfo> data) {
        super(R.layout.my, data);
    }

    /**
     * Only stores the flag, so rows reflect it once they are rebound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyRoomInfo item) {
        ImageView editIcon = (ImageView) helper.getView(R.id.x5);
        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) helper.getView(R.id.aqp);
        // Non-default rooms show the icon and allow swiping only in edit mode; outside edit mode
        // the icon is GONE for every row.
        if (item.getIsDefault() != 1) {
            editIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
            swipeMenuLayout.setSwipeEnable(editMode);
        } else {
            // The default room uses INVISIBLE in edit mode, so its row keeps the icon's space
            // while the icon itself stays hidden.
            editIcon.setVisibility(editMode ? View.INVISIBLE : View.GONE);
            swipeMenuLayout.setSwipeEnable(false);
        }
        helper.setText(R.id.ak_, item.getName());
        helper.addOnClickListener(R.id.mj);
        helper.addOnClickListener(R.id.aj6);
        helper.addOnClickListener(R.id.x5);
    }
}
