/*
 * Represents one row of a mixed list whose kind is carried in itemType: 1 for a category title, 2
 * for a room, and 3 for a device with its isInRhythm flag. Each constructor sets itemType and only
 * the fields for that kind, leaving the others null or false. getItemType from MultiItemEntity
 * lets the BaseRecyclerViewAdapterHelper adapter pick a layout for each row. isEditState and
 * isSelect are plain flags set from outside.
 */
package cn.welnovel.lhzm.bean;

import androidx.annotation.NonNull;

import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.db.FamilyRoomInfo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class RhythmInfo implements MultiItemEntity, Serializable,Comparable<DeviceListItem> {

    /**
     * Every constructor overwrites this initializer, so the final value depends on which
     * constructor built the instance. setItemType can change it afterwards without touching the
     * other fields.
     */
    private int itemType = 1;
    private String categoryTitle;
    private FamilyRoomInfo familyRoomInfo;
    private DevicelistInfo.DeviceInfo deviceInfo;
    private boolean isInRhythm ;
    private boolean isEditState;
    private boolean isSelect ;

    public RhythmInfo(String categoryTitle) {
        itemType = 1;
        this.categoryTitle = categoryTitle;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public DevicelistInfo.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public FamilyRoomInfo getFamilyRoomInfo() {
        return familyRoomInfo;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isEditState() {
        return isEditState;
    }

    public boolean isInRhythm() {
        return isInRhythm;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setDeviceInfo(DevicelistInfo.DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEditState(boolean editState) {
        isEditState = editState;
    }

    public void setFamilyRoomInfo(FamilyRoomInfo familyRoomInfo) {
        this.familyRoomInfo = familyRoomInfo;
    }

    public void setInRhythm(boolean inRhythm) {
        isInRhythm = inRhythm;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "RhythmInfo{" +
                "itemType=" + itemType +
                ", categoryTitle='" + categoryTitle + '\'' +
                ", familyRoomInfo=" + familyRoomInfo +
                ", deviceInfo=" + deviceInfo +
                ", isInRhythm=" + isInRhythm +
                ", isEditState=" + isEditState +
                ", isSelect=" + isSelect +
                '}';
    }


    /**
     * Compares against a DeviceListItem rather than another RhythmInfo, ascending by user sort
     * number. It calls getDeviceInfo() on both sides, so it only works for rows built with the
     * device constructor or given a device through setDeviceInfo; title and room rows throw a
     * NullPointerException.
     */
    @Override
    public int compareTo(@NonNull DeviceListItem o) {
        return Integer.compare(getDeviceInfo().getUserSortNum(), o.getDeviceInfo().getUserSortNum());

    }

    public RhythmInfo(FamilyRoomInfo familyRoomInfo) {
        itemType = 2;
        this.familyRoomInfo = familyRoomInfo;
    }

    public RhythmInfo(boolean isInRhythm,DevicelistInfo.DeviceInfo deviceInfo) {
        itemType = 3;
        this.isInRhythm = isInRhythm;
        this.deviceInfo = deviceInfo;
    }
}
