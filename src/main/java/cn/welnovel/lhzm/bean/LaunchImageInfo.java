/*
 * Describes one launch image item. Its picture can come from a Bitmap, a Drawable, a local
 * resource id (with a second bigResId) or an image URL, and the item also carries delete and
 * select display flags and an onlyCode. Each constructor fills one subset of fields and leaves the
 * rest at null, 0 or false; drawable can be set only through its setter. isNetRes is a separate
 * flag, so whoever builds an item must keep it consistent with the field that was filled.
 */
package cn.welnovel.lhzm.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class LaunchImageInfo {
    private Bitmap bitmap;
    private Drawable drawable;
    /**
     * Set only from a constructor argument or setNetRes, never worked out from which of resId or
     * imgUrl was given, so LaunchImageInfo(true, someResId) marks a resource-backed item as
     * network.
     */
    private boolean isNetRes;//用于判断当前是否为网络图
    private int resId;
    private int bigResId;
    private String imgUrl;

    /**
     * Both flags start false; only the constructors that take them, or the setters, change them.
     */
    private boolean isShowDelete = false;
    private boolean isShowSelect = false;

    private String onlyCode;
    public final static String DEFAULT_LAUNCHIMAGE_ONE = "0000";
    public final static String DEFAULT_LAUNCHIMAGE_TWO = "1111";

    public LaunchImageInfo(Bitmap bitmap, boolean isShowSelect) {
        this.bitmap = bitmap;
        this.isShowSelect = isShowSelect;
    }

    public LaunchImageInfo(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public LaunchImageInfo(Bitmap bitmap, boolean isShowSelect, String onlyCode) {
        this.bitmap = bitmap;
        this.isShowSelect = isShowSelect;
        this.onlyCode = onlyCode;
    }

    public LaunchImageInfo(boolean isNetRes, String imgUrl, boolean isShowDelete, boolean isShowSelect, String onlyCode) {
        this.isNetRes = isNetRes;
        this.imgUrl = imgUrl;
        this.isShowDelete = isShowDelete;
        this.isShowSelect = isShowSelect;
        this.onlyCode = onlyCode;
    }

    public LaunchImageInfo(boolean isNetRes, int resId, boolean isShowDelete, boolean isShowSelect, String onlyCode) {
        this.isNetRes = isNetRes;
        this.resId = resId;
        this.isShowDelete = isShowDelete;
        this.isShowSelect = isShowSelect;
        this.onlyCode = onlyCode;
    }

    /**
     * This overload and the next differ only in the type of the second argument, so passing a
     * resource id picks this one and passing a URL string picks the next.
     */
    public LaunchImageInfo(boolean isNetRes, int resId) {
        this.isNetRes = isNetRes;
        this.resId = resId;
    }

    public LaunchImageInfo(boolean isNetRes, String imgUrl) {
        this.isNetRes = isNetRes;
        this.imgUrl = imgUrl;
    }

    public LaunchImageInfo(boolean isNetRes, int resId, String onlyCode) {
        this.isNetRes = isNetRes;
        this.resId = resId;
        this.onlyCode = onlyCode;
    }

    /**
     * bigResId comes third, after resId; both are ints, so swapping them compiles without error.
     */
    public LaunchImageInfo(boolean isNetRes, int resId, int bigResId, String onlyCode) {
        this.isNetRes = isNetRes;
        this.resId = resId;
        this.onlyCode = onlyCode;
        this.bigResId = bigResId;
    }

    public LaunchImageInfo(boolean isNetRes, String imgUrl, String onlyCode) {
        this.isNetRes = isNetRes;
        this.imgUrl = imgUrl;
        this.onlyCode = onlyCode;
    }


    public int getBigResId() {
        return bigResId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOnlyCode() {
        return onlyCode;
    }

    public int getResId() {
        return resId;
    }

    public boolean isNetRes() {
        return isNetRes;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public boolean isShowSelect() {
        return isShowSelect;
    }

    public void setBigResId(int bigResId) {
        this.bigResId = bigResId;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNetRes(boolean netRes) {
        isNetRes = netRes;
    }

    public void setOnlyCode(String onlyCode) {
        this.onlyCode = onlyCode;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    @Override
    public String toString() {
        // Prints only bitmap and the two display flags; onlyCode, imgUrl, resId and isNetRes are
        // left out.
        return "LaunchImageInfo{" +
                "bitmap=" + bitmap +
                ", isShowDelete=" + isShowDelete +
                ", isShowSelect=" + isShowSelect +
                '}';
    }

}
