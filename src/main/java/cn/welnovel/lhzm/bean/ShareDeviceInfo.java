/*
 * Every instance reports item type 1, so an adapter that mixes it with other row kinds can tell it
 * apart. Only the select flag can change after construction.
 */
package cn.welnovel.lhzm.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A device in the share picker (item type 1).
 */
public class ShareDeviceInfo implements MultiItemEntity {
    private String code;
    private String name;
    /** A small group of the room rather than a device. */
    private boolean group;
    private int productType;
    private int seriesCategory;
    private String imgUrl;
    private boolean select;

    /**
     * Argument order differs from field order: imgUrl comes third and group fourth, so mixing the
     * two up compiles but fills the wrong fields.
     */
    public ShareDeviceInfo(String code, String name, String imgUrl, boolean group, int productType, int seriesCategory, boolean select) {
        this.code = code;
        this.name = name;
        this.imgUrl = imgUrl;
        this.group = group;
        this.productType = productType;
        this.seriesCategory = seriesCategory;
        this.select = select;
    }

    public String getCode() {
        return code;
    }

    public boolean isGroup() {
        return group;
    }

    public int getProductType() {
        return productType;
    }

    public int getSeriesCategory() {
        return seriesCategory;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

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
        // The constant 1 must match the layout the adapter registers for this item type.
        return 1;
    }
}
