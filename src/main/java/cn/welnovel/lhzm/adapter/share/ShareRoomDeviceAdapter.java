/*
 * Shows rooms (type 0, layout n9) and their devices (type 1, layout n7) mixed in one flat
 * MultiItemEntity list that forms an expandable two-level list. Tapping a room's arrow animates it
 * and expands or collapses that room's sub-items through BaseMultiItemQuickAdapter. The selection
 * icons on rooms and devices only reflect isSelect and report taps through child-click listeners,
 * so the host flips the flags and refreshes the list.
 */
package cn.welnovel.lhzm.adapter.share;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import cn.welnovel.lhzm.bean.ShareDeviceInfo;
import cn.welnovel.lhzm.bean.ShareRoomInfo;
import cn.welnovel.lhzm.util.ListUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hle.mankasmart.R;
import com.library.glide.GlideUtil;
import com.library.widget.SelectableRoundedImageView;

import java.util.List;

public class ShareRoomDeviceAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ShareRoomDeviceAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each item's type must be 0 or 1, because convert casts by view type: type 0 items must
        // be ShareRoomInfo and type 1 items ShareDeviceInfo.
        addItemType(0, R.layout.n9);
        addItemType(1, R.layout.n7);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                final ShareRoomInfo roomInfo = (ShareRoomInfo) item;
                final ImageView ivExpand = (ImageView) helper.getView(R.id.ao8);
                helper.setText(R.id.b25, roomInfo.getRoomName());
                ivExpand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than bind time, so it stays
                        // correct after rows above this one have been expanded or collapsed.
                        int pos = helper.getAdapterPosition();
                        // A room with no sub-items ignores the tap, so its arrow never turns.
                        if (!ListUtils.isEmpty(roomInfo.getSubItems())) {
                            // The current isExpanded state picks the direction: collapsing turns
                            // the arrow from -180 back to 0, and expanding turns it from 0 to
                            // -180.
                            if (roomInfo.isExpanded()) {
                                rotateView(ivExpand, -180, 0);
                                // collapse the room
                                collapse(pos);
                            } else {
                                rotateView(ivExpand, 0, -180);
                                // expand the room
                                expand(pos);
                            }
                        }
                    }
                });

                helper.addOnClickListener(R.id.akb);
                // A selected room shows drawable a22 and an unselected one a20; devices below use
                // the same pair.
                helper.setImageResource(R.id.akb, roomInfo.isSelect() ? R.drawable.a22 : R.drawable.a20);
                break;
            case 1:
                ShareDeviceInfo deviceInfo = (ShareDeviceInfo) item;
                SelectableRoundedImageView ivIcon = (SelectableRoundedImageView) helper.getView(R.id.mz);
                GlideUtil.loadImage(deviceInfo.getImgUrl(), ivIcon, R.mipmap.bj);
                helper.setText(R.id.axc, deviceInfo.getName());

                helper.setImageResource(R.id.n_, deviceInfo.isSelect() ? R.drawable.a22 : R.drawable.a20);
                helper.addOnClickListener(R.id.n_);
                break;
        }
    }

    /**
     * 旋转视图
     * 描述: 初始角度,终点角度
     */
    private void rotateView(View view, float from, float to) {
        // Animates rotation from the from angle to the to angle over 200 ms; a null view is skipped.
        if (view != null) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation",
                    from, to);
            anim.setDuration(200).start();
        }
    }
}
