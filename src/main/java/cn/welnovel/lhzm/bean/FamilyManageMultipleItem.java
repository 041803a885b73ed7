/*
 * Represents one row of a multi-type list: the FamilyRoomInfo constructor sets itemType to
 * FAMILY_NAME, the String constructor sets it to ITEM_TITLE, and getItemType reports it to a
 * MultiItemEntity-based adapter so it can choose a layout per row.
 */
package cn.welnovel.lhzm.bean;

import cn.welnovel.lhzm.db.FamilyRoomInfo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FamilyManageMultipleItem implements MultiItemEntity {

    public final static int ITEM_TITLE = 1;
    // 家庭名
    public final static int FAMILY_NAME = 2;

    private int itemType;

    private String itemTitle;
    private FamilyRoomInfo familyRoomInfo;

    public FamilyManageMultipleItem(FamilyRoomInfo familyRoomInfo) {
        this.familyRoomInfo = familyRoomInfo;
        this.itemType = FAMILY_NAME;
    }

    public FamilyRoomInfo getFamilyRoomInfo() {
        return familyRoomInfo;
    }

    /**
     * A title item leaves familyRoomInfo null and a FAMILY_NAME item leaves itemTitle null, so
     * callers check getItemType before reading either field.
     */
    public FamilyManageMultipleItem(String itemTitle) {
        this.itemType = ITEM_TITLE;
        this.itemTitle = itemTitle;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
