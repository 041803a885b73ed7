/*
 * Forms the top of a three-level grouping: a category title with an isInRhythm flag holds a list
 * of RhythmRoomInfo, and each of those holds RhythmDeviceInfo entries. The constructor and the
 * setters keep the given list reference without copying it.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class RhythmCategoryInfo implements Serializable {

    /**
     * Public as well as exposed through isInRhythm and setInRhythm, so direct writes and setter
     * calls change the same value.
     */
    public boolean isInRhythm;
    private String categoryTitle;
    private List<RhythmRoomInfo> roomInfos;


    public RhythmCategoryInfo(boolean isInRhythm, String categoryTitle, List<RhythmRoomInfo> roomInfos) {
        this.isInRhythm = isInRhythm;
        this.categoryTitle = categoryTitle;
        this.roomInfos = roomInfos;
    }


    public String getCategoryTitle() {
        return categoryTitle;
    }

    public List<RhythmRoomInfo> getRoomInfos() {
        return roomInfos;
    }

    public boolean isInRhythm() {
        return isInRhythm;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setInRhythm(boolean inRhythm) {
        isInRhythm = inRhythm;
    }

    public void setRoomInfos(List<RhythmRoomInfo> roomInfos) {
        this.roomInfos = roomInfos;
    }

    @Override
    public String toString() {
        return "RhythmCategoryInfo{" +
                "isInRhythm=" + isInRhythm +
                ", categoryTitle='" + categoryTitle + '\'' +
                ", roomInfos=" + roomInfos +
                '}';
    }
}
