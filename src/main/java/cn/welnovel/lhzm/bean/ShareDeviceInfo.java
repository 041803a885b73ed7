package cn.welnovel.lhzm.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A device in the share picker (item type 1).
 */
public class ShareDeviceInfo implements MultiItemEntity {
    private String name;
    private String imgUrl;
    private boolean select;

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isSelect() {
        return select;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
