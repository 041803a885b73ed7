/*
 * Pairs an icon resource value with an icon id and a chosen flag. All three are public fields that
 * also have getter and setter pairs reading and writing the same storage.
 */
package cn.welnovel.lhzm.bean;

public class CommonLightDefaultIconInfo {
    public int iconRes;
    public int iconId;
    public boolean isChoose;
    /**
     * There is no default constructor, so every instance starts with an explicit chosen state.
     */
    public CommonLightDefaultIconInfo(int iconRes, int iconId, boolean isChoose) {
        this.iconRes = iconRes;
        this.iconId = iconId;
        this.isChoose = isChoose;
    }

    public int getIconId() {
        return iconId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    @Override
    public String toString() {
        return "CommonLightDefaultIconInfo{" +
                "iconRes=" + iconRes +
                ", iconId=" + iconId +
                ", isChoose=" + isChoose +
                '}';
    }
}
